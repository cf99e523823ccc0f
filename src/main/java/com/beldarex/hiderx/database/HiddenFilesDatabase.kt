/*
 * Room database over the HiddenFiles table. getDatabase hands out one shared instance, built on
 * the first call and reused afterwards. Callers reach stored rows through dao.
 */
package com.beldarex.hiderx.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.HiddenFileDao

@Database(entities = [HiddenFiles::class], version = 4, exportSchema = false)
abstract class HiddenFilesDatabase: RoomDatabase() {
    abstract val dao:HiddenFileDao

    companion object{
        @Volatile
        private var instance: HiddenFilesDatabase?=null
        fun getDatabase(context:Context):HiddenFilesDatabase{
            // The lock makes concurrent first calls build only one database, and Volatile lets
            // other threads see the stored instance.
            synchronized(this){
                var tempInstance= instance
                if(tempInstance==null){
                    // Using the application context keeps the shared instance from holding on to
                    // an activity.
                    tempInstance= Room.databaseBuilder(context.applicationContext,HiddenFilesDatabase::class.java,"hidden_files_database").build()
                    instance=tempInstance
                }
                return tempInstance
            }
        }
    }
}
