package com.velvatra.videodownloader

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import filemanager.files.fileexplorer.android.folder.R as AppR

/** The downloader's home, opened from the main screen's "Get videos": its bar, its history and recent downloads under their headers; and its status-saver sheet. */
@RunWith(RobolectricTestRunner::class)
class DownloaderMainScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun shown(v: View) = v.isShown && v.width > 0 && v.height > 0

    /** The main screen as the splash starts it, then its bottom bar's "Get videos": the downloader's home. */
    private fun openHome(): RocksDownloaderMainScreen {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        settle()
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(AppR.id.downloder_btmnav).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RocksDownloaderMainScreen::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(RocksDownloaderMainScreen::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun homeShowsItsBarThenHistoryAndRecentDownloadsUnderTheirHeadersAndNoSpinner() {
        HistorySQLite(app).apply { addVisitedPage("First page", "https://example.com/one"); Thread.sleep(5); addVisitedPage("Second page", "https://example.com/two") }
        val dir = StorageUtils.getPublicDownloadedVideoStorageDir()
        listOf("a.mp4", "b.mp4").forEach { File(dir, it).writeBytes(ByteArray(1000)) }

        val home = openHome()
        val page = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment
        val b = page.binding
        // The bar is at the top of the page, its buttons in it; the scrolling content starts below it.
        assertEquals(rect(b.root).top, rect(b.toolbar).top)
        listOf(b.imgBack, b.imgDownloads, b.premiumiconVd, b.imgVideoDownloaderSetting).forEach {
            assertTrue(shown(it) && rect(b.toolbar).contains(rect(it)))
        }
        assertTrue(rect(b.scrollView).top >= rect(b.toolbar).bottom)
        // Each header says what its list holds and stands above it; each list has its two rows.
        for ((title, list) in listOf(b.historyTitle to b.recentHistory, b.tvRecent to b.rvRecent)) {
            assertTrue(shown(title) && title.text.isNotEmpty() && title.currentTextColor ushr 24 > 0)
            assertTrue(shown(list) && rect(list).top >= rect(title).bottom)
            assertEquals(2, (list as RecyclerView).childCount)
        }
        assertEquals(listOf("Second page", "First page"), (0 until 2).map {
            b.recentHistory.getChildAt(it).findViewById<TextView>(R.id.visitedPageTitle).text.toString() })
        assertFalse(b.loader.isShown)
    }

    @Test
    fun statusSaverSheetRowsSayWhatEachOpens() {
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        settle()
        // Nothing on the home offers the sheet yet: it opens as the home's listener is asked to.
        home.showStatusSaverBottomSheet()
        settle()
        val sheet = ShadowDialog.getLatestDialog()
        val title = sheet.findViewById<TextView>(R.id.bottom_title)
        assertTrue(title.isShown && title.text.isNotEmpty())
        fun words(v: View): String = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).joinToString(" ") { words(v.getChildAt(it)) }.trim()
            else -> ""
        }
        // Each row: its section's name and its own label beside the saved count.
        val labels = listOf(R.id.wa_videos, R.id.wa_photos, R.id.wa_saved_status, R.id.tg_video, R.id.tg_photo, R.id.tg_saved_status).map { id ->
            val count = sheet.findViewById<TextView>(id)
            val row = count.parent as ViewGroup
            val label = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().single { it !== count }
            assertTrue(shown(count) && shown(label) && label.currentTextColor ushr 24 > 0)
            assertFalse(rect(label).intersect(rect(count)))
            words((row.parent as ViewGroup).getChildAt(0)) + " " + label.text
        }
        assertEquals(6, labels.toSet().size)
    }
}
