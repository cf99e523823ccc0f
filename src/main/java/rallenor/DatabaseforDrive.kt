/*
 * A Room database with one table of DriveItemEntity, opened through a lazily built singleton for
 * the whole process.
 */
package rallenor

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.drive.DriveItemDao
import app.drive.DriveItemEntity

/** The Drive files downloaded to this device (Drive id to local copy). */
@Database(entities = [DriveItemEntity::class], version = 2, exportSchema = false)
abstract class DatabaseforDrive : RoomDatabase() {
    abstract fun driveItemDao(): DriveItemDao

    companion object {
        @Volatile
        private var INSTANCE: DatabaseforDrive? = null

        @JvmStatic
        fun getDatabase(context: Context): DatabaseforDrive? = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, DatabaseforDrive::class.java, "Database_for_drive")
                .build().also { INSTANCE = it }
        }
    }
}
