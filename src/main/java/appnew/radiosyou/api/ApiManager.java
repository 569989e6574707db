/*
 * Builds a Retrofit client against the station server URL from app resources, which decodes JSON
 * into Station lists with Gson and returns each call as an RxJava Observable. getStations sends
 * GET stations with the country and search values as query parameters.
 */
package appnew.radiosyou.api;

import appnew.radiosyou.R;
import appnew.radiosyou.app.App;
import appnew.radiosyou.data.Station;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

// запросы к серверу каталога радиостанций
public class ApiManager {

    interface StationApi {
        /**
         * Relative to the base URL, so that URL needs a trailing slash for the path to append
         * rather than replace its last segment.
         */
        @GET("stations")
        Observable<List<Station>> getStations(@Query("country") int countryId,
                                              @Query("search") String searchQuery);
    }

    private StationApi mApi;

    /**
     * Must run after App.onCreate has stored the context, or App.getContext is still null here.
     */
    public ApiManager() {
        // The async adapter runs each call on OkHttp's threads, so subscribers need no scheduler
        mApi = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.station_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()
                .create(StationApi.class);
    }

    public Observable<List<Station>> getStations(int countryId, String searchQuery) {
        return mApi.getStations(countryId, searchQuery);
    }
}
