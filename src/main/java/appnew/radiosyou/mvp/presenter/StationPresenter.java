/*
 * Presenter for StationFragment: forwards list loads and favorite toggles to StationInteractor and
 * turns its callbacks into calls on the attached view.
 */
package appnew.radiosyou.mvp.presenter;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BasePresenter;
import appnew.radiosyou.mvp.interactor.StationInteractor;
import appnew.radiosyou.ui.fragment.StationFragment;

import java.util.List;

public class StationPresenter extends BasePresenter<StationFragment, StationInteractor>
        implements StationInteractor.Callback {

    @Override
    public void setupInteractor() {
        mInteractor = new StationInteractor(this);
    }

    public void getStations(String type, String searchQuery) {
        // type selects the source: "favorite" reads the database, and any other value calls the
        // API.
        mInteractor.getStations(type, searchQuery);
    }

    @Override
    public void onLoadingStationsComplete(List<Station> stations) {
        // Receives the list after its favorite flags have been set.
        mView.loadingStationsComplete(stations);
    }

    @Override
    public void onLoadingStationsError(Throwable throwable) {
        // The throwable is not passed on; the fragment only learns that loading failed.
        mView.loadingStationsError();
    }

    public void insertOrDeleteFavoriteStation(Station station) {
        mInteractor.insertOrDeleteFavoriteStation(station);
    }

    @Override
    public void onInsertingOrDeletingFavoriteStationComplete(Station station) {
        mView.insertingOrDeletingFavoriteStationComplete(station);
    }

    @Override
    public void onInsertingOrDeletingFavoriteStationError(Throwable throwable) {

    }
}
