/*
 * Keeps recognized texts in one SQLite table and serves them as a Flow. Every insert, upsert and
 * delete goes through write, which bumps a counter, and getAllFlow re-queries the whole table on
 * each new counter value, highest id first. Rows are mapped to TextDataRecEntry by column
 * position. getInstance hands out one shared instance per process.
 */
package com.zenrera.textrecognizer.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The text recognizer's store: the table text_data_rec_entry and its DAO. */
class TextDataDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "text_data_rec.db", null, 1), TextDataRecDao {

    override fun onCreate(db: SQLiteDatabase) {
        // read takes columns by index 0–8 in this order, which SELECT * returns in creation order.
        // Adding or reordering columns means updating read to match.
        db.execSQL("CREATE TABLE text_data_rec_entry (id TEXT PRIMARY KEY NOT NULL, text TEXT NOT NULL, translatedLanguage TEXT NOT NULL, fontPath TEXT, textSize REAL NOT NULL, bold INTEGER NOT NULL, italic INTEGER NOT NULL, underline INTEGER NOT NULL, strike INTEGER NOT NULL)")
    }

    /**
     * The schema has only version 1, so there are no upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Bumped on each write, so getAllFlow emits the table again. */
    private val changes = MutableStateFlow(0)

    private fun values(e: TextDataRecEntry) = ContentValues().apply {
        put("id", e.id); put("text", e.text); put("translatedLanguage", e.translatedLanguage)
        put("fontPath", e.fontPath); put("textSize", e.textSize); put("bold", e.textStyleTypeBold)
        put("italic", e.textStyleTypeItalic); put("underline", e.textStyleTypeUnderLine); put("strike", e.textStyleTypeStrick)
    }

    /**
     * The counter is bumped only after the block returns, so a throwing write (insertOrThrow on a
     * duplicate id) emits nothing. upsert instead replaces the row with the same id.
     */
    private fun write(block: () -> Long) = block().also { changes.value++ }

    override fun insert(entry: TextDataRecEntry) = write { writableDatabase.insertOrThrow("text_data_rec_entry", null, values(entry)) }

    override fun upsert(entry: TextDataRecEntry) = write {
        writableDatabase.insertWithOnConflict("text_data_rec_entry", null, values(entry), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * ids are compared as text. Millisecond-timestamp ids of equal length sort like numbers, e.g.
     * "1700000000001" comes before "1700000000000". The StateFlow conflates, so several quick
     * writes may lead to a single re-query, run in the collector's context.
     */
    override fun getAllFlow(): Flow<List<TextDataRecEntry>> = changes.map { query("SELECT * FROM text_data_rec_entry ORDER BY id DESC") }

    override fun getAll() = query("SELECT * FROM text_data_rec_entry")

    override fun getById(id: String) = query("SELECT * FROM text_data_rec_entry WHERE id = ?", id).firstOrNull()

    override fun deleteById(id: String) {
        write { writableDatabase.delete("text_data_rec_entry", "id = ?", arrayOf(id)).toLong() }
    }

    /**
     * The sequence ends at the first null, when the cursor has no more rows, and use closes the
     * cursor even if reading throws.
     */
    private fun query(sql: String, vararg args: String) = readableDatabase.rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) read(c) else null }.toList()
    }

    private fun read(c: Cursor) = TextDataRecEntry(
        c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getFloat(4),
        c.getInt(5) != 0, c.getInt(6) != 0, c.getInt(7) != 0, c.getInt(8) != 0
    )

    companion object {
        @Volatile private var instance: TextDataDatabase? = null

        // Double-checked locking, so only one helper is ever built. Keeping the application
        // context means no activity is held.
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: TextDataDatabase(context.applicationContext).also { instance = it }
        }
    }
}
