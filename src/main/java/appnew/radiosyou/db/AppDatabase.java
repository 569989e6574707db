/*
 * Room database over the single Station table at schema version 1, exposing its DAO.
 */
package appnew.radiosyou.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import appnew.radiosyou.data.Station;

@Database(entities = {Station.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract StationDao stationDao();
}
