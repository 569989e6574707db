/*
 * Loads station lists for the station screen and toggles favorites. getStations sends the
 * "favorite" type to the local database and any other type to the API with a numeric country id.
 * Both sources then go through prepareStations, which marks each station favorite if the database
 * holds a row with its id, and the marked list reaches the callback on the main thread. Load
 * failures from the API, the database or the marking step all go to onLoadingStationsError.
 */
package appnew.radiosyou.mvp.interactor;

import appnew.radiosyou.data.Station;
import appnew.radiosyou.mvp.base.BaseInteractor;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class StationInteractor extends BaseInteractor<StationInteractor.Callback> {

    public StationInteractor(Callback callback) {
        super(callback);
    }

    public interface Callback {
        void onLoadingStationsComplete(List<Station> stations);

        void onLoadingStationsError(Throwable throwable);

        void onInsertingOrDeletingFavoriteStationComplete(Station station);

        void onInsertingOrDeletingFavoriteStationError(Throwable throwable);
    }

    public void getStations(String type, String searchQuery) {
        // type must not be null, since equals is called on it; searchQuery is passed unchanged to
        // whichever source is chosen.
        if (type.equals("favorite")) {
            getStationsFromDb(searchQuery);
        } else {
            // Example: "ua" gives countryId 2 for the API request.
            int countryId = getCountryIdFromType(type);

            getStationsFromApi(countryId, searchQuery);
        }
    }

    private void prepareStations(final List<Station> stations) {
        // Runs one DAO lookup per station on the io scheduler and sets the favorite flag in place,
        // so the same list instance comes back; an empty list passes straight through and still
        // reaches onLoadingStationsComplete.
        makeObservable(new Callable<List<Station>>() {
            @Override
            public List<Station> call() {
                for (Station station : stations) {
                    station.setFavorite(mAppDatabase.stationDao().getById(station.getId()) != null);
                }

                return stations;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Station>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Station> stations) {
                        mCallback.onLoadingStationsComplete(stations);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCallback.onLoadingStationsError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getStationsFromApi(int countryId, String searchQuery) {
        // No scheduler is set here, so threading follows the Observable that ApiManager returns;
        // each emitted list starts its own prepareStations pass.
        Observable<List<Station>> stationsObservable = mApiManager.getStations(countryId, searchQuery);
        stationsObservable.subscribe(new Observer<List<Station>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Station> stations) {
                prepareStations(stations);
            }

            @Override
            public void onError(Throwable e) {
                mCallback.onLoadingStationsError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getStationsFromDb(String searchQuery) {
        // searchQuery is handed to the DAO's getAll; a value goes through prepareStations, while
        // an empty Maybe ends in onComplete with no presenter callback.
        mAppDatabase.stationDao().getAll(searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Station>>() {
                    @Override
                    public void onSuccess(List<Station> stations) {
                        prepareStations(stations);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCallback.onLoadingStationsError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void insertOrDeleteFavoriteStation(final Station station) {
        // Flipping before choosing lets the new flag decide: now true means insert, now false
        // means delete. The passed Station is mutated, so any list holding this object sees the
        // new flag before the write finishes.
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

    private int getCountryIdFromType(String type) {
        int countryId; // радиди API параметр  запроса

        switch (type) {
            case "all":
                countryId = 1;
                break;
            case "ua":
                countryId = 2;
                break;
            case "ru":
                countryId = 3;
                break;
            // Any unlisted type falls to 0 rather than failing.
            default:
                countryId = 0;
        }

        return countryId;
    }

    /**
     * Wraps a Callable so its result is computed at subscribe time and emitted as a single onNext;
     * an exception from call() escapes subscribe, and Observable.create turns it into onError,
     * which prepareStations maps to onLoadingStationsError.
     */
    private <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                emitter.onNext(func.call());
            }
        });
    }
}
