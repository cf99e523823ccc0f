/*
 * Room DAO over the hidden_files table: it adds or replaces a row, removes a row by name or by
 * entity, and reads single columns of the row whose name matches.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.beldarex.hiderx.database.HiddenFiles

/** Rows of the hider's vault, keyed by the vault path. Blocking: call off the main thread. */
@Dao
interface HiddenFileDao {
    /**
     * A row whose key already exists is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: HiddenFiles)

    @Query("DELETE FROM hidden_files WHERE name = :path")
    fun delete(path: String)

    @Delete
    fun deleteFile(file: HiddenFiles)

    /**
     * Returns null when no row has that name.
     */
    @Query("SELECT currentTime FROM hidden_files WHERE name = :path")
    fun getTimeStamp(path: String): Long?

    @Query("SELECT origPath FROM hidden_files WHERE name = :path")
    fun originalPath(path: String): String?

    @Query("SELECT size FROM hidden_files WHERE name = :path")
    fun findFileSize(path: String): String?

    @Query("SELECT EXISTS(SELECT 1 FROM hidden_files WHERE name = :path)")
    fun exists(path: String): Boolean
}
