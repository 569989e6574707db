/*
 * Carries one show flag, fixed at construction and read through isShow.
 */
package appnew.radiosyou.data.eventbus;

public class BufferingDialogEvent {
    private boolean show;

    public BufferingDialogEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
