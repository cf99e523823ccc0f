/*
 * Displays the download folder, creating it if it is absent. A tap on the engine label steps
 * through the SearchEngine values, and the remaining buttons wipe history and close the screen.
 */
package com.velvatra.videodownloader.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvatra.videodownloader.HistorySQLite
import com.velvatra.videodownloader.R
import com.velvatra.videodownloader.StorageUtils
import com.velvatra.videodownloader.engine.Engine
import com.velvatra.videodownloader.engine.SearchEngine

/** The downloader's settings: where files go, the search engine (a tap cycles it) and clearing history. */
class DownloaderSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downloader_setting_activity)
        findViewById<TextView>(R.id.setting_download_folder).text = StorageUtils.getPublicDownloadedVideoStorageDir().path
        val engine = findViewById<TextView>(R.id.setting_search_engine)
        engine.text = Engine.engine.title
        engine.setOnClickListener {
            val all = SearchEngine.values()
            // Steps to the next value in declaration order and wraps around: with three values,
            // ordinal 2 goes back to 0. The choice is written to Engine.engine, which the label
            // then reads.
            Engine.engine = all[(Engine.engine.ordinal + 1) % all.size]
            engine.text = Engine.engine.title
        }
        findViewById<TextView>(R.id.setting_clear_history).setOnClickListener { HistorySQLite(this).clearHistory() }
        findViewById<TextView>(R.id.setting_back).setOnClickListener { finish() }
    }
}
