/*
 * Wraps the Station to select; PlaybackTest posts one straight on the default EventBus.
 */
package appnew.radiosyou.data.eventbus;

import appnew.radiosyou.data.Station;

public class SelectStationEvent {
    private Station station;

    public SelectStationEvent(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }
}
