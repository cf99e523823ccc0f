/*
 * Tests the share tool end to end under Robolectric: home tabs, the send picker's tabs, sort popup
 * and search, history filtering, the receive permission dialog, web share over HTTP, and a nearby
 * transfer. Media comes either from the nested Media provider, which lists the files in the shared
 * images list, or from TestMediaStore with addMediaFile. Each screen is reached by capturing the
 * intent a click starts and building that activity from it. Every wait goes through await, which
 * advances the main looper clock between polls. Web share controllers are kept in webShares and
 * torn down after each test; HTTP calls run on a daemon thread through call.
 */
package shareit.sharekar.midrop.easyshare.copydata

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.filemanager.pro.TestMediaStore
import com.simplemobiletools.filemanager.pro.addMediaFile
import com.telrevan.sharekar.midrop.easyshare.copydata.fragments.ShareOnMainFragment
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase
import shareit.sharekar.midrop.easyshare.copydata.fragments.SendSummaryFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The share tool: its home, the file picker of a category, the receive permission dialog, web share serving a picked file and taking
 * one uploaded from the browser, and a file sent to a nearby receiver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareToolTest {
    /** The device's media store, holding the images that the test makes. */
    class Media : ContentProvider() {
        /**
         * Returning true marks the provider ready once Robolectric registers it.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            // With no projection, each row carries only the file path.
            val columns = projection ?: arrayOf(MediaStore.MediaColumns.DATA)
            return MatrixCursor(columns).apply {
                // Only the external images URI returns rows, one per file in images; any other URI
                // gets an empty cursor with the asked columns.
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) images.forEach { f ->
                    addRow(columns.map {
                        when (it) {
                            // Each requested column is filled from the file itself. Any column
                            // other than name, path and size gets the modification time in
                            // seconds, since lastModified is in milliseconds.
                            MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                            MediaStore.MediaColumns.DATA -> f.path
                            MediaStore.MediaColumns.SIZE -> f.length()
                            else -> f.lastModified() / 1000
                        }
                    })
                }
            }
        }
        /**
         * The provider is read-only: inserts return null, and deletes and updates report zero
         * rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Shared by the provider and the tests; image() replaces its content, so each test sees only
     * its own file.
     */
    companion object { val images = ArrayList<File>() }

    /**
     * Writes 3000 bytes repeating the values 0 to 250, then makes that file the only entry and
     * registers Media as the media store authority. For example, image("beach.jpg") gives a
     * provider that lists beach.jpg alone.
     */
    private fun image(name: String) = File(Environment.getExternalStorageDirectory(), name).apply {
        parentFile!!.mkdirs(); writeBytes(ByteArray(3000) { (it % 251).toByte() })
    }.also { images.clear(); images += it; Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY) }

    /**
     * Up to 500 polls, each advancing the looper clock by 20 ms and sleeping 10 ms. Exceptions
     * from get count as "not yet", so casts or lookups on views not yet built are retried instead
     * of failing.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); runCatching { get() }.getOrNull()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly; hidden views are
     * skipped, so an off-screen duplicate is not found.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The list row that shows [text]. */
    private fun row(root: View, text: String): View {
        // Climbs from the text view to the direct child of a RecyclerView; the text must sit
        // inside a list row for the loop to end.
        var v = await { find(root, text) }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun openImages(): MainActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // All four category tabs must be visible before the images tab is tapped.
        for (id in listOf(R.id.imagesTab, R.id.videosTab, R.id.audiosTab, R.id.pdfsTab)) assertTrue(home.findViewById<View>(id).isShown)
        home.findViewById<View>(R.id.imagesTab).performClick()
        val intent = await { shadowOf(home).nextStartedActivity }
        // The started intent must carry FOR_IMAGES, and MainActivity is then built from that same
        // intent.
        assertTrue(intent.getBooleanExtra("FOR_IMAGES", false))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun homeOpensTheImagesItHolds() {
        val file = image("beach.jpg")
        val screen = openImages()
        // The row's parent being exactly a RecyclerView confirms the image was listed as a row,
        // not just shown as text somewhere.
        assertEquals(RecyclerView::class.java, row(screen.window.decorView, file.name).parent.javaClass)
    }

    @Test
    fun pickingAFileFillsTheSendList() {
        val file = image("party.jpg")
        val screen = openImages()
        // Tapping the row is expected to pick the file, so the picker's items must come to contain
        // its path. The send bar count must then read "1".
        row(screen.window.decorView, file.name).performClick()
        val picker = screen.getShareFragment()!!
        await { picker.items?.takeIf { list -> list.any { it.path == file.path } } }
        assertEquals("1", await { picker.binding.sendBar.selectedCount.text.toString().takeIf { it == "1" } })
    }

    /** Send's picker: the videos, documents and PDFs tabs list their files, find them by name, sort by name and size,
     *  and the file found in each joins the send list. */
    @Test @Config(qualifiers = "h1200dp")
    fun pickerTabsListFindAndSortTheirFiles() {
        // Uses TestMediaStore instead of Media, so addMediaFile fills the store for all types.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        val docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        // Each entry holds a tab label, a search query and its files. Each query matches exactly
        // one file ignoring case: "holi" finds holiday.mp4, "cv" finds cv_anna.docx and "inv"
        // finds Invoice.pdf.
        val tabs = listOf(
            Triple(R.string.tab_videos, "holi", listOf(app.addMediaFile("Movies", "holiday.mp4", "video/mp4", 3000),
                app.addMediaFile("Movies", "Birthday.mp4", "video/mp4", 1000), app.addMediaFile("DCIM", "clip.mp4", "video/mp4", 2000))),
            Triple(R.string.tab_documents, "cv", listOf(app.addMediaFile("Documents", "letter.docx", docx, 800),
                app.addMediaFile("Documents", "cv_anna.docx", docx, 300))),
            Triple(R.string.tab_pdfs, "inv", listOf(app.addMediaFile("Download", "Invoice.pdf", "application/pdf", 400),
                app.addMediaFile("Documents", "report.pdf", "application/pdf", 900))))
        // Sets a duration on every row of the external files table, so the videos carry a running
        // time.
        app.contentResolver.update(MediaStore.Files.getContentUri("external"), ContentValues().apply { put("duration", 5000) }, null, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.sendButton).performClick()
        // Send's click starts MainActivity, which is built from the captured intent.
        val screen = Robolectric.buildActivity(MainActivity::class.java, await { shadowOf(home).nextStartedActivity }).setup().get()
        val root = screen.window.decorView
        val picker = screen.getShareFragment()!!
        for ((tab, query, files) in tabs) {
            (await { find(root, screen.getString(tab)) }.parent as View).performClick()
            // The active tab's chip reads its word.
            assertTrue(Color.alpha((await { find(root, screen.getString(tab)) } as TextView).currentTextColor) > 0)
            val names = files.map { it.name }
            // The tab's list is located through the row of its first file.
            val list = row(root, names[0]).parent as RecyclerView
            // Maps each visible child to the name it shows, in display order, and waits until all
            // the tab's names are visible.
            fun shown() = await { (0 until list.childCount).mapNotNull { i -> names.firstOrNull { find(list.getChildAt(i), it) != null } }.takeIf { it.size == names.size } }
            fun sortBy(word: Int) {
                picker.binding.filterButton.performClick()
                // The sort popup is read from the application's latest popup window, so the filter
                // button must have opened a fresh one.
                val popup = shadowOf(app).latestPopupWindow.contentView
                // All three sort words must be drawn with a non-transparent color before one is
                // chosen.
                for (w in listOf(R.string.sort_newest_first, R.string.sort_name_a_z, R.string.sort_largest_first))
                    assertTrue(Color.alpha((find(popup, screen.getString(w)) as TextView).currentTextColor) > 0)
                (find(popup, screen.getString(word))!!.parent as View).performClick()
                // A choice takes effect only after applyButton is tapped.
                popup.findViewById<View>(R.id.applyButton).performClick()
            }
            sortBy(R.string.sort_name_a_z)
            // The videos in lowercase name order read Birthday.mp4, clip.mp4, holiday.mp4. Largest
            // first then compares the real file lengths, so it follows whatever sizes were
            // written.
            assertEquals(names.sortedBy { it.lowercase() }, shown())
            sortBy(R.string.sort_largest_first)
            assertEquals(files.sortedByDescending { it.length() }.map { it.name }, shown())
            picker.binding.searchInput.setText(query)
            val match = files.single { it.name.contains(query, true) }
            // Exactly one of the tab's names must remain visible after the search text is set.
            assertEquals(listOf(match.name), await { names.filter { find(list, it) != null }.takeIf { it.size == 1 } })
            row(root, match.name).performClick()
            await { picker.items?.takeIf { list -> list.any { it.path == match.path } } }
            // Clearing the search makes the next tab start unfiltered.
            picker.binding.searchInput.setText("")
        }
    }

    /** Send's picker: in each tab a file's select button has a size and a picture; a tap on it opens the file's own bar
     *  (share, move, delete, more) and its picture turns to picked. */
    @Test
    fun aFilesSelectButtonOpensItsBarInEachTab() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        // The file sits under ShareOn, and the true flag records it in history as received.
        val got = File(Environment.getExternalStorageDirectory(), "ShareOn/got.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2000)) }
        TransferredFilesDatabase.getInstance(app).transferredFilesDao().insertTransferredFile(got.path, got.name, true)
        // Each entry holds a tab label, a file and the id of that tab's select button, which
        // differs between tabs.
        val tabs = listOf(Triple(R.string.tab_history, got, R.id.ivStatus),
            Triple(R.string.tab_videos, app.addMediaFile("Movies", "holiday.mp4", "video/mp4", 3000), R.id.idLowerH2),
            Triple(R.string.tab_pdfs, app.addMediaFile("Download", "Invoice.pdf", "application/pdf", 400), R.id.idLowerH2),
            Triple(R.string.tab_documents, app.addMediaFile("Documents", "cv.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 300), R.id.file_menu),
            Triple(R.string.tab_images, app.addMediaFile("DCIM", "beach.jpg", "image/jpeg", 4000), R.id.imageBadge))
        app.contentResolver.update(MediaStore.Files.getContentUri("external"), ContentValues().apply { put("duration", 5000) }, null, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.sendButton).performClick()
        val screen = Robolectric.buildActivity(MainActivity::class.java, await { shadowOf(home).nextStartedActivity }).setup().get()
        val bar = screen.getShareFragment()!!.binding.sendBar
        for ((tab, file, id) in tabs) {
            (await { find(screen.window.decorView, screen.getString(tab)) }.parent as View).performClick()
            // The button must be laid out with a height before it is tapped, and its current
            // drawable is kept to compare afterwards.
            val button = row(screen.window.decorView, file.name).findViewById<ImageView>(id)
            val unpicked = button.drawable.current
            assertTrue(button.isShown && button.height > 0)
            button.performClick()
            await { bar.barActions.takeIf { it.isShown } }
            // After the tap the button must show a different drawable object, meaning its picture
            // changed to picked.
            assertNotSame(unpicked, button.drawable.current)
            // Tapping the scrim closes the file's bar before the next tab is tried.
            bar.actionScrim.performClick()
        }
    }

    /** History's sort popup reads All / Received / Sent; Received and Sent each keep only their own records. */
    @Test
    fun historySortPopupFiltersReceivedAndSentRecords() {
        val app = RuntimeEnvironment.getApplication()
        val got = File(Environment.getExternalStorageDirectory(), "ShareOn/got.jpg")
        val gave = File(Environment.getExternalStorageDirectory(), "Download/gave.pdf")
        // got is stored as incoming and gave as outgoing, so each filter should keep exactly one
        // of them.
        for ((f, incoming) in listOf(got to true, gave to false)) {
            f.parentFile!!.mkdirs(); f.writeBytes(ByteArray(2000))
            TransferredFilesDatabase.getInstance(app).transferredFilesDao().insertTransferredFile(f.path, f.name, incoming)
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.historyButton).performClick()
        val screen = Robolectric.buildActivity(MainActivity::class.java, await { shadowOf(home).nextStartedActivity }).setup().get()
        val root = screen.window.decorView
        // Waits until exactly n of the two names are visible; with the All filter both show.
        fun shown(n: Int) = await { listOf(got.name, gave.name).filter { find(root, it) != null }.takeIf { it.size == n } }
        assertEquals(listOf(got.name, gave.name), shown(2))
        for ((word, kept) in listOf(R.string.filter_received to got.name, R.string.filter_sent to gave.name)) {
            screen.findViewById<View>(R.id.filterAnchor).performClick()
            val popup = shadowOf(app).latestPopupWindow.contentView
            // Each popup row is awaited until it has a height, so color and text are checked only
            // on laid-out rows.
            val rows = listOf(R.string.filter_all, R.string.filter_received, R.string.filter_sent).map { w ->
                await { (find(popup, screen.getString(w)) as TextView?)?.takeIf { it.height > 0 } }
            }
            // The row's word is the assertion message, so a failure names the unreadable row.
            rows.forEach { assertTrue(it.text.toString(), Color.alpha(it.currentTextColor) > 0) }
            // A row is tapped as a whole: its word sits in it.
            (rows.single { it.text.toString() == screen.getString(word) }.parent as View).performClick()
            assertEquals(listOf(kept), shown(1))
        }
    }

    /** Receive without the nearby permissions: the dialog is an opaque card, its words and button readable, with the
     *  asking state's picture first and the settings state's once the user denies them. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun receiveAsksForThePermissionsOnAReadableCard() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.receiveButton).performClick()
        // Waits for the dialog showing the expected state. It draws the card and requires a fully
        // opaque pixel at mid-width, 4 px from the top. It checks that the message and button have
        // text, height and a visible color and that the other state is hidden, then returns the
        // action button.
        fun card(shown: Int, hidden: Int): View {
            val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(shown).isShown } }
            val root = dialog.findViewById<View>(R.id.messageText).parent as View
            val pixels = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            assertEquals(255, Color.alpha(pixels.getPixel(root.width / 2, 4)))
            for (id in listOf(R.id.messageText, R.id.actionButton)) dialog.findViewById<TextView>(id).let {
                assertTrue(it.text.isNotBlank() && it.height > 0 && Color.alpha(it.currentTextColor) > 0) }
            assertTrue(dialog.findViewById<View>(shown).height > 0 && !dialog.findViewById<View>(hidden).isShown)
            return dialog.findViewById(R.id.actionButton)
        }
        card(R.id.authorizeContainer, R.id.settingsContainer).performClick()
        // Answers the last permission request the home made, denying every permission it asked
        // for.
        val asked = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        card(R.id.settingsContainer, R.id.authorizeContainer)
    }

    /** Web share over the same Wi-Fi, and the address that it shows to the user for the browser. */
    private fun openWebShare(): Pair<WebShare, String> {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Marks the web share intro as already seen so that the screen opens straight to its
        // actions.
        app.getSharedPreferences("shareon_prefs", Context.MODE_PRIVATE).edit().putBoolean("key_web_share_intro_first_time", false).commit()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // A Wi-Fi transport on the active network lets the screen report a connection and start
        // its server.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Each controller is recorded so that the After method can destroy it and free the port.
        val web = Robolectric.buildActivity(WebShare::class.java).setup().also { webShares += it }.get()
        await { web.findViewById<View>(R.id.btn2) }.performClick()
        val status = await { web.findViewById<TextView>(R.id.wifiStatusText)?.takeIf { it.text.toString() == web.getString(R.string.wifi_connected) } }
        assertTrue(Color.alpha(status.currentTextColor) > 0)
        // The screen's address text is awaited until it starts with http, and that text becomes
        // the base URL for requests.
        return web to await { web.findViewById<TextView>(R.id.serverAddressText)?.text?.toString()?.takeIf { it.startsWith("http") } }
    }

    private val webShares = ArrayList<ActivityController<WebShare>>()

    /** Closing the screen stops its server, so the next test can have the port. */
    @After
    fun closeWebShares() = webShares.forEach { it.pause().stop().destroy() }

    /**
     * A single daemon thread runs blocking HTTP calls off the main thread, which keeps being idled
     * by await.
     */
    private val pool = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
    /** Runs [job] off the main thread; a try that fails (the server may not listen yet) is made again. */
    private fun <T> call(job: () -> T): T {
        // A failed attempt, for example a refused connection before the server listens, is
        // resubmitted. A finished successful future returns its value.
        var f = pool.submit<T> { job() }
        return await { if (f.isDone && runCatching { f.get() }.isFailure) f = pool.submit<T> { job() }; f.takeIf { it.isDone }?.get() }
    }

    @Test
    fun webShareServesAPickedFile() {
        val file = image("notes.jpg")
        val (web, base) = openWebShare()
        fun get(path: String) = call { URL(base + path).readBytes() }

        // The server's /message page must return HTML.
        assertTrue(String(get("/message")).contains("<html"))
        await { web.findViewById<View>(R.id.actionButton)?.takeIf { it.isShown } }.performClick()
        (await { find(web.window.decorView, web.getString(R.string.tab_images)) }.parent as View).performClick()
        row(web.window.decorView, file.name).performClick()
        await { web.findViewById<View>(R.id.sendButton)?.takeIf { it.isShown } }.performClick()
        // The picked file must reach the sent items before /send_file is fetched, or the server
        // has nothing to serve.
        await { web.getSentItems()?.takeIf { it.isNotEmpty() } }
        // The bytes served must equal the file's own bytes.
        assertArrayEquals(file.readBytes(), get("/send_file"))
        // The whole batch is sent: the progress screen gives way to the result.
        await { web.supportFragmentManager.fragments.firstOrNull { it is SendSummaryFragment } }
    }

    @Test
    fun aFileUploadedFromTheBrowserLandsInTheReceivedFolder() {
        val (_, base) = openWebShare()
        // 70,000 bytes with a repeating pattern, larger than a single small buffer, so truncation
        // or reordering would fail the comparison.
        val bytes = ByteArray(70_000) { (it * 7 % 253).toByte() }
        fun post(path: String, body: ByteArray, id: String? = null) = call {
            (URL(base + path).openConnection() as HttpURLConnection).run {
                requestMethod = "POST"; doOutput = true
                id?.let { setRequestProperty("item_id", it) }
                outputStream.use { it.write(body) }
                inputStream.use { String(it.readBytes()) }
            }
        }
        // A body that is no list adds nothing, and the app stays up.
        assertEquals("pong", post("/", "not a list".toByteArray()))
        // The browser lists the files that it uploads, then sends each one's bytes.
        assertEquals("pong", post("/", """[{"name":"report.txt","size":${bytes.size},"id":"u1"}]""".toByteArray()))
        // The item_id header ties the body to the entry listed as u1, whose name decides the saved
        // file.
        assertEquals("pong", post("/message", bytes, "u1"))
        // The upload is saved under ShareOn with the listed name, report.txt.
        assertArrayEquals(bytes, File(Environment.getExternalStorageDirectory(), "ShareOn/report.txt").readBytes())
    }

    @Test
    fun aFileSentToANearbyReceiverArrivesWholeAndTheProgressScreenShowsIt() {
        val file = image("trip.jpg")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The fromHome extra opens MainActivity as the receiving side, alongside a sender opened
        // through the images tab.
        val receiver = Robolectric.buildActivity(MainActivity::class.java, Intent(home, MainActivity::class.java).putExtra("fromHome", true)).setup().get()
        val sender = openImages()
        row(sender.window.decorView, file.name).performClick()
        await { sender.getShareFragment()!!.items?.takeIf { it.isNotEmpty() } }
        // The sender must already hold a picked item before send is triggered.
        sender.onSendClicked()
        // The sender lists the receiver it found; the user taps it.
        await { find(sender.window.decorView, receiver.getDeviceName()!!) }.performClick()
        val received = File(Environment.getExternalStorageDirectory(), "ShareOn/" + file.name)
        // Waiting for the full length first avoids comparing a file that is still being written.
        await { received.takeIf { it.length() == file.length() } }
        assertArrayEquals(file.readBytes(), received.readBytes())
        // Both sides must show their result title with a count of 1.
        await { find(receiver.window.decorView, receiver.getString(R.string.result_title_advertiser, 1)) }
        await { find(sender.window.decorView, sender.getString(R.string.result_title_discoverer, 1)) }
        // The sent file is in the history once, though both its sent and its saved news arrive.
        val history = TransferredFilesDatabase.getInstance(sender).transferredFilesDao()
        fun sent() = history.getAll().filter { it.isSent && it.name == file.name }
        await { sent().takeIf { it.isNotEmpty() } }
        // The pause lets a second notice arrive, so that a duplicate history record would show up
        // in the count.
        Thread.sleep(300)
        assertEquals(1, sent().size)
    }
}
