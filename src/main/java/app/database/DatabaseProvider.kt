/*
 * Builds a Room CoreDatabase backed by a database named core_db; each call creates a new instance.
 */
package app.database

import android.app.Application
import androidx.room.Room
import com.zenlalin.core_pulgin.core.base.CoreDatabase

object DatabaseProvider {

    fun provideDatabase(app: Application): CoreDatabase {
        return Room.databaseBuilder(
            app,
            CoreDatabase::class.java,
            "core_db"
        ).build()
    }

}
