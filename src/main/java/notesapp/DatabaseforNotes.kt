/*
 * Keeps notes in one SQLite table, "notes", behind a process-wide helper that owns the DAO.
 * getInstance builds the helper lazily on the application context. The DAO reads rows by column
 * position into NotesDatabase and writes them back through ContentValues. A category is only the
 * text column field1, so renaming or removing one is a bulk update or delete on that column.
 */
package notesapp

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The notes store; one instance per process. */
class DatabaseforNotes private constructor(context: Context) :
    SQLiteOpenHelper(context, "notes_database", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // note() reads columns by position, from 0 for id to 11 for mModified, so this column
        // order must match those indexes.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, field1 TEXT NOT NULL, mTitle TEXT NOT NULL, mContent TEXT NOT NULL, mDate TEXT NOT NULL, fav TEXT NOT NULL, isLocked INTEGER, textColor TEXT, istextDark INTEGER, bkgndColor TEXT, mCreated INTEGER NOT NULL, mModified INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private val dao by lazy { NotesDatabaseDao(this) }

    fun notesDatabaseDao() = dao

    companion object {
        @Volatile private var instance: DatabaseforNotes? = null

        /**
         * The volatile read skips the lock once the helper exists. The second check inside the
         * lock keeps two threads from each building a helper.
         */
        fun getInstance(context: Context): DatabaseforNotes? = instance ?: synchronized(this) {
            instance ?: DatabaseforNotes(context.applicationContext).also { instance = it }
        }
    }
}

/** Reads and writes notes. "All" (or no category) stands for every note. */
class NotesDatabaseDao(private val helper: SQLiteOpenHelper) {
    /**
     * The database is asked for on each use; SQLiteOpenHelper keeps it open after the first call.
     */
    private val db get() = helper.writableDatabase

    fun getNotesByCategoryOrAll(category: String?) = query(category, false)

    fun getNotesByCategoryOrAllFav(category: String?) = query(category, true)

    /**
     * An id with no row, for example 7 with no such note, gives null.
     */
    fun getNoteById(id: Int) = read("SELECT * FROM notes WHERE id = ?", id.toString()).firstOrNull()

    /** Notes whose title or content holds the text. */
    fun searchNotes(text: String) = read("SELECT * FROM notes WHERE mTitle LIKE ? OR mContent LIKE ?", "%$text%", "%$text%")

    /**
     * LIMIT 1 stops at the first match. The result is true when any note holds the category,
     * including a blank placeholder note.
     */
    fun isCategoryExists(category: String) =
        db.rawQuery("SELECT 1 FROM notes WHERE field1 = ? LIMIT 1", arrayOf(category)).use { it.moveToFirst() }

    /**
     * The row id from insert is copied into note.id, so later updates by id reach this row.
     */
    fun insertNote(note: NotesDatabase): Long = db.insert("notes", null, values(note)).also { note.id = it.toInt() }

    fun updateNote(note: NotesDatabase) = db.update("notes", values(note), "id = ?", arrayOf(note.id.toString()))

    fun updateNoteFav(id: Int, fav: String) =
        db.update("notes", ContentValues().apply { put("fav", fav) }, "id = ?", arrayOf(id.toString()))

    fun updateNoteCategory(id: Int, category: String) =
        db.update("notes", ContentValues().apply { put("field1", category) }, "id = ?", arrayOf(id.toString()))

    /**
     * One statement moves every note of oldCategory to newCategory and returns how many rows
     * changed.
     */
    fun updateAllNoteCategory(newCategory: String, oldCategory: String) =
        db.update("notes", ContentValues().apply { put("field1", newCategory) }, "field1 = ?", arrayOf(oldCategory))

    fun deleteNote(id: Int) = db.delete("notes", "id = ?", arrayOf(id.toString()))

    /**
     * This deletes the notes themselves, not only their label.
     */
    fun deleteCategory(category: String) = db.delete("notes", "field1 = ?", arrayOf(category))

    private fun query(category: String?, favOnly: Boolean): List<NotesDatabase> {
        val all = category == null || category == "All"
        // For example, category "Work" with favOnly true gives "WHERE field1 = ? AND fav = 'Y'". A
        // null category with favOnly false gives no WHERE at all.
        val where = listOfNotNull(if (all) null else "field1 = ?", if (favOnly) "fav = 'Y'" else null)
        val sql = "SELECT * FROM notes" + (if (where.isEmpty()) "" else " WHERE " + where.joinToString(" AND ")) + " ORDER BY id DESC"
        // The placeholder exists only when not all, so the argument count matches. category cannot
        // be null here, because a null category sets all to true.
        return if (all) read(sql) else read(sql, category!!)
    }

    /**
     * The sequence ends at the first null, which comes when the cursor runs out. use closes the
     * cursor after the list is built.
     */
    private fun read(sql: String, vararg args: String) = db.rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) note(c) else null }.toList()
    }

    /**
     * A NULL column stays null instead of reading as false.
     */
    private fun Cursor.bool(i: Int) = if (isNull(i)) null else getInt(i) != 0

    private fun note(c: Cursor) = NotesDatabase(
        c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
        c.bool(6), c.getString(7), c.bool(8), c.getString(9), c.getLong(10), c.getLong(11)
    )

    /**
     * id is left out, so SQLite assigns it on insert and an update keeps the row's own id.
     */
    private fun values(n: NotesDatabase) = ContentValues().apply {
        put("field1", n.category); put("mTitle", n.mTitle); put("mContent", n.mContent); put("mDate", n.mDate)
        put("fav", n.fav); put("isLocked", n.isLocked); put("textColor", n.textColor); put("istextDark", n.istextDark)
        put("bkgndColor", n.bkgndColor); put("mCreated", n.mCreated); put("mModified", n.mModified)
    }
}
