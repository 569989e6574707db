/*
 * Carries a single type string, fixed when built and read by getType.
 */
package appnew.radiosyou.data.eventbus;

public class SelectPreviousStationEvent {
    private String type;

    public SelectPreviousStationEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
