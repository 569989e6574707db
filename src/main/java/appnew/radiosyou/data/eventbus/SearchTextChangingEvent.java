/*
 * Pairs a search text with a type string, both set at construction and exposed only through
 * getters.
 */
package appnew.radiosyou.data.eventbus;

public class SearchTextChangingEvent {
    private String text;
    private String type;

    public SearchTextChangingEvent(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
