/*
 * Wraps a single Station reference set at construction, with a getter and no setter.
 */
package appnew.radiosyou.data.eventbus;

import appnew.radiosyou.data.Station;

public class InsertOrDeleteFavoriteStationEvent {
    private Station station;

    public InsertOrDeleteFavoriteStationEvent(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }
}
