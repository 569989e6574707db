/*
 * Room entity for the station table, keyed by a caller-supplied id with no auto-generation; Gson
 * fills the same class from the server's list, and favorite is stored as an ordinary column.
 */
package appnew.radiosyou.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "station")
public class Station {
    /**
     * With the REPLACE insert in StationDao, saving an id that already exists overwrites that row.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image; // адрес логотипа
    private String stream; // адрес потока
    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
