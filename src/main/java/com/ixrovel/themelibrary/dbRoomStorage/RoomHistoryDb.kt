/*
 * Holds one shared Room database for history entries, built on first request and reached through
 * historyDao.
 */
package com.ixrovel.themelibrary.dbRoomStorage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import history.HistoryDao
import history.HistoryEntity

@Database(entities = [HistoryEntity::class], version = 1, exportSchema = false)
abstract class RoomHistoryDb : RoomDatabase() {
    companion object {
        /**
         * Volatile so that threads reading instance outside the lock see a database built on
         * another thread.
         */
        @Volatile
        private var instance: RoomHistoryDb? = null

        fun getDatabase(context: Context): RoomHistoryDb {
            return instance ?: synchronized(this) {
                // Checked again under the lock so that two callers who both saw null build only
                // one database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    RoomHistoryDb::class.java,
                    "HISTORY_DB"
                ).build()
                    .also { instance = it }
            }
        }
    }

    abstract fun historyDao(): HistoryDao
}
