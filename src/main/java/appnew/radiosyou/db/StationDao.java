package appnew.radiosyou.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import appnew.radiosyou.data.Station;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * The served Room has no RxJava 2 return types, so the Rx methods wrap the plain ones; nothing
 * runs until they are subscribed.
 */
@Dao
public abstract class StationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertNow(Station station);

    @Delete
    abstract void deleteNow(Station station);

    @Query("SELECT * FROM station WHERE name LIKE '%' || :searchQuery || '%'")
    abstract List<Station> getAllNow(String searchQuery);

    @Query("SELECT * FROM station WHERE id = :id")
    public abstract Station getById(int id);

    public Completable insert(Station station) {
        return Completable.fromAction(() -> insertNow(station));
    }

    public Completable delete(Station station) {
        return Completable.fromAction(() -> deleteNow(station));
    }

    // пустой текст поиска отдаёт все сохранённые станции
    public Maybe<List<Station>> getAll(String searchQuery) {
        return Maybe.fromCallable(() -> getAllNow(searchQuery));
    }
}
