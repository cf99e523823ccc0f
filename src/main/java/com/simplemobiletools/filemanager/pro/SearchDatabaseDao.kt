/*
 * Room queries for the DatabaseforSearch table. Inserts replace rows that clash on a key, and
 * every call suspends, so it runs inside a coroutine.
 */
package com.simplemobiletools.filemanager.pro

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchDatabaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchResult(result:SearchDatabase)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBatch(result: List<SearchDatabase>)

    /**
     * The caller adds any % wildcards; without them LIKE matches the whole name.
     */
    @Query("SELECT * FROM DatabaseforSearch where mName LIKE :parameter ")
    suspend fun getSearchResult( parameter: String): List<SearchDatabase>

    @Query("DELETE FROM DatabaseforSearch where mPath =:id ")
    suspend fun deleteSearchResult(id:String)

    @Query("DELETE FROM DatabaseforSearch")
    suspend fun deleteAll()
}
