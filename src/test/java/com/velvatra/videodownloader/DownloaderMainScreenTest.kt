/*
 * Checks the downloader's home and the screens it leads to, reaching the home as a user does,
 * through the file manager's bottom bar in openHome. Each test first seeds state: history rows,
 * files in the downloads folder, media-player info, clipboard text, network capabilities, or a
 * downloader API root in shared preferences that points at a local HTTP server. It then opens the
 * screen and polls the main looper until the UI shows the result. Layout is checked through
 * on-screen rectangles, text colour alpha and non-zero sizes, and the player test reads the time
 * bar's drawn pixels. Downloads started from the post sheet are run with runStartedDownload and
 * compared byte for byte.
 */
package com.velvatra.videodownloader

import android.Manifest
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.resources.RemoteConfigUtils
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.ixrovel.addownplayer.ExoPlayerMainActivityFileManager
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import filemanager.files.fileexplorer.android.folder.R as AppR

/** The downloader's home, opened from the main screen's "Get videos": its bar, its history and recent downloads under their headers; its status-saver sheet; and the download sheet of a post link found on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class DownloaderMainScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Thirty rounds, each moving the main looper 100 ms of virtual time and then sleeping 20 ms of
     * real time, so results posted from worker threads get about 3 s of looper time to arrive.
     */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * The view's screen position and size as a Rect, so views in different parents can be
     * compared.
     */
    private fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun shown(v: View) = v.isShown && v.width > 0 && v.height > 0

    /** The main screen as the splash starts it, then its bottom bar's "Get videos": the downloader's home. */
    private fun openHome(): RocksDownloaderMainScreen {
        // Storage permissions are granted up front so the file manager screen does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        settle()
        // Empties the queue of activities the screen started during setup, so the next one read is
        // the one the bottom-bar click starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(AppR.id.downloder_btmnav).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RocksDownloaderMainScreen::class.java.name, intent.component?.className)
        // The home is built from the exact intent the click started.
        return Robolectric.buildActivity(RocksDownloaderMainScreen::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun homeShowsItsBarThenHistoryAndRecentDownloadsUnderTheirHeadersAndNoSpinner() {
        // The short pause keeps the two visits apart in time; the list is expected newest first at
        // the end of the test.
        HistorySQLite(app).apply { addVisitedPage("First page", "https://example.com/one"); Thread.sleep(5); addVisitedPage("Second page", "https://example.com/two") }
        val dir = StorageUtils.getPublicDownloadedVideoStorageDir()
        // Two 1000-byte files give the recent-downloads list its two rows.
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
            // childCount counts rows that are laid out, so both items must be on screen, not only
            // in the adapter.
            assertEquals(2, (list as RecyclerView).childCount)
        }
        assertEquals(listOf("Second page", "First page"), (0 until 2).map {
            b.recentHistory.getChildAt(it).findViewById<TextView>(R.id.visitedPageTitle).text.toString() })
        assertFalse(b.loader.isShown)
    }

    /** Where [bar] draws its thumb, as a position of [duration] ms: the end of its white run on the middle row, less the thumb's radius. */
    private fun drawnPosition(bar: View, duration: Long): Long {
        // Drawing into a bitmap needs the native graphics mode that the calling test sets.
        val bitmap = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
        // The rightmost pixel on the middle row whose red channel is above 200; last throws if
        // there is none.
        val end = (0 until bar.width).last { Color.red(bitmap.getPixel(it, bar.height / 2)) > 200 }
        // Pixels become time, multiplying before dividing to keep integer precision: with a 600 px
        // bar, density 2 and end 212, (212 - 12) × 60 000 / 600 gives 20 000 ms.
        return duration * (end - 6 * bar.resources.displayMetrics.density).toLong() / bar.width
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun recentDownloadPlaysPausesSeeksAndNamesThePlayingVideo() {
        val dir = StorageUtils.getPublicDownloadedVideoStorageDir()
        for (name in listOf("a.mp4", "b.mp4")) {
            val file = File(dir, name).apply { writeBytes(ByteArray(1000)) }
            // Registers each file with the media player shadow as 60 000 ms long, with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        val home = openHome()
        val row = (home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment).binding.rvRecent.getChildAt(0)
        val name = row.findViewById<TextView>(R.id.recent_name).text.toString()
        row.performClick()
        val intent = shadowOf(home).nextStartedActivity
        // Resolving through the package manager checks that the click's intent reaches the player
        // activity; the class name is then set so Robolectric can build it from that intent.
        assertEquals(ExoPlayerMainActivityFileManager::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val screen = Robolectric.buildActivity(ExoPlayerMainActivityFileManager::class.java, intent.setClassName(app, ExoPlayerMainActivityFileManager::class.java.name)).setup().get()
        val player = screen.player!!
        fun <T : View> v(id: Int) = screen.findViewById<T>(id)
        // Advances the main looper's virtual clock by ms, running what falls due; run(0) only runs
        // what is already due.
        fun run(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        val bar = v<DefaultTimeBar>(R.id.time_bar)
        // Playing: pause is shown and the bar follows the position.
        run(20_000)
        assertTrue(v<View>(R.id.pause_icon).isShown && !v<View>(R.id.play_button).isShown)
        // After 20 s of play, the thumb drawn on the bar must be within 1.5 s of 20 000 ms.
        assertTrue(abs(drawnPosition(bar, 60_000) - 20_000) < 1500)
        // Paused: play is shown and the position stays; play goes on.
        v<View>(R.id.pause_icon).performClick()
        // Read right after pause; the position must not move over the next 3 s.
        val paused = player.currentPosition
        run(3000)
        assertTrue(v<View>(R.id.play_button).isShown && !v<View>(R.id.pause_icon).isShown && player.currentPosition == paused)
        v<View>(R.id.play_button).performClick()
        run(2000)
        assertTrue(player.isPlaying && player.currentPosition > paused)
        // Rewind and fast-forward step 10 s.
        for ((id, step) in listOf(R.id.rewind_icon to -10_000, R.id.forward_icon to 10_000)) {
            val before = player.currentPosition
            v<View>(id).performClick()
            run(0)
            // Each button must move the position by its step, within 100 ms.
            assertTrue(abs(player.currentPosition - before - step) < 100)
        }
        // A drag on the bar (through the window) seeks where it ends; the bar then follows.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val y = at[1] + bar.height / 2f
        // Down at a quarter of the width, a move to half, and up at three quarters.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width / 4f, MotionEvent.ACTION_MOVE to bar.width / 2f, MotionEvent.ACTION_UP to bar.width * 3 / 4f))
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + x, y, 0))
        run(0)
        // Three quarters of 60 000 ms is 45 000 ms, allowed 500 ms either way.
        assertTrue(abs(player.currentPosition - 45_000) < 500)
        run(5000)
        // Five more seconds of play should put the drawn thumb near 50 000 ms.
        assertTrue(abs(drawnPosition(bar, 60_000) - 50_000) < 1500)
        // Next then previous: the title names the playing video.
        v<View>(R.id.next_button).performClick()
        assertNotEquals(name, v<TextView>(R.id.video_title).text.toString())
        v<View>(R.id.previous_button).performClick()
        assertEquals(name, v<TextView>(R.id.video_title).text.toString())
    }

    @Test
    fun statusSaverSheetRowsSayWhatEachOpens() {
        // Built directly, without openHome, since this test only needs the activity's listener
        // method.
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        settle()
        // Nothing on the home offers the sheet yet: it opens as the home's listener is asked to.
        home.showStatusSaverBottomSheet()
        settle()
        val sheet = ShadowDialog.getLatestDialog()
        val title = sheet.findViewById<TextView>(R.id.bottom_title)
        assertTrue(title.isShown && title.text.isNotEmpty())
        // Joins the text of every TextView under v, depth first, with spaces between; other views
        // add nothing.
        fun words(v: View): String = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).joinToString(" ") { words(v.getChildAt(it)) }.trim()
            else -> ""
        }
        // Each row: its section's name and its own label beside the saved count.
        val labels = listOf(R.id.wa_videos, R.id.wa_photos, R.id.wa_saved_status, R.id.tg_video, R.id.tg_photo, R.id.tg_saved_status).map { id ->
            val count = sheet.findViewById<TextView>(id)
            // The count's parent is its row, and the label is the row's one other TextView; single
            // fails on none or several.
            val row = count.parent as ViewGroup
            val label = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().single { it !== count }
            assertTrue(shown(count) && shown(label) && label.currentTextColor ushr 24 > 0)
            // Rect.intersect is true when the two rectangles overlap, so label and count must sit
            // apart.
            assertFalse(rect(label).intersect(rect(count)))
            // The section's name is the text of the first child of the row's parent, so rows with
            // the same label in different sections still differ.
            words((row.parent as ViewGroup).getChildAt(0)) + " " + label.text
        }
        // Six distinct strings mean no two rows read alike.
        assertEquals(6, labels.toSet().size)
    }

    /** The tiles (or chips) that [list] draws, apart from each other and on screen, and the readable text [id] of each. */
    private fun tiles(list: RecyclerView, id: Int?): List<String> {
        // Only the children the list has laid out count as tiles.
        val tiles = (0 until list.childCount).map { list.getChildAt(it) }
        tiles.forEachIndexed { i, a ->
            assertTrue("tile shown", list.isShown && a.width > 0 && a.height > 0 && a.right <= list.width && a.bottom <= list.height)
            // Every pair is checked once; two tiles are apart when one lies wholly to the left of,
            // right of, above or below the other.
            tiles.drop(i + 1).forEach { b -> assertTrue("tiles apart", a.right <= b.left || b.right <= a.left || a.bottom <= b.top || b.bottom <= a.top) }
        }
        // Reading order is top first, then left; with a null id each tile gives an empty string,
        // so only the count and layout matter.
        return tiles.sortedWith(compareBy({ it.top }, { it.left })).map { tile ->
            id?.let { tile.findViewById<TextView>(it) }?.also { assertTrue("text colour", it.isShown && Color.alpha(it.currentTextColor) > 0) }?.text?.toString() ?: ""
        }
    }

    @Test
    fun copiedPostLinkListsItsVideosAndPhotosInTheSheet() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val root = "http://127.0.0.1:${server.address.port}/"
        // Each video has a 480 and a 720 variant, and each photo one 1080 variant, all pointing at
        // this server.
        fun video(n: Int) = """{"type":"video","thumb":"","variants":[{"url":"${root}v$n-480.mp4","quality":"480"},{"url":"${root}v$n-720.mp4","quality":"720"}]}"""
        fun photo(n: Int) = """{"type":"photo","thumb":"","variants":[{"url":"${root}p$n.jpg","quality":"1080"}]}"""
        val post = "[${video(1)},${video(2)},${photo(1)},${photo(2)}]".toByteArray()
        server.createContext("/instagram/download/post") { ex -> ex.sendResponseHeaders(200, post.size.toLong()); ex.responseBody.use { it.write(post) } }
        // The / context answers every path that no longer context matches, with 1000 zero bytes,
        // so fetches of the variants resolve.
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, 1000); ex.responseBody.use { it.write(ByteArray(1000)) } }
        server.start()
        try {
            val app = ApplicationProvider.getApplicationContext<Context>()
            // commit writes the root URL synchronously, before the activity is built, so its post
            // API calls reach the local server.
            app.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE).edit().putString("root_url", root).commit()
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/abc/"))

            val activity = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
            var sheet: DownloadBottomSheet? = null
            // Up to 100 rounds of 50 ms looper time and 20 ms real time, until the sheet tagged
            // INSTAGRAM shows its download button.
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20)
                sheet = activity.supportFragmentManager.findFragmentByTag("INSTAGRAM") as? DownloadBottomSheet
                if (sheet?.view?.findViewById<View>(R.id.download_btn)?.isShown == true) break
            }
            val view = sheet!!.requireView()
            val videos = view.findViewById<RecyclerView>(R.id.video_recyclerView)
            // Each video tile shows the quality of its first variant.
            assertEquals(listOf("480", "480"), tiles(videos, R.id.quality))
            // A null id checks only the photo tiles' layout and their count.
            assertEquals(2, tiles(view.findViewById(R.id.photo_recyclerView), null).size)

            // A video's quality opens the chips of its variants.
            videos.getChildAt(0).findViewById<View>(R.id.quality_view).performClick()
            repeat(5) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
            // The chips list the variants in the reverse of their order in the answer, each with a
            // P added.
            assertEquals(listOf("720P", "480P"), tiles(view.findViewById(R.id.quality_recyclerView), R.id.scriptP))
        } finally {
            server.stop(0)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun copiedPostWithOneVideoOrOnePhotoShowsTheItemAndDownloadsIt() {
        // A repeating byte pattern, so the saved file can be matched to this body exactly.
        val clip = ByteArray(50_000) { (it % 13).toByte() }
        // A real 64 by 48 red PNG, encoded in memory.
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val root = "http://127.0.0.1:${server.address.port}/"
        // The post API answers a post with its one item: the clip's post a video, the other a photo.
        server.createContext("/instagram/download/post") { ex ->
            val (type, file) = if (String(ex.requestBody.readBytes()).contains("clip")) "video" to "clip.mp4" else "photo" to "photo.jpg"
            val post = """[{"type":"$type","thumb":"","variants":[{"url":"$root$file","quality":"720"}]}]""".toByteArray()
            ex.sendResponseHeaders(200, post.size.toLong()); ex.responseBody.use { it.write(post) }
        }
        for ((path, body) in listOf("/clip.mp4" to clip, "/photo.jpg" to photo)) server.createContext(path) { ex ->
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            app.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE).edit().putString("root_url", root).commit()
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/clip/"))
            val home = openHome()
            // The video's sheet part is the one with its metadata, the photo's the one with its ad holder.
            for ((part, body) in listOf(R.id.videometadataholder to clip, R.id.native_ad_insta_img_btmsheet to photo)) {
                var item: View? = null
                for (i in 0 until 100) {
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20)
                    val sheet = home.supportFragmentManager.findFragmentByTag("INSTAGRAM") as? DownloadBottomSheet
                    // The item is the part's parent, taken only once it is shown and its
                    // downloadCompletedExt text contains Size.
                    item = (sheet?.view?.findViewById<View>(part)?.parent as? View)
                        ?.takeIf { it.isShown && it.findViewById<TextView>(R.id.downloadCompletedExt).text.contains("Size") }
                    if (item != null) break
                }
                // The sheet shows the item alone: its name (the video's with a rename button), size and download.
                val sheet = (home.supportFragmentManager.findFragmentByTag("INSTAGRAM") as DownloadBottomSheet).requireView()
                assertTrue(shown(item!!.findViewById(R.id.downloadButton)) && item.findViewById<TextView>(R.id.videofileName).text.isNotEmpty())
                if (body === clip) assertTrue(shown(item.findViewById(R.id.rename)))
                // The sheet's multi-item download button and its loader are both hidden while one
                // item shows.
                assertFalse(sheet.findViewById<View>(R.id.download_btn).isShown || sheet.findViewById<View>(R.id.loader).isShown)
                item.findViewById<View>(R.id.downloadButton).performClick()
                // The click starts the download service from the home; runStartedDownload runs it.
                val dir = runStartedDownload(home)
                // Polls up to 100 × 50 ms for a file equal to this pass's body; the clip from the
                // first pass stays in the folder, so the match is by content, not by count.
                for (i in 0 until 100) { if (dir.listFiles()?.any { it.readBytes().contentEquals(body) } == true) break; Thread.sleep(50) }
                assertTrue(dir.listFiles()!!.any { it.readBytes().contentEquals(body) })
                clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/photo/"))
                // The second pass relies on this focus change making the home read the new link.
                home.onWindowFocusChanged(true)
            }
        } finally {
            server.stop(0)
        }
    }

    // The reels entry (on by the defaults the splash loads): offline, a tap says there is no connection. Online, the first tap
    // shows how to copy a reel's link; the next, with no Instagram installed, offers the browser or the store in a sheet.
    @Test
    fun reelsEntryShowsItsHelpOnceThenOffersInstagram() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        RemoteConfigUtils.setFirebaseRemoteConfig(app) {}
        val home = openHome()
        val reels = home.findViewById<View>(R.id.reels)
        assertTrue(shown(reels))
        // A capabilities object with no capabilities at all, so the active network has no
        // internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        reels.performClick(); settle()
        // Collects the views in the latest dialog whose text contains the message.
        val said = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "No internet connection", View.FIND_VIEWS_WITH_TEXT) }
        assertTrue(said.isNotEmpty())
        // Adding NET_CAPABILITY_INTERNET puts the active network online for the next taps.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        reels.performClick(); settle()
        // The help screen is built from the intent the second tap started.
        val help = Robolectric.buildActivity(ReelsHelpScreen::class.java, shadowOf(home).nextStartedActivity).setup().get()
        help.findViewById<View>(R.id.reels_help_ok).performClick()
        assertTrue(help.isFinishing)
        reels.performClick(); settle()
        val sheet = ShadowDialog.getLatestDialog()
        // The third tap's dialog must be showing, with its browser, store and cancel options all
        // drawn.
        assertTrue(sheet.isShowing && listOf(R.id.open_browser, R.id.open_play_store, R.id.insta_cancel).all { shown(sheet.findViewById(it)) })
    }
}
