package com.velvatra.videodownloader

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velvatra.videodownloader.datamodel.VisitedPage

/** The browser's history: pages by title and link, newest first. */
class HistorySQLite(context: Context?) : SQLiteOpenHelper(context, "history.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE visited_pages (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, time INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun query(where: String?, args: Array<String>?): MutableList<VisitedPage> =
        readableDatabase.query("visited_pages", arrayOf("title", "link"), where, args, null, null, "time DESC").use { c ->
            MutableList(c.count) { c.moveToNext(); VisitedPage().apply { title = c.getString(0); link = c.getString(1) } }
        }

    val allVisitedPages: List<VisitedPage> get() = query(null, null)

    fun getAllHistory(): MutableList<VisitedPage?> = query(null, null).toMutableList()

    /** Pages whose title or link holds [keyword]. */
    fun getVisitedPagesByKeyword(keyword: String): List<VisitedPage> =
        query("title LIKE ? OR link LIKE ?", arrayOf("%$keyword%", "%$keyword%"))

    fun addVisitedPage(title: String?, link: String?) {
        writableDatabase.insert("visited_pages", null, android.content.ContentValues().apply {
            put("title", title); put("link", link); put("time", System.currentTimeMillis())
        })
    }

    fun clearHistory() {
        writableDatabase.delete("visited_pages", null, null)
    }

    fun deleteHistory() = clearHistory()

    fun deleteHistory(link: String?) {
        writableDatabase.delete("visited_pages", "link = ?", arrayOf(link))
    }
}
