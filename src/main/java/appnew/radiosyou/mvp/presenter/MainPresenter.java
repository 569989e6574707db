/*
 * Connects MainActivity to MainInteractor: favorite toggles go to the interactor built by
 * setupInteractor, which BasePresenter's constructor calls, and a completed toggle is passed back
 * to the attached view.
 */
package appnew.radiosyou.mvp.presenter;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BasePresenter;
import appnew.radiosyou.mvp.interactor.MainInteractor;
import appnew.radiosyou.ui.activity.MainActivity;

public class MainPresenter extends BasePresenter<MainActivity, MainInteractor>
        implements MainInteractor.Callback { // MainActivity - View MainInteractor - Model а сам MainPresenter - Контролер

    @Override
    public void setupInteractor() {
        mInteractor = new MainInteractor(this);
    }

    public void insertOrDeleteFavoriteStation(Station station) { // добавление/удаление радиостанции
        mInteractor.insertOrDeleteFavoriteStation(station);
    }

    // реализовав методы будем вызывать методы в представлении
    @Override
    public void onInsertingOrDeletingFavoriteStationComplete(Station station) {
        // mView is set by onAttach and cleared by onDetach, so the activity must still be attached
        // when the database write completes.
        mView.insertingOrDeletingFavoriteStationComplete(station);
    }

    @Override
    public void onInsertingOrDeletingFavoriteStationError(Throwable throwable) {

    }
}
