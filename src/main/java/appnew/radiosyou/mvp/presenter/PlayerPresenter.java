/*
 * Relays favorite toggles from PlayerActivity to its PlayerInteractor, created during
 * construction, and returns the updated station to the view once the database write succeeds.
 */
package appnew.radiosyou.mvp.presenter;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BasePresenter;
import appnew.radiosyou.mvp.interactor.PlayerInteractor;
import appnew.radiosyou.ui.activity.PlayerActivity;

public class PlayerPresenter extends BasePresenter<PlayerActivity, PlayerInteractor>
        implements PlayerInteractor.Callback {

    @Override
    public void setupInteractor() {
        mInteractor = new PlayerInteractor(this);
    }

    public void insertOrDeleteFavoriteStation(Station station) { // добавление/удаление радиостанции
        mInteractor.insertOrDeleteFavoriteStation(station);
    }

    @Override
    public void onInsertingOrDeletingFavoriteStationComplete(Station station) {
        // Runs on the main thread because the interactor observes on it; the view must be attached
        // through onAttach.
        mView.insertingOrDeletingFavoriteStationComplete(station);
    }

    @Override
    public void onInsertingOrDeletingFavoriteStationError(Throwable throwable) {

    }
}
