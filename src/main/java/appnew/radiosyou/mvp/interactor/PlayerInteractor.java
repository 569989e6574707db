/*
 * Handles the player screen's favorite toggle: it flips the station's flag, inserts or deletes its
 * database row on the io scheduler, and hands the station or the error to the callback on the main
 * thread.
 */
package appnew.radiosyou.mvp.interactor;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BaseInteractor;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PlayerInteractor extends BaseInteractor<PlayerInteractor.Callback> {

    public PlayerInteractor(Callback callback) {
        super(callback);
    }

    public interface Callback {
        void onInsertingOrDeletingFavoriteStationComplete(Station station);

        void onInsertingOrDeletingFavoriteStationError(Throwable throwable);
    }

    public void insertOrDeleteFavoriteStation(final Station station) {
        // After the flip, true means insert and false means delete, so a non-favorite station gets
        // inserted. The passed Station object itself changes, so the caller sees the new flag
        // before the database write finishes.
        station.setFavorite(!station.isFavorite());

        Completable completable = station.isFavorite()
                ? mAppDatabase.stationDao().insert(station)
                : mAppDatabase.stationDao().delete(station);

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
