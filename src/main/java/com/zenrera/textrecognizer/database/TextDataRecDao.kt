package com.zenrera.textrecognizer.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Plain insert uses Room's default ABORT strategy, so a duplicate id throws instead of replacing.
 * REPLACE in upsert deletes the old row and writes the new one. Only getAllFlow fixes an order;
 * getAll returns rows in SQLite's order.
 */
@Dao
interface TextDataRecDao {

    /**
     * Inserts a new TextDataRecEntry into the database.
     * Use only if you are certain the ID will not conflict.
     */
    @Insert
    fun insert(entry: TextDataRecEntry): Long

    /**
     * Inserts an entry or replaces an existing one if the same `id` exists.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun upsert(entry: TextDataRecEntry): Long

    /**
     * Returns all saved TextDataRecEntry records ordered by ID in descending order.
     * The result is a Flow for reactive updates.
     */
    @Query("SELECT * FROM text_data_rec_entry ORDER BY id DESC")
    fun getAllFlow(): Flow<List<TextDataRecEntry>>

    /**
     * Returns all stored entries synchronously.
     */
    @Query("SELECT * FROM text_data_rec_entry")
    fun getAll(): List<TextDataRecEntry>

    /**
     * Returns a single TextDataRecEntry by its ID.
     */
    @Query("SELECT * FROM text_data_rec_entry WHERE id = :id")
    fun getById(id: String): TextDataRecEntry?

    /**
     * Deletes an entry from the database by ID.
     */
    @Query("DELETE FROM text_data_rec_entry WHERE id = :id")
    fun deleteById(id: String)
}
