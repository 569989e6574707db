/*
 * Holds one message string, fixed at construction and read through getMessage.
 */
package appnew.radiosyou.data.eventbus;

public class ToastMessageEvent {
    private String message;

    public ToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
