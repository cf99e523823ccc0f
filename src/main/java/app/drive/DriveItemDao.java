package app.drive;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** The downloaded Drive files, by Drive id. */
@Dao
public interface DriveItemDao {
    /** A second download of the same file replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateItem(DriveItemEntity item);

    @Query("SELECT * FROM DatabaseforDriveItem WHERE driveItemId = :id")
    DriveItemEntity findByDriveItemId(String id);

    @Query("DELETE FROM DatabaseforDriveItem WHERE driveItemId = :id")
    void deleteByDriveItemId(String id);
}
