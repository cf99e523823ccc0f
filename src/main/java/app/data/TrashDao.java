/*
 * Room data access for the DatabaseforTrash table, whose rows are looked up and deleted by
 * movedPath.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TrashDao {
    /**
     * Inserting a row whose key already exists replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrashItem note);

    @Query("SELECT * FROM DatabaseforTrash")
    List<TrashItem> getAllTrashItems();

    @Query("SELECT * FROM DatabaseforTrash WHERE movedPath = :path")
    TrashItem getTrashItem(String path);

    @Query("DELETE FROM DatabaseforTrash WHERE movedPath = :path")
    void deleteTrashItem(String path);

}
