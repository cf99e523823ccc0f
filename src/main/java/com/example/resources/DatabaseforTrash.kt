/*
 * Provides one shared Room database holding TrashItem rows, reached through getTrashDao.
 */
package com.example.resources

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.TrashDao
import app.data.TrashItem

@Database(entities = [TrashItem::class], version = 1, exportSchema = false)
abstract class DatabaseforTrash : RoomDatabase() {
    abstract fun getTrashDao(): TrashDao
    companion object {
        @Volatile
        var INSTANCE: DatabaseforTrash? = null

        fun getDatabase(context: Context): DatabaseforTrash? {
            // Locking on the companion makes concurrent first calls build only one instance; the
            // application context keeps the database from holding an activity, and
            // allowMainThreadQueries lets the DAO be called on the main thread.
            synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        DatabaseforTrash::class.java,
                        "Database_for_trash"
                    ).allowMainThreadQueries().build()
                }
                return INSTANCE
            }
        }
    }
}
