/*
 * Holds one title string, set at construction and read through getTitle.
 */
package appnew.radiosyou.data.eventbus;

public class StreamTitleEvent {
    private String title;

    public StreamTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
