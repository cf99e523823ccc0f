package com.velvatra.videodownloader

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.velvatra.videodownloader.fragments.BrowserFragment
import com.velvatra.videodownloader.fragments.HistoryViewAllFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The web engine under the browser's page: the page takes the frame the browser lays it out in, its title is the
 *  served page's, and a find counts the word's matches in the page it was served. */
@Implements(WebView::class)
class TestWebEngine : ShadowWebView() {
    var matches = -1

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean = Shadow.directlyOn(realView, View::class.java, "setFrame",
        ClassParameter.from(Int::class.javaPrimitiveType, left), ClassParameter.from(Int::class.javaPrimitiveType, top),
        ClassParameter.from(Int::class.javaPrimitiveType, right), ClassParameter.from(Int::class.javaPrimitiveType, bottom))

    @Implementation
    override fun getTitle(): String? = lastLoadedUrl?.let { Regex("<title>(.*)</title>").find(URL(it).readText())?.groupValues?.get(1) }

    @Implementation
    protected fun findAllAsync(find: String) {
        matches = if (find.isEmpty()) 0 else URL(lastLoadedUrl).readText().windowed(find.length).count { it == find }
    }
}

/** The browser, opened from the home's search on pages of a server on this machine: the page between its bars, its options, find in page, web links, found videos, history drawer and tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestWebEngine::class])
class DownloaderBrowserTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: HttpServer
    private val checked = AtomicInteger()
    private val clips = mapOf("/beach.mp4" to ByteArray(60_000) { (it % 199).toByte() }, "/hike.mp4" to ByteArray(80_000) { (it % 97).toByte() })
    private fun address(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @Before
    fun serve() {
        // The machine is online; search suggestions and the pages come from a server on it.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val pages = mapOf(
            "/videos.html" to "<html><head><title>Two videos</title></head><body><p>Holiday clips</p>" +
                "<video src=\"/a.mp4\"></video><video src=\"/b.mp4\"></video></body></html>",
            "/more.html" to "<html><head><title>More videos</title></head><body><video src=\"/c.mp4\"></video></body></html>",
            "/clips.html" to "<html><head><title>Clips</title></head><body><video src=\"/beach.mp4\"></video><video src=\"/hike.mp4\"></video></body></html>")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        clips.forEach { (path, body) ->
            server.createContext(path) { ex ->
                ex.responseHeaders.add("Content-Type", "video/mp4")
                val head = ex.requestMethod == "HEAD"
                ex.sendResponseHeaders(200, if (head) -1 else body.size.toLong())
                ex.responseBody.use { if (!head) it.write(body) }
            }
        }
        server.createContext("/") { ex ->
            val body = (pages[ex.requestURI.path] ?: "[\"example.com\",[\"example.com\"]]").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // Scripts and styles named like videos, served as pages.
        listOf("/js/video-player.js", "/css/video.css").forEach { path ->
            server.createContext(path) { ex ->
                ex.responseHeaders.add("Content-Type", "text/html")
                ex.sendResponseHeaders(200, -1)
                ex.close()
                checked.incrementAndGet()
            }
        }
        server.start()
        app.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE).edit()
            .putString("suggest_url", address("/?q=")).commit()
    }

    @After fun stop() = server.stop(0)

    private fun until(what: String, cond: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    private fun settle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /** The screen draws a frame, as a phone does while something slides. */
    private fun frame(a: Activity) = a.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

    private fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun shown(v: View) = v.isShown && v.width > 0 && v.height > 0

    private fun webView(browser: BrowserActivity): WebView {
        var fragment: BrowserFragment? = null
        until("browser page") {
            fragment = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) as? BrowserFragment
            fragment?.view != null
        }
        return fragment!!.requireView().findViewById(R.id.webView)
    }

    /** The engine has loaded the page the web view was sent to: it tells the page's title and that it finished. */
    private fun loaded(webView: WebView) {
        val url = shadowOf(webView).lastLoadedUrl
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, webView.title)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** The home's search: [typed] is typed in and searched; the browser it starts opens. */
    private fun browse(typed: String): BrowserActivity {
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val page = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment
        page.binding.webBox.performClick()
        ShadowLooper.idleMainLooper()
        val search = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as HistoryViewAllFragment
        val field = search.requireView().findViewById<EditText>(R.id.edSearchEngine)
        field.setText(typed)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, started).setup().get()
    }

    @Test
    fun typedAddressOpensInBrowser() {
        val browser = browse("example.com")
        assertEquals("https://example.com", browser.intent.getStringExtra("URL_EXTRA"))
        assertEquals("https://example.com", shadowOf(webView(browser)).lastLoadedUrl)
    }

    @Test
    fun pageFillsTheRoomBetweenTheBarsAndTheOptionsFindAndWebLinksShow() {
        val browser = browse(address("/videos.html"))
        val web = webView(browser)
        loaded(web)
        val b = browser.binding
        // The page has a real size, below the address bar and above the bottom bar.
        assertTrue(shown(web) && shown(b.editTextAddressBar) && shown(b.llBottomView))
        assertTrue(rect(web).top >= rect(b.toolbar).bottom && rect(web).bottom <= rect(b.llBottomView).top)
        assertTrue(web.height > rect(b.llBottomView).top / 2)
        // ⋮ opens the options panel, its arrow closes it.
        assertFalse(b.rlMoreOptions.isShown)
        b.actionMoreOptions.performClick()
        settle()
        listOf(b.findInPage, b.weblinks, b.print, b.screenshot, b.llOptionBookmarks, b.llOptionDownloads).forEach { assertTrue(shown(it)) }
        b.hideMoreOptions.performClick()
        settle()
        assertFalse(b.rlMoreOptions.isShown)
        assertTrue(shown(b.actionMoreOptions))
        // Find in page: its bar takes the bottom bar's place and finds the word on the page.
        b.actionMoreOptions.performClick()
        b.findInPage.performClick()
        settle()
        assertTrue(shown(b.findInthePageText) && shown(b.searchInpage) && shown(b.next) && shown(b.closeFindInPage))
        assertFalse(b.llBottomView.isShown || b.rlMoreOptions.isShown)
        b.searchInpage.setQuery("Holiday", false)
        settle()
        assertEquals(1, Shadow.extract<TestWebEngine>(web).matches)
        b.closeFindInPage.performClick()
        settle()
        assertTrue(shown(b.llBottomView) && !b.findInthePageText.isShown)
        // Web links: the sites' list in place of the options.
        b.actionMoreOptions.performClick()
        b.weblinks.performClick()
        settle()
        assertFalse(b.extraFeatures.isShown)
        assertTrue(shown(b.rvQuickJumps) && b.rvQuickJumps.childCount > 1)
        (0 until b.rvQuickJumps.childCount).forEach { assertTrue(shown(b.rvQuickJumps.getChildAt(it))) }
    }

    /** The clips page loads its two videos; once both are counted, the found-videos sheet is opened with its rows laid out. */
    private fun foundSheet(use: (browser: BrowserActivity, page: View, sheet: Dialog, videos: RecyclerView) -> Unit) {
        val browser = browse(address("/clips.html"))
        val web = webView(browser)
        loaded(web)
        val fragment = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) as BrowserFragment
        // Both load while the extraction thread is still busy, so each check waits its turn.
        val busy = CountDownLatch(1).also { fragment.extractionHandler!!.post { it.await() } }
        clips.keys.forEach { shadowOf(web).webViewClient.onLoadResource(web, address(it)) }
        busy.countDown()
        val page = fragment.requireView()
        until("two found videos") { page.findViewById<TextView>(R.id.videosFoundCount).text == "2" }
        page.findViewById<View>(R.id.floatingLayout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val videos = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        videos.measure(1080, 1920); videos.layout(0, 0, 1080, 1920)
        use(browser, page, sheet, videos)
    }

    @Test
    fun videosTickedInTheFoundSheetAreDownloadedByItsButton() = foundSheet { browser, page, sheet, videos ->
        (0 until 2).forEach { videos.getChildAt(it).findViewById<CheckBox>(R.id.videoFoundCheck).performClick() }
        sheet.findViewById<View>(R.id.downloadButton).performClick()
        val dir = runStartedDownload(browser)
        // Both are queued and downloaded, one after the other; the sheet and its count are emptied.
        until("both files") { dir.listFiles()?.sumOf { it.length() } == 140_000L }
        assertEquals(clips.values.map { it.toList() }.toSet(), dir.listFiles()!!.map { it.readBytes().toList() }.toSet())
        assertEquals(0, videos.adapter!!.itemCount)
        assertEquals("0", page.findViewById<TextView>(R.id.videosFoundCount).text)
    }

    @Test
    fun searchSpinnerStopsOnceResourcesNamedLikeVideosTurnOutNotToBe() {
        val browser = browse(address("/videos.html"))
        val web = webView(browser)
        loaded(web)
        listOf("/js/video-player.js", "/css/video.css").forEach { shadowOf(web).webViewClient.onLoadResource(web, address(it)) }
        val page = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames)!!.requireView()
        until("both resources checked") { checked.get() == 2 }
        until("spinner gone") { frame(browser); !page.findViewById<View>(R.id.progressBar).isShown && !shown(page.findViewById(R.id.loadingLayout)) }
    }

    @Test
    fun videoTickedAndDeletedInTheFoundSheetLeavesTheOtherAndItsCount() = foundSheet { _, page, sheet, videos ->
        videos.getChildAt(0).findViewById<CheckBox>(R.id.videoFoundCheck).performClick()
        sheet.findViewById<View>(R.id.closeButton).performClick()
        until("one video left, counted") { videos.adapter!!.itemCount == 1 && page.findViewById<TextView>(R.id.videosFoundCount).text == "1" }
    }

    @Test
    fun historyDrawerListsTheVisitedPagesAndTabsButtonOpensTheTabs() {
        val browser = browse(address("/videos.html"))
        val web = webView(browser)
        loaded(web)
        val b = browser.binding
        // A second page, typed in the address bar.
        b.editTextAddressBar.setText(address("/more.html"))
        b.editTextAddressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        loaded(web)

        b.imgShowHistory.performClick()
        // The drawer slides in as the screen draws its frames; it lists the pages, newest first.
        until("history rows") { frame(browser); b.drawerLayout.isDrawerOpen(GravityCompat.END) && b.rvHistory.childCount == 2 }
        settle()
        assertTrue(shown(b.rvHistory))
        assertEquals(listOf("More videos", "Two videos"), (0 until 2).map {
            b.rvHistory.getChildAt(it).findViewById<TextView>(R.id.visitedPageTitle).text.toString() })
        b.imgBackHistory.performClick()
        until("drawer closed") { frame(browser); !b.drawerLayout.isDrawerVisible(GravityCompat.END) }

        b.multipleTabs.performClick()
        var tabs: RecyclerView? = null
        until("tabs screen") {
            tabs = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames)?.takeIf { it is BrowserManager }
                ?.view?.findViewById(R.id.tabs_list)
            (tabs?.childCount ?: 0) > 0
        }
        assertTrue(shown(tabs!!))
        // The open tab is there, on its page (tabs of earlier runs may stand beside it).
        val titles = (0 until tabs!!.adapter!!.itemCount).map {
            tabs!!.scrollToPosition(it); settle()
            tabs!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tab_title).text.toString()
        }
        assertTrue(titles.toString(), "More videos" in titles)

        // New tab: the page shows again under the address of the new tab, with the bottom bar and its buttons.
        browser.findViewById<View>(R.id.tabs_new).performClick()
        until("new tab's page") { browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) is BrowserFragment }
        settle()
        assertEquals("https://www.google.com", shadowOf(web).lastLoadedUrl)
        assertEquals("https://www.google.com", b.editTextAddressBar.text.toString())
        assertTrue(shown(web) && shown(b.llBottomView) && shown(b.actionMoreOptions) && shown(b.multipleTabs) && shown(b.actionHome))
        b.actionMoreOptions.performClick()
        settle()
        assertTrue(shown(b.findInPage))
    }
}
