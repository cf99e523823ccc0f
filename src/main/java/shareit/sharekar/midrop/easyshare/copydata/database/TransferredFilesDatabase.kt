/*
 * Keeps one SQLite table of transfer records behind a single process-wide helper. getInstance
 * builds it once on the application context. Callers insert and read rows through
 * transferredFilesDao, whose Dao reaches the helper's databases as an inner class.
 */
package shareit.sharekar.midrop.easyshare.copydata.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The record of every file sent or received by the share tool. */
class TransferredFilesDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "transferred_files.db", null, 1) {

    /** One transferred file. */
    class TransferredFile(val path: String, val name: String, val isSent: Boolean, val isReceived: Boolean, val time: Long)

    inner class Dao {
        /** Records [path]; [incoming] tells a received file from a sent one. */
        fun insertTransferredFile(path: String, name: String, incoming: Boolean) {
            writableDatabase.insert(TABLE, null, ContentValues().apply {
                // incoming is stored as 1 or 0, and time is wall-clock milliseconds at insert.
                put("path", path); put("name", name); put("incoming", if (incoming) 1 else 0); put("time", System.currentTimeMillis())
            })
        }

        /**
         * Newest first. The cursor is closed by use once the list is built.
         */
        fun getAll(): List<TransferredFile> = readableDatabase
            .query(TABLE, arrayOf("path", "name", "incoming", "time"), null, null, null, null, "time DESC").use { c ->
                List(c.count) {
                    c.moveToNext()
                    // incoming 0 sets isSent and 1 sets isReceived, so each row has exactly one of
                    // them true.
                    TransferredFile(c.getString(0), c.getString(1), c.getInt(2) == 0, c.getInt(2) == 1, c.getLong(3))
                }
            }
    }

    private val dao = Dao()

    fun transferredFilesDao() = dao

    override fun onCreate(db: SQLiteDatabase) {
        // The id column is never read back by getAll.
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, name TEXT NOT NULL, incoming INTEGER NOT NULL, time INTEGER NOT NULL)")
    }

    /**
     * Schema version 1 has no upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val TABLE = "transferred_files"
        @Volatile private var instance: TransferredFilesDatabase? = null

        /**
         * Double-checked locking on the volatile field builds the helper once, even with threads
         * racing. The application context keeps no activity alive.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: TransferredFilesDatabase(context.applicationContext).also { instance = it }
        }
    }
}
