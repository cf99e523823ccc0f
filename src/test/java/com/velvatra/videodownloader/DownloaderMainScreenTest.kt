package com.velvatra.videodownloader

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

/** The downloader's main screen: its home page, and the download sheet of a post link found on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class DownloaderMainScreenTest {
    @Test
    fun mainScreenShowsHomePage() {
        val activity = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.video_home_page) is NewHomePageFragment)
    }

    /** The tiles (or chips) that [list] draws, apart from each other and on screen, and the readable text [id] of each. */
    private fun tiles(list: RecyclerView, id: Int?): List<String> {
        val tiles = (0 until list.childCount).map { list.getChildAt(it) }
        tiles.forEachIndexed { i, a ->
            assertTrue("tile shown", list.isShown && a.width > 0 && a.height > 0 && a.right <= list.width && a.bottom <= list.height)
            tiles.drop(i + 1).forEach { b -> assertTrue("tiles apart", a.right <= b.left || b.right <= a.left || a.bottom <= b.top || b.bottom <= a.top) }
        }
        return tiles.sortedWith(compareBy({ it.top }, { it.left })).map { tile ->
            id?.let { tile.findViewById<TextView>(it) }?.also { assertTrue("text colour", it.isShown && Color.alpha(it.currentTextColor) > 0) }?.text?.toString() ?: ""
        }
    }

    @Test
    fun copiedPostLinkListsItsVideosAndPhotosInTheSheet() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val root = "http://127.0.0.1:${server.address.port}/"
        fun video(n: Int) = """{"type":"video","thumb":"","variants":[{"url":"${root}v$n-480.mp4","quality":"480"},{"url":"${root}v$n-720.mp4","quality":"720"}]}"""
        fun photo(n: Int) = """{"type":"photo","thumb":"","variants":[{"url":"${root}p$n.jpg","quality":"1080"}]}"""
        val post = "[${video(1)},${video(2)},${photo(1)},${photo(2)}]".toByteArray()
        server.createContext("/instagram/download/post") { ex -> ex.sendResponseHeaders(200, post.size.toLong()); ex.responseBody.use { it.write(post) } }
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, 1000); ex.responseBody.use { it.write(ByteArray(1000)) } }
        server.start()
        try {
            val app = ApplicationProvider.getApplicationContext<Context>()
            app.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE).edit().putString("root_url", root).commit()
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/abc/"))

            val activity = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
            var sheet: DownloadBottomSheet? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20)
                sheet = activity.supportFragmentManager.findFragmentByTag("INSTAGRAM") as? DownloadBottomSheet
                if (sheet?.view?.findViewById<View>(R.id.download_btn)?.isShown == true) break
            }
            val view = sheet!!.requireView()
            val videos = view.findViewById<RecyclerView>(R.id.video_recyclerView)
            assertEquals(listOf("480", "480"), tiles(videos, R.id.quality))
            assertEquals(2, tiles(view.findViewById(R.id.photo_recyclerView), null).size)

            // A video's quality opens the chips of its variants.
            videos.getChildAt(0).findViewById<View>(R.id.quality_view).performClick()
            repeat(5) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
            assertEquals(listOf("720P", "480P"), tiles(view.findViewById(R.id.quality_recyclerView), R.id.scriptP))
        } finally {
            server.stop(0)
        }
    }
}
