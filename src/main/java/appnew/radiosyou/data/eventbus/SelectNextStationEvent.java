/*
 * Holds one type string, set at construction and read through getType.
 */
package appnew.radiosyou.data.eventbus;

public class SelectNextStationEvent {
    private String type;

    public SelectNextStationEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
