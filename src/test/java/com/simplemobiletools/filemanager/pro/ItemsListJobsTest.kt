/*
 * Drives the main screen, the bin and the new-files screen under Robolectric, and checks the
 * ItemsListFragment lists they show against files each test writes under external storage or
 * inserts into MediaStore. main() builds the main screen, open() and openWork() bring a list up,
 * pages() finds the list fragments, rows() waits for a list's adapter and reads its names, and
 * tap() and act() click rows and bottom-bar buttons. Lists load through posted and background
 * work, so each click or call is followed by settle() or by rows() before anything is asserted.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.graphics.Rect
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.BackgroundAudioPlayerActivity
import com.example.common_player.activity.CommonPlayerMainActivity
import com.rajat.pdfviewer.PdfViewerActivity
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.adapters.ItemsListAdapter
import com.simplemobiletools.filemanager.pro.shareon.ShareOnFileActionBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile
import java.util.concurrent.TimeUnit

/** The list behind the folder, category, bin and recent screens, on files each test makes. */
@RunWith(RobolectricTestRunner::class)
class ItemsListJobsTest {
    /**
     * Read fresh on each access, so it is always the Application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The external storage directory that Robolectric provides; every relative path passed to
     * file() resolves under it.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Runs before each test and grants storage access on the shadow application, so the screens
     * find those permissions already granted.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Fifty rounds of advancing the main looper by 100 ms and sleeping 20 ms come to 5 s of looper
     * time and about 1 s of real time, which gives delayed posts and background threads time to
     * finish.
     */
    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * Creates any missing parent folders and writes the text, "x" by default; the File is returned
     * so a test can check it afterwards.
     */
    private fun file(path: String, text: String = "x") = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    // The main screen as the splash starts it, onboarding done; a folder or category opened as its tiles do.
    private fun main() = Robolectric.buildActivity(FileManagerMainActivity::class.java,
        Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get().also { settle() }

    /**
     * Id 0 with a folder path is how these tests browse a folder. Pass an existing screen to open
     * several lists on it; by default a new main screen is built for each call.
     */
    private fun open(id: Int, path: String, main: FileManagerMainActivity = main()): Pair<FileManagerMainActivity, ItemsListFragment> {
        // The three trailing nulls leave the call's optional arguments unset.
        main.onCategoryClickElse(id, path, false, null, null, null)
        settle()
        // A category's own list: the first tab, not its hidden-files tab.
        return main to pages(main).first { it.folderClicked == id && it.arguments!!.getString("docMime") == null && it.arguments!!.getInt("tab") <= 0 }
    }

    // The lists on screen: the plain list, or the pages of the category tabs.
    private fun pages(main: FileManagerMainActivity): List<ItemsListFragment> {
        // Some screens hold their lists directly and others inside a pager, so both places are
        // searched.
        val fragments = main.supportFragmentManager.fragments
        // When no list sits directly on the screen, the lists are the pager's child fragments;
        // first() throws when neither kind of fragment exists.
        return fragments.filterIsInstance<ItemsListFragment>().ifEmpty {
            fragments.filterIsInstance<ItemsListViewPagerFragment>().first().childFragmentManager.fragments.filterIsInstance<ItemsListFragment>()
        }
    }

    // A file as MediaStore holds it: Robolectric's provider makes the path from the folder and the name; the media type,
    // which a device's scanner fills in, is set after.
    private fun media(uri: Uri, dir: String, name: String, mime: String): File {
        // The !! fails the test at once if the provider refuses the row.
        val row = app.contentResolver.insert(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.RELATIVE_PATH, dir); put(MediaStore.MediaColumns.MIME_TYPE, mime)
        })!!
        // The media type comes from the MIME type's first part: "image/png" gives
        // MEDIA_TYPE_IMAGE, and "application/pdf" matches no key and gives MEDIA_TYPE_NONE.
        val type = mapOf("image" to MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "audio" to MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO,
            "video" to MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)[mime.substringBefore('/')] ?: MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
        // Updates only this row's MEDIA_TYPE column, leaving the name, folder and MIME type from
        // the insert.
        app.contentResolver.update(row, ContentValues().apply { put(MediaStore.Files.FileColumns.MEDIA_TYPE, type) }, null, null)
        // Reads back the DATA path that the provider built, then writes a real file there, so a
        // list that checks the disk finds it.
        return app.contentResolver.query(row, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)) }.apply { parentFile!!.mkdirs(); writeText("x") }
    }

    // Selects [paths] and taps a button of the bottom action bar.
    private fun act(main: FileManagerMainActivity, f: ItemsListFragment, button: Int, vararg paths: String) {
        // Writes full paths straight into the adapter's selected keys, skipping the long press
        // that would otherwise select them.
        f.mainAdapter!!.selectedKeys.addAll(paths)
        // The button is looked up on the activity's view tree, because the bottom bar belongs to
        // the activity.
        main.findViewById<View>(button).performClick()
        settle()
    }

    /**
     * Casts the newest dialog to AppCompat's AlertDialog; if the newest dialog is of another
     * class, the cast throws.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Searches depth first and returns the first EditText in the tree, or null when there is none.
     */
    private fun View.editText(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }

    // The names the list shows, once it has loaded (a category reads MediaStore off the main thread).
    private fun rows(f: ItemsListFragment): List<String> {
        // Polls up to 100 times while the view or its adapter is missing; once both exist, the
        // remaining rounds do nothing. In the worst case this waits about 10 s of looper time and
        // 5 s of real time.
        repeat(100) { if (f.view == null || f.binding.itemListRv.adapter == null) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
        // The error names the list's id, its arguments, whether it is added and its lifecycle
        // state, so a list that never appeared can be told apart from an empty one.
        val adapter = f.view?.let { f.binding.itemListRv.adapter as ItemsListAdapter? } ?: error("list ${f.folderClicked} ${f.arguments} not shown: added ${f.isAdded}, state ${f.lifecycle.currentState}")
        // Names come in adapter order, which is the order on screen, so tests can compare them as
        // lists.
        return adapter.listItems.map { it.name }
    }

    // A row of the list, scrolled to and tapped as a finger does: through the row view's own click.
    private fun tap(f: ItemsListFragment, name: String) {
        // Gives -1 when no row has that name; the view holder lookup then returns null and the
        // error below prints the rows.
        val i = f.mainAdapter!!.listItems.indexOfFirst { it.name == name }
        // Scrolling first makes the row's view holder bound, and one looper idle lays it out
        // before the click.
        f.binding.itemListRv.scrollToPosition(i); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        (f.binding.itemListRv.findViewHolderForAdapterPosition(i) ?: error("$name not on screen: ${rows(f)}")).itemView.performClick(); settle()
    }

    // From the main screen: the storage card's browse, then the Work row (Work holds [names] and a folder Dest).
    private fun openWork(vararg names: String): Pair<FileManagerMainActivity, ItemsListFragment> {
        // Dest is created as an empty folder next to the named files.
        File(root, "Work/Dest").mkdirs(); names.forEach { file("Work/$it") }
        val main = main()
        // The first child of the storage list is the storage card whose click opens the root.
        main.findViewById<RecyclerView>(R.id.rv_storage).getChildAt(0).performClick(); settle()
        // single() requires exactly one list on screen before Work is tapped.
        return main to pages(main).single().also { tap(it, "Work") }
    }

    @Test
    fun storageCardBrowsesTheRootAndBackWalksUpToTheMainScreen() {
        // Sub is nested inside Docs, so the test can walk two levels down and back up again.
        file("Docs/a.txt"); file("Docs/Sub/c.txt"); file("Work/a.txt")
        val main = main()
        main.findViewById<RecyclerView>(R.id.rv_storage).getChildAt(0).performClick()
        settle()
        val f = pages(main).single()
        // Compared as a set, since the order at the root is not what this test checks.
        assertEquals(setOf("Docs", "Work"), rows(f).toSet())
        tap(f, "Docs"); tap(f, "Sub")
        // With root, Docs and Sub in the breadcrumb, position 0 is the root and position 1 is the
        // folder picked here.
        f.binding.breadcrumbRv.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "Docs"
        settle()
        // The folder is listed before the file.
        assertEquals(listOf("Sub", "a.txt"), rows(f))
        // The first back press climbs one folder, from Docs to the root.
        main.onBackPressed(); settle()
        assertEquals(setOf("Docs", "Work"), rows(f).toSet())
        // A second back press at the root leaves the list and shows the home holder again.
        main.onBackPressed(); settle()
        assertEquals(View.VISIBLE, main.binding.homeFragmentHolder01.visibility)
        // A category (the Photos tile) returns to the main screen too.
        main.onCategoryClick(1, "", false, null, null, "Photos"); settle()
        // Opening a category hides the home holder while its list is shown.
        assertEquals(View.GONE, main.binding.homeFragmentHolder01.visibility)
        main.onBackPressed(); settle()
        assertEquals(View.VISIBLE, main.binding.homeFragmentHolder01.visibility)
        // Back from a category only returns to the home; the activity does not finish.
        assertFalse(main.isFinishing)
    }

    @Test
    fun browseFolderEnterAndBreadcrumb() {
        file("Docs/a.txt"); file("Docs/Sub/b.txt")
        val (_, f) = open(0, File(root, "Docs").path)
        assertEquals(listOf("Sub", "a.txt"), rows(f))
        // The row is taken from storedItems and handed to itemClick, which enters the folder
        // without a real tap.
        f.itemClick(f.storedItems.first { it.name == "Sub" }, 0, false)
        settle()
        assertEquals(listOf("b.txt"), rows(f))
        // The three crumbs are the root, Docs and Sub.
        assertEquals(3, f.binding.breadcrumbRv.adapter!!.itemCount)
    }

    @Test
    fun sortByNameDescendingAndSearchInFolder() {
        file("S/a.txt"); file("S/c.txt"); file("S/b.txt")
        val (_, f) = open(0, File(root, "S").path)
        // Sorts the list from Z to A, so names come out in reverse order.
        f.file_name_z_a_threedot(false)
        settle()
        assertEquals(listOf("c.txt", "b.txt", "a.txt"), rows(f))
        // The query "b" matches only b.txt among the three names.
        f.searchInFolder("b")
        settle()
        assertEquals(listOf("b.txt"), rows(f))
    }

    @Test
    fun hiddenItemsShowOnlyWhenAsked() {
        // The leading dot makes .secret a hidden file, which the list leaves out until hidden
        // files are turned on.
        file("H/.secret"); file("H/open.txt")
        val (_, f) = open(0, File(root, "H").path)
        assertEquals(listOf("open.txt"), rows(f))
        // Turns hidden files on for this list, so the next load includes .secret.
        f.applyShowHidden(true)
        settle()
        assertTrue(rows(f).contains(".secret"))
    }

    @Test
    fun deleteGoesToTheBinAndTheBinRestores() {
        // Both doomed files carry the same name, so the bin has to tell them apart.
        val doomed = file("D/old.txt")
        // A second old.txt from another folder takes its own place in the bin.
        val twin = file("E/old.txt", "twin")
        // Each file is deleted from a new main screen opened on its own folder.
        for (gone in listOf(doomed, twin)) {
            val (_, f) = open(0, gone.parent)
            f.mainAdapter!!.selectedKeys.add(gone.path)
            // delete() asks first; the click on button -1, AlertDialog.BUTTON_POSITIVE, confirms
            // it.
            f.delete()
            ShadowDialog.getLatestDialog().let { (it as androidx.appcompat.app.AlertDialog).getButton(-1).performClick() }
            settle()
            assertFalse(gone.exists())
        }
        // The bin is the Trash folder in the app's external files directory; the first old.txt
        // keeps its name there.
        val binned = File(app.getExternalFilesDir(null), "Trash/old.txt")
        // The second old.txt is stored with a "1_" prefix, so it does not overwrite the first.
        val twinBinned = File(app.getExternalFilesDir(null), "Trash/1_old.txt")
        // File contents tell the two binned copies apart: "x" and "twin".
        assertEquals("x", binned.readText())
        assertEquals("twin", twinBinned.readText())
        // The bin's database holds a row keyed by the binned path.
        assertNotNull(DatabaseforTrash.getDatabase(app)!!.trashDao().getTrashItem(binned.path))

        // The bin is built without an intent and finds the binned files itself.
        val bin = Robolectric.buildActivity(TrashActivity::class.java).setup().get()
        settle()
        val list = bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        // Both binned copies are selected by their paths inside Trash.
        list.mainAdapter!!.selectedKeys.addAll(listOf(binned.path, twinBinned.path))
        bin.findViewById<android.view.View>(R.id.restore_item).performClick()
        settle()
        // Restoring puts each copy back in its own original folder, with its own text.
        assertEquals("x", doomed.readText())
        assertEquals("twin", twin.readText())
        // After restoring, neither copy remains in the bin.
        assertFalse(binned.exists() || twinBinned.exists())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun binSelectionBarSitsAtTheBottomBelowTheList() {
        // The files are written straight into Trash with no database row, and the bin still lists
        // all three.
        val trash = File(app.getExternalFilesDir(null), "Trash").apply { mkdirs() }
        listOf("a.txt", "b.txt", "c.txt").forEach { File(trash, it).writeText("x") }
        val main = main()
        // Drains the activities started while the main screen was set up, so the next
        // nextStartedActivity returns the bin's intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // The home's tools card, scrolled to as a finger does, and its bin tile.
        val home = main.fragment!!.binding.recentFileLine
        // Scrolls the home to each position in turn until a bound row contains the bin tile;
        // firstNotNullOf throws if no row ever does.
        val tile = (0 until home.adapter!!.itemCount).firstNotNullOf { home.scrollToPosition(it); ShadowLooper.idleMainLooper(); home.findViewById<View>(R.id.trash_bin) }
        tile.performClick(); settle()
        // The bin is built from the very intent the tile started.
        val bin = Robolectric.buildActivity(TrashActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().also { settle() }
        // Selecting every row brings up the bin's bottom bar.
        bin.findViewById<View>(R.id.trash_select_all).performClick(); settle()
        // Gives a view's bounds in screen coordinates, so views from different parents can be
        // compared.
        fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val bar = rect(bin.findViewById(R.id.last_trash_tools))
        val top = rect(bin.findViewById(R.id.tolbar))
        val screen = rect(bin.window.decorView.findViewById(android.R.id.content))
        // The bar has to be shown, and its bottom edge has to equal the bottom of the content
        // view.
        assertTrue("bar $bar on $screen", bin.findViewById<View>(R.id.last_trash_tools).isShown && bar.bottom == screen.bottom)
        // Each binned file's row lies between the toolbar and the bar.
        val rows = bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().single().binding.itemListRv.children.map(::rect).toList()
        // One row on screen for each of the three binned files.
        assertEquals(3, rows.size)
        rows.forEach { assertTrue("row $it between $top and $bar", it.height() > 0 && it.top >= top.bottom && it.bottom <= bar.top) }
    }

    @Test
    fun newFilesScreenListsRecentFiles() {
        val fresh = file("Download/fresh.pdf")
        // What the new-files notification's scan hands to the screen it opens.
        NotificationRecentData.newlyAddedFiles = arrayListOf(ListItem(fresh.path, fresh.name, false, 0, fresh.length(), fresh.lastModified()))
        // This screen is built without an intent and takes its list from newlyAddedFiles.
        val screen = Robolectric.buildActivity(RecentAddedFilesNotificationActivity::class.java).setup().get()
        settle()
        val f = screen.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        assertTrue(rows(f).contains("fresh.pdf"))
    }

    @Test
    fun categoriesListTheirFilesByTab() {
        // The provider gives each file a name of its own (p-123.png).
        val p = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "p.png", "image/png").name
        // Each media call puts its file in the standard folder of that media type.
        val v = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "v.mp4", "video/mp4").name
        val s = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "s.mp3", "audio/mpeg").name
        val dl = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // Files inserted through the Downloads collection all land in Download; their MIME types
        // separate documents, texts, apps and archives.
        val d = media(dl, "Download", "d.pdf", "application/pdf").name; val t = media(dl, "Download", "t.txt", "text/plain").name
        val a = media(dl, "Download", "a.apk", "application/vnd.android.package-archive").name; val z = media(dl, "Download", "z.zip", "application/zip").name
        // This file sits in a dot-folder under Pictures and is never inserted into MediaStore.
        file("Pictures/.old/q.png")
        val apk = file("apps/other.apk")
        // Installs a package whose sourceDir is the apk written above and whose label is "Other".
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.other"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.other"; sourceDir = apk.path; nonLocalizedLabel = "Other" }
        })
        val main = main()
        // Each id's list must contain the file named next to it; the zip is expected under two
        // different ids.
        for ((id, name) in mapOf(1 to p, 2 to v, 3 to s, 5 to a, 6 to z, 7 to t, 8 to z, 98 to d))
            // Every category is opened on the same main screen, so its pages replace the ones
            // before.
            rows(open(id, "", main).second).let { assertTrue("$id: $it", it.contains(name)) }
        open(7, "", main)
        // After id 7 is opened, the page whose docMime is application/pdf lists only the pdf.
        assertEquals(listOf(d), rows(pages(main).first { it.arguments!!.getString("docMime") == "application/pdf" }))
        open(1, "", main)
        // Id 1 opens a page with folderClicked 102, and that page lists only the file from the
        // dot-folder.
        assertEquals(listOf("q.png"), rows(pages(main).first { it.folderClicked == 102 }))
        open(196, "", main)
        // Tab 0 lists the installed package under its label, and tab 2 lists the apk file from
        // Download.
        assertTrue(rows(pages(main).first { it.arguments!!.getInt("tab") == 0 }).contains("Other"))
        assertTrue(rows(pages(main).first { it.arguments!!.getInt("tab") == 2 }).contains(a))
    }

    @Test
    fun viewModesGridTreeAndList() {
        file("V/Sub/x.txt"); file("V/y.txt")
        val (main, f) = open(0, File(root, "V").path)
        // The button steps through list, grid and tree, in that order.
        val button = main.findViewById<View>(R.id.change_layout)
        button.performClick(); settle()
        // The first press switches the list to a grid layout.
        assertTrue(f.binding.itemListRv.layoutManager is GridLayoutManager)
        button.performClick(); settle()
        // After the second press, tree mode shows only the top level at first.
        assertEquals(listOf("Sub", "y.txt"), rows(f))
        f.itemClick(f.mainAdapter!!.listItems.first { it.name == "Sub" }, 0, false)
        settle()
        // In tree mode a tapped folder opens in place: its children appear under it instead of
        // replacing the list.
        assertEquals(listOf("Sub", "x.txt", "y.txt"), rows(f))
        button.performClick(); settle()
        // The third press returns to the list layout and shows only the top level again.
        assertFalse(f.binding.itemListRv.layoutManager is GridLayoutManager)
        assertEquals(listOf("Sub", "y.txt"), rows(f))
    }

    @Test
    fun bottomBarCopiesMovesAndRenames() {
        val a = file("C/a.txt"); val b = file("C/b.txt"); File(root, "C/Dest").mkdirs()
        val (main, f) = open(0, File(root, "C").path)
        // Taps the folder dialog's row at position 1, which the assertions show leads to C/Dest,
        // and then confirms.
        fun pickDest() = dialog().run { listView.performItemClick(null, 1, 1); getButton(AlertDialog.BUTTON_POSITIVE).performClick(); settle() }
        act(main, f, R.id.bottom_copyto, a.path); pickDest()
        // Copying leaves the source in place.
        assertTrue(File(root, "C/Dest/a.txt").exists() && a.exists())
        act(main, f, R.id.bottom_move, b.path); pickDest()
        // Moving removes the source.
        assertTrue(File(root, "C/Dest/b.txt").exists()); assertFalse(b.exists())
        act(main, f, R.id.bottom_rename, a.path)
        // Finds the rename field anywhere in the dialog's tree and replaces the name before
        // confirming.
        dialog().run { window!!.decorView.editText()!!.setText("c.txt"); getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        settle()
        assertTrue(File(root, "C/c.txt").exists()); assertFalse(a.exists())
        // Dest now holds a.txt and b.txt, so C shows only the folder and the renamed file.
        assertEquals(listOf("Dest", "c.txt"), rows(f))
        // A copy onto a name the folder already holds fails, says so, and leaves that file as it was.
        val taken = file("C/Dest/c.txt", "old")
        // Copies c.txt into Dest, where a file called c.txt already exists.
        act(main, f, R.id.bottom_copyto, File(root, "C/c.txt").path); pickDest()
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast())
        assertEquals("old", taken.readText())
    }

    @Test
    fun bottomBarCopiesPathShowsDetailsSendsAndOpensWith() {
        val a = file("P/a.txt")
        val (main, f) = open(0, File(root, "P").path)
        act(main, f, R.id.bottom_copy_path, a.path)
        // The copied path is the first item of the clipboard's primary clip.
        assertEquals(a.path, (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        act(main, f, R.id.bottom_details, a.path)
        // The details action shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        act(main, f, R.id.bottom_send, a.path)
        // Send wraps an ACTION_SEND_MULTIPLE intent in a chooser, even for one file.
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_CHOOSER, it.action); assertEquals(Intent.ACTION_SEND_MULTIPLE, it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action) }
        act(main, f, R.id.bottom_openwith, a.path)
        // Open-with wraps an intent typed with the file's MIME type in a chooser.
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_CHOOSER, it.action); assertEquals("text/plain", it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type) }
    }

    @Test
    fun bottomBarCompressesDecompressesAndANewFolderIsMade() {
        file("Z/In/a.txt")
        val (main, f) = open(0, File(root, "Z").path)
        // Entering In makes it the current folder, where the archive and the new folder are made.
        f.itemClick(f.storedItems.first { it.name == "In" }, 0, false)
        settle()
        // Compression writes a.zip beside a.txt, taking its name from the file.
        act(main, f, R.id.bottom_compress, File(root, "Z/In/a.txt").path)
        dialog().findViewById<View>(R.id.positive_click)!!.performClick()
        settle()
        val zip = File(root, "Z/In/a.zip")
        // The test only checks that some entry ends with a.txt, since the entry may carry a path
        // prefix.
        assertTrue(ZipFile(zip).use { z -> z.entries().toList().any { it.name.endsWith("a.txt") } })
        act(main, f, R.id.bottom_decompress, zip.path)
        // The name typed here becomes the output folder, Z/In/out.
        dialog().findViewById<EditText>(R.id.file_name)!!.setText("out")
        dialog().findViewById<View>(R.id.positive_click)!!.performClick()
        settle()
        // walk() finds a.txt at whatever depth the extraction placed it, and its text must still
        // be "x".
        assertEquals("x", File(root, "Z/In/out").walk().first { it.name == "a.txt" }.readText())
        // The new item is made in the folder currently shown, Z/In.
        main.createNewItem()
        dialog().run { findViewById<EditText>(R.id.item_name)!!.setText("New"); findViewById<View>(R.id.create_new_confirm)!!.performClick() }
        settle()
        assertTrue(File(root, "Z/In/New").isDirectory)
        // The list reloads and shows the new folder.
        assertTrue(rows(f).contains("New"))
    }

    @Test
    fun tappedFilesOpenByTheirType() {
        val (main, f) = openWork("a.txt", "b.txt", "c.txt", "p.png", "v.mp4", "s.mp3", "d.pdf", "k.apk")
        // Wraps the tap() helper above and returns the intent the tap started.
        fun tap(name: String): Intent = tap(f, name).let { shadowOf(main).nextStartedActivity }
        // Video, audio, pdf and image files open in activities inside the app, named by their
        // component.
        assertEquals(CommonPlayerMainActivity::class.java.name, tap("v.mp4").component!!.className)
        assertEquals(BackgroundAudioPlayerActivity::class.java.name, tap("s.mp3").component!!.className)
        assertEquals(PdfViewerActivity::class.java.name, tap("d.pdf").component!!.className)
        // A text file gets an ACTION_VIEW intent typed text/plain rather than an in-app screen.
        tap("a.txt").let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("text/plain", it.type) }
        assertEquals(ImageViewer::class.java.name, tap("p.png").component!!.className)
        // An apk gets an intent typed with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", tap("k.apk").type)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun folderRowsAreReadableInEachViewMode() {
        val (main, f) = openWork("p.png", "k.apk", "v.mp4", "s.mp3", "d.pdf", "t.txt")
        val list = f.binding.itemListRv
        for (mode in listOf("list", "grid", "tree")) { // the view-mode button's order
            // The breadcrumb's bounds are mapped into the fragment root's coordinates, the same
            // frame as list.top.
            val crumbs = f.binding.breadcrumbRv.let { Rect(0, 0, it.width, it.height).also { r -> f.binding.root.offsetDescendantRectToMyCoords(it, r) } }
            assertTrue("$mode: list under the breadcrumb $crumbs", crumbs.height() > 0 && list.top >= crumbs.bottom)
            // Only rows that are currently laid out are checked.
            for (row in list.children.map { it as ViewGroup }) {
                val icon = row.findViewById<ImageView>(R.id.item_icon)
                val name = row.findViewById<TextView>(R.id.item_name).text
                // Every row must show an icon drawable.
                assertNotNull("$mode $name: icon", icon.drawable)
                // Each view that the row draws has a place of its own.
                val drawn = row.allViews.filter { it.isShown && it !is ViewGroup && it.width > 0 }.map { v -> Rect(0, 0, v.width, v.height).also { row.offsetDescendantRectToMyCoords(v, it) } }.toList()
                // Compares each pair of drawn views once and fails on any overlap.
                drawn.forEachIndexed { i, a -> drawn.drop(i + 1).forEach { b -> assertFalse("$mode $name: $a over $b", Rect.intersects(a, b)) } }
                // A tree row must be less than twice its icon's height.
                if (mode == "tree") assertTrue("$name: tree row ${row.height} px high", row.height < 2 * icon.height)
            }
            // In every mode, a tapped pdf still opens the pdf viewer.
            tap(f, "d.pdf")
            assertEquals(PdfViewerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            // Moves on to the next mode before the next round.
            main.findViewById<View>(R.id.change_layout).performClick(); settle()
        }
    }

    @Test
    fun recentFilesAndTheStatusSaverSheet() {
        // The image goes into MediaStore, where the recent-files query reads it.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "new.png", "image/png")
        // The status files are written to disk only, under the .Statuses folder.
        file("Android/media/com.whatsapp/WhatsApp/Media/.Statuses/st.jpg"); file("Android/media/com.whatsapp/WhatsApp/Media/.Statuses/st2.mp4")
        val main = main()
        // "View all" of the home's recent files.
        val model = ViewModelProvider(main)[DataViewModel::class.java]
        // Fills recent_files; settle() waits for the load before the value is read.
        model.fetchRecent(main)
        settle()
        // mValues holds the recent files in groups; flattening them gives the single list that
        // "View all" shows.
        main.moreItemsList(model.recent_files.value!!.mValues!!.flatten())
        settle()
        assertTrue(rows(pages(main).first()).contains("new.png")) // the recent list names a file as MediaStore does
        main.showStatusSaverBottomSheet(false)
        // The photos entry of the sheet lists the statuses.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wa_photos).performClick()
        settle()
        // Only the jpg is listed; the mp4 next to it is left out.
        assertEquals(listOf("st.jpg"), rows(pages(main).first()))
    }
}
