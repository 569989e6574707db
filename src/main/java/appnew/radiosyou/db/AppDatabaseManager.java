/*
 * Lazily builds one shared Room database file from the application context, with double-checked
 * locking so that threads racing on first use get the same instance.
 */
package appnew.radiosyou.db;

import androidx.room.Room;

import appnew.radiosyou.app.App;

// синглтон базы данных избранных радиостанций
public class AppDatabaseManager {
    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile AppDatabase mDatabase = null;

    public static AppDatabase get() {
        if (mDatabase == null) {
            synchronized (AppDatabaseManager.class) {
                if (mDatabase == null) {
                    mDatabase = Room.databaseBuilder(App.getContext(), AppDatabase.class, "radiosyou.db")
                            .build();
                }
            }
        }
        return mDatabase;
    }
}
