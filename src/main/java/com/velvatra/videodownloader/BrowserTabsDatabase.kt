package com.velvatra.videodownloader

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The browser's open tabs, kept across launches. */
class BrowserTabsDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "browser_tabs.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE tabs (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, screenshot TEXT, favicon TEXT, title TEXT, page_url TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private val dao = BrowserTabsDao()

    fun browserTabsDao() = dao

    inner class BrowserTabsDao {
        fun getAllTabData(): ArrayList<BrowserTabEntity> =
            readableDatabase.query("tabs", null, null, null, null, null, "id").use { c ->
                ArrayList<BrowserTabEntity>().apply {
                    while (c.moveToNext()) add(BrowserTabEntity(c.getString(1), c.getInt(0), c.getString(2), c.getString(3), c.getString(4), c.getString(5)))
                }
            }

        fun insertWindow(tab: BrowserTabEntity): Int = writableDatabase.insert("tabs", null, ContentValues().apply {
            put("url", tab.url); put("screenshot", tab.screenshotPath); put("favicon", tab.faviconPath)
            put("title", tab.title); put("page_url", tab.pageUrl)
        }).toInt()

        /** The newest stored tab's id, 0 with none. */
        fun getLastTabId(): Int = readableDatabase.rawQuery("SELECT MAX(id) FROM tabs", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }

        /** Stores a new empty tab and gives its id. */
        fun getNewTabId(): Int = insertWindow(BrowserTabEntity())

        fun updateTab(id: Int, screenshotPath: String?, url: String?, faviconPath: String?, title: String?, pageUrl: String?) {
            writableDatabase.update("tabs", ContentValues().apply {
                put("url", url); put("screenshot", screenshotPath); put("favicon", faviconPath)
                put("title", title); put("page_url", pageUrl)
            }, "id = ?", arrayOf(id.toString()))
        }

        fun deleteBrowserTabDatabase(id: Int) {
            writableDatabase.delete("tabs", "id = ?", arrayOf(id.toString()))
        }
    }

    companion object {
        @Volatile
        private var instance: BrowserTabsDatabase? = null

        fun getInstance(context: Context): BrowserTabsDatabase =
            instance ?: synchronized(this) { instance ?: BrowserTabsDatabase(context).also { instance = it } }
    }
}
