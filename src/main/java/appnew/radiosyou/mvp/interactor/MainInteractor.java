/*
 * Toggles a station's favorite state for the main screen and stores the change in the database off
 * the main thread, then reports completion or the error to the callback on the main thread.
 */
package appnew.radiosyou.mvp.interactor;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BaseInteractor;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainInteractor extends BaseInteractor<MainInteractor.Callback> {

    public MainInteractor(Callback callback) {
        super(callback);
    }

    public interface Callback {
        void onInsertingOrDeletingFavoriteStationComplete(Station station);

        void onInsertingOrDeletingFavoriteStationError(Throwable throwable);
    }

    public void insertOrDeleteFavoriteStation(final Station station) {
        // The flag is flipped first and the new value picks the operation: a station with
        // isFavorite false becomes true and is inserted, one that was true becomes false and is
        // deleted.
        station.setFavorite(!station.isFavorite());

        Completable completable = station.isFavorite()
                ? mAppDatabase.stationDao().insert(station)
                : mAppDatabase.stationDao().delete(station);

        // The database work runs on the io scheduler; callbacks are delivered on the Android main
        // thread.
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        mCallback.onInsertingOrDeletingFavoriteStationComplete(station);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCallback.onInsertingOrDeletingFavoriteStationError(e);
                    }
                });
    }
}
