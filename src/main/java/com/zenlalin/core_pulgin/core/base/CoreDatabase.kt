/*
 * Room database definition at schema version 1 that holds only CoreEntity rows and exposes them
 * through CoreDao.
 */
package com.zenlalin.core_pulgin.core.base

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenlalin.core_pulgin.core.dao.CoreDao
import com.zenlalin.core_pulgin.core.entity.CoreEntity

@Database(
    entities = [CoreEntity::class],
    version = 1
)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun coreDao(): CoreDao

    companion object
}
