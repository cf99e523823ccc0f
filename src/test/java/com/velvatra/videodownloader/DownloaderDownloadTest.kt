/*
 * Runs the app's video downloads end to end against a local HTTP server, with Robolectric: a video
 * is queued from the browser, found on a page, or saved straight into the queue, and the service
 * the app starts is then run by hand. The shared helpers poll the main looper in fixed rounds, so
 * work posted from background threads can land before each check. Tests compare the bytes on disk
 * with the served body and check the rows the downloads screens show. One test never runs the
 * service, so its video stays queued; the last one checks the empty screens.
 */
package com.velvatra.videodownloader

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.downloader.core.DownloadHelper
import com.sun.net.httpserver.HttpServer
import com.velvatra.videodownloader.datamodel.CompletedVideos
import com.velvatra.videodownloader.fragments.BrowserFragment
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

/** Runs the download service that the app (or [from]) started, as Android would, and gives the downloads folder. */
internal fun runStartedDownload(from: Activity? = null): File {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Up to 200 rounds, each idling the main looper and then sleeping 50 ms, so the service has
    // roughly ten seconds of real time to be started before the error.
    for (i in 0 until 200) {
        ShadowLooper.idleMainLooper()
        // Each nextStartedService call takes the request off its queue. The application's queue is
        // read first and the activity's only when that one is empty, and a request for any other
        // service is dropped while the loop goes on.
        val start = shadowOf(app).nextStartedService ?: from?.let { shadowOf(it).nextStartedService }
        if (start?.component?.className == DownloadManager::class.java.name) {
            // Robolectric does not run started services by itself, so the service is built from
            // the captured intent and given one start command with flags 0 and start id 1.
            Robolectric.buildService(DownloadManager::class.java, start).create().startCommand(0, 1)
            return StorageUtils.getPublicDownloadedVideoStorageDir()
        }
        Thread.sleep(50)
    }
    throw AssertionError("no download service started")
}

/** A video queued from the browser, or found on its page and picked in the found-videos sheet, is downloaded from its server into the downloads folder and listed there. */
@RunWith(RobolectricTestRunner::class)
class DownloaderDownloadTest {
    /**
     * A getter, so each use reads the current test application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A repeating byte pattern rather than zeros, so a truncated, shifted or doubled copy fails
     * the byte comparison.
     */
    private val body = ByteArray(100_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    /**
     * Port 0 in serve lets the system pick a free port; this getter reads the bound one, so it
     * only works after serve has run.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}/clip.mp4"

    @Before fun serve() {
        // Its HEAD answer gives the type but no length.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/clip.mp4") { ex ->
            ex.responseHeaders.add("Content-Type", "video/mp4")
            val head = ex.requestMethod == "HEAD"
            // A length of -1 tells the server that no body follows; closing the response body
            // through use ends the exchange in both cases.
            ex.sendResponseHeaders(200, if (head) -1 else body.size.toLong())
            ex.responseBody.use { if (!head) it.write(body) }
        }
        server.start()
    }

    @After fun stop() = server.stop(0)

    /**
     * Same polling as runStartedDownload: up to 200 rounds of idling the main looper, testing cond
     * and sleeping 50 ms; if cond never holds, the error names what was awaited.
     */
    private fun until(what: String, cond: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /** Runs the download service that [from] started; the downloads folder then holds the body and the completed list shows one row. */
    private fun downloadsAndLists(from: Activity) {
        val dir = runStartedDownload(from)
        // Waits until the folder holds exactly one file of the body's length; singleOrNull gives
        // null, so polling goes on, while it holds zero or several files.
        until("downloaded file") { dir.listFiles()?.singleOrNull()?.length() == body.size.toLong() }
        assertArrayEquals(body, dir.listFiles()!!.single().readBytes())

        // A fresh main screen opened on its STORAGE tab lists the completed downloads.
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java, Intent().putExtra("TAB", "STORAGE")).setup().get()
        var list: RecyclerView? = null
        // The lambda both finds the list and tests it, since the view or its adapter may only
        // appear after a few looper rounds.
        until("completed row") { list = home.findViewById(R.id.rv_downloads); (list?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list!!.adapter!!.itemCount)
    }

    @Test
    fun queuedVideoDownloadsAndIsListed() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("URL_EXTRA", url)).setup().get()
        DownloadHelper.downloadVideo(browser, "web", url, "clip")
        downloadsAndLists(browser)
        // The folder must hold exactly one entry, named after the title given above plus .mp4.
        assertEquals("clip.mp4", StorageUtils.getPublicDownloadedVideoStorageDir().list()!!.single())
    }

    @Test
    fun aStopAndAStartRightAfterItDownloadEachQueuedVideoOnce() {
        // slow.mp4 comes in pieces, so the stop falls in the middle of it.
        server.createContext("/slow.mp4") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong())
            // Ten writes of 10 000 bytes with a 100 ms pause after each, so the transfer lasts
            // about a second.
            ex.responseBody.use { out -> for (i in body.indices step 10_000) { out.write(body, i, 10_000); out.flush(); Thread.sleep(100) } }
        }
        val queue = runBlocking { DownloadQueuesNew.load(app) }
        // Replacing clip in the URL gives the slow path for the first name and leaves the URL
        // unchanged for the second.
        for (name in listOf("slow", "clip")) queue.add("", "mp4", url.replace("clip", name), name, url, false, "web", null, "video")
        DownloadQueuesNew.save(app, queue)
        val completed = CompletedVideos.getInstance(app).videos1
        // The count already listed, so later checks look only at entries this test adds.
        val before = completed.size
        // Each call builds a new service instance from an intent for the queue's top video as it
        // stands at that call, and starts it once.
        fun start() = Robolectric.buildService(DownloadManager::class.java, DownloadManager.intentFor(app, queue.topVideo!!)).create().startCommand(0, 1)
        start()
        val slow = File(StorageUtils.getPublicDownloadedVideoStorageDir(), "slow.mp4")
        // Waiting for part of slow.mp4 on disk makes the stop land while its transfer is still
        // running.
        until("part of slow.mp4") { slow.length() > 0 }
        DownloadManager.stop()
        start()
        until("both downloads") { completed.size >= before + 2 }
        // The extra wait gives a third, duplicate completion time to appear, which would make the
        // list below longer than two and fail.
        Thread.sleep(1500)
        // New entries are read from the list's head, with clip expected first; slow.mp4 must hold
        // the whole body exactly once, with nothing repeated from the stopped attempt.
        assertEquals(listOf("clip.mp4", "slow.mp4"), completed.take(completed.size - before).map { it.name })
        assertArrayEquals(body, slow.readBytes())
    }

    @Test
    fun videoFoundOnAPageDownloadsFromTheSheet() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("URL_EXTRA", "https://example.com")).setup().get()
        var page: View? = null
        until("browser page") { page = (browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) as? BrowserFragment)?.view; page != null }
        // The page loads a video.
        val webView = page!!.findViewById<WebView>(R.id.webView)
        // Calls the WebView's client directly with the served URL, as a page loading that resource
        // would.
        shadowOf(webView).webViewClient.onLoadResource(webView, url)
        until("found count") { page!!.findViewById<TextView>(R.id.videosFoundCount).text == "1" }

        // The floating button opens the found-videos sheet as a dialog.
        page!!.findViewById<View>(R.id.floatingLayout).performClick()
        val videos = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Measures and lays out the dialog's list at 1080 by 1920 before taking its first child;
        // it is called again after each click, since a click may rebind the row.
        fun row(): View { videos.measure(1080, 1920); videos.layout(0, 0, 1080, 1920); return videos.getChildAt(0) }
        assertEquals(".mp4", row().findViewById<TextView>(R.id.videoFoundExt).text.toString())
        row().performClick()
        // The browser's free downloads have no limit by default: no premium dialog comes first.
        row().findViewById<View>(R.id.videoFoundDownload).performClick()
        downloadsAndLists(browser)
    }

    @Test
    fun queuedDownloadShowsItsHandleAndPercentageBar() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("URL_EXTRA", url)).setup().get()
        DownloadHelper.downloadVideo(browser, "web", url, "clip")
        until("queued video") { runBlocking { DownloadQueuesNew.load(app) }.list.isNotEmpty() }
        // The download waits in the queue (its service is not run); ⋮ then Downloads opens the queue.
        browser.binding.actionMoreOptions.performClick()
        browser.binding.llOptionDownloads.performClick()
        var row: View? = null
        until("queued row") { row = browser.findViewById<RecyclerView>(R.id.rv_downloads)?.getChildAt(0); row != null }
        val handle = row!!.findViewById<TextView>(R.id.moveButton)
        // The drag handle must be drawn, with a non-zero size and some text.
        assertTrue(handle.isShown && handle.width > 0 && handle.height > 0 && handle.text.isNotEmpty())
        val bar = row!!.findViewById<ProgressBar>(R.id.downloadProgressBar)
        // A determinate bar out of 100, so its progress reads directly as a percentage.
        assertTrue(bar.isShown && bar.width > 0 && !bar.isIndeterminate && bar.max == 100)
        // The label must match the bar: progress 0, for example, gives 0%.
        assertEquals("${bar.progress}%", row!!.findViewById<TextView>(R.id.percentage).text.toString())
        assertEquals("clip", row!!.findViewById<TextView>(R.id.downloadVideoName).text.toString())
    }

    @Test
    fun emptyDownloadListsSaySo() {
        // The home's downloads button with nothing downloaded, then the queue as the download notification opens it.
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        // Lets the home's fragment finish its setup before its binding is used.
        ShadowLooper.idleMainLooper()
        (home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment).binding.imgDownloads.performClick()
        val queue = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java, Intent().putExtra("TAB", "PROGRESS")).setup().get()
        for (screen in listOf(home, queue)) {
            var empty: View? = null
            until("empty message") { empty = screen.findViewById(R.id.img_zrp); empty?.isShown == true }
            val found = ArrayList<View>()
            // findViewsWithText matches views whose text contains the string, ignoring case;
            // single below requires exactly one such view.
            empty!!.findViewsWithText(found, app.getString(R.string.downloader_no_downloads), View.FIND_VIEWS_WITH_TEXT)
            val message = found.single() as TextView
            // ushr 24 takes the colour's alpha byte, so the message must not be fully transparent.
            assertTrue(message.isShown && message.height > 0 && message.currentTextColor ushr 24 > 0)
            assertFalse(screen.findViewById<View>(R.id.rv_downloads).isShown)
        }
    }
}
