package com.velvatra.videodownloader

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.downloader.core.DownloadHelper
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

/** A video queued from the browser is downloaded from its server into the downloads folder and listed there. */
@RunWith(RobolectricTestRunner::class)
class DownloaderDownloadTest {
    @Test
    fun queuedVideoDownloadsAndIsListed() {
        val body = ByteArray(100_000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/clip.mp4") { ex ->
            ex.responseHeaders.add("Content-Type", "video/mp4")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/clip.mp4"
            val browser = Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("URL_EXTRA", url)).setup().get()
            DownloadHelper.downloadVideo(browser, "web", url, "clip")

            val app = ApplicationProvider.getApplicationContext<Application>()
            var start: Intent? = null
            for (i in 0 until 100) {
                start = shadowOf(app).nextStartedService ?: shadowOf(browser).nextStartedService
                if (start?.component?.className == DownloadManager::class.java.name) break
                Thread.sleep(50)
            }
            Robolectric.buildService(DownloadManager::class.java, start).create().startCommand(0, 1)
            val file = File(StorageUtils.getPublicDownloadedVideoStorageDir(), "clip.mp4")
            for (i in 0 until 200) {
                if (file.length() == body.size.toLong()) break
                Thread.sleep(50)
            }
            assertArrayEquals(body, file.readBytes())

            val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java, Intent().putExtra("TAB", "STORAGE")).setup().get()
            var list: RecyclerView? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                list = home.findViewById(R.id.rv_downloads)
                if ((list?.adapter?.itemCount ?: 0) > 0) break
                Thread.sleep(50)
            }
            assertEquals(1, list!!.adapter!!.itemCount)
        } finally {
            server.stop(0)
        }
    }
}
