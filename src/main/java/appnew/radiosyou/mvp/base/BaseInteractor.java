/*
 * Gives each interactor its presenter callback, a new ApiManager and the database from
 * AppDatabaseManager.get(); subclasses report results through mCallback, typed by C.
 */
package appnew.radiosyou.mvp.base;

import appnew.radiosyou.api.ApiManager;
import appnew.radiosyou.db.AppDatabase;
import appnew.radiosyou.db.AppDatabaseManager;

public class BaseInteractor<C> {
    public C mCallback; // колбек представлению
    public ApiManager mApiManager;
    public AppDatabase mAppDatabase;

    // синглтоны взависимости от задач интерактора получают колбек
    public BaseInteractor(C callback) {
        mCallback = callback;
        mApiManager = new ApiManager();
        mAppDatabase = AppDatabaseManager.get();
    }
}
