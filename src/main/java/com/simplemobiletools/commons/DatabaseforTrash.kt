/*
 * Keeps one Room database for trash items, created on the first request and shared through
 * trashDao.
 */
package com.simplemobiletools.commons

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.TrashDao
import app.data.TrashItem

@Database(entities = [TrashItem::class], version = 1, exportSchema = false)
abstract class DatabaseforTrash : RoomDatabase() {
    abstract fun trashDao(): TrashDao
    companion object {
        @Volatile
        var INSTANCE: DatabaseforTrash? = null
        fun getDatabase(context: Context): DatabaseforTrash? {
            // Every call takes the lock, even after the database exists, so two callers cannot
            // both build it.
            synchronized(this) {
                if (INSTANCE == null) {
                    // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                    // throwing.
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
