package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The list behind the folder, category, bin and recent screens, on files each test makes. */
@RunWith(RobolectricTestRunner::class)
class ItemsListJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val root get() = Environment.getExternalStorageDirectory()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun file(path: String, text: String = "x") = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    // The main screen as the splash starts it, onboarding done; a folder or category opened as its tiles do.
    private fun open(id: Int, path: String): Pair<FileManagerMainActivity, ItemsListFragment> {
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        settle()
        main.onCategoryClickElse(id, path, false, null, null, null)
        settle()
        val fragments = main.supportFragmentManager.fragments
        val list = fragments.filterIsInstance<ItemsListFragment>().firstOrNull()
            ?: fragments.filterIsInstance<ItemsListViewPagerFragment>().first().childFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        return main to list
    }

    private fun rows(f: ItemsListFragment) = (f.binding.itemListRv.adapter as ItemsListAdapter).listItems.map { it.name }

    @Test
    fun browseFolderEnterAndBreadcrumb() {
        file("Docs/a.txt"); file("Docs/Sub/b.txt")
        val (_, f) = open(0, File(root, "Docs").path)
        assertEquals(listOf("Sub", "a.txt"), rows(f))
        f.itemClick(f.storedItems.first { it.name == "Sub" }, 0, false)
        settle()
        assertEquals(listOf("b.txt"), rows(f))
        assertEquals(3, f.binding.breadcrumbRv.adapter!!.itemCount)
    }

    @Test
    fun sortByNameDescendingAndSearchInFolder() {
        file("S/a.txt"); file("S/c.txt"); file("S/b.txt")
        val (_, f) = open(0, File(root, "S").path)
        f.file_name_z_a_threedot(false)
        settle()
        assertEquals(listOf("c.txt", "b.txt", "a.txt"), rows(f))
        f.searchInFolder("b")
        settle()
        assertEquals(listOf("b.txt"), rows(f))
    }

    @Test
    fun hiddenItemsShowOnlyWhenAsked() {
        file("H/.secret"); file("H/open.txt")
        val (_, f) = open(0, File(root, "H").path)
        assertEquals(listOf("open.txt"), rows(f))
        f.Hidden(true)
        settle()
        assertTrue(rows(f).contains(".secret"))
    }

    @Test
    fun tappedImageOpensInTheImageViewer() {
        file("I/p.png")
        val (main, f) = open(0, File(root, "I").path)
        f.itemClick(f.storedItems.first(), 0, false)
        settle()
        assertEquals(ImageViewer::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteGoesToTheBinAndTheBinRestores() {
        val doomed = file("D/old.txt")
        val (_, f) = open(0, File(root, "D").path)
        f.mainAdapter!!.selectedKeys.add(doomed.path)
        f.delete()
        ShadowDialog.getLatestDialog().let { (it as androidx.appcompat.app.AlertDialog).getButton(-1).performClick() }
        settle()
        assertFalse(doomed.exists())
        val binned = File(app.getExternalFilesDir(null), "Trash/old.txt")
        assertTrue(binned.exists())
        assertNotNull(DatabaseforTrash.getDatabase(app)!!.trashDao().getTrashItem(binned.path))

        val bin = Robolectric.buildActivity(TrashActivity::class.java).setup().get()
        settle()
        val list = bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        list.mainAdapter!!.selectedKeys.add(binned.path)
        bin.findViewById<android.view.View>(R.id.restore_item).performClick()
        settle()
        assertTrue(doomed.exists())
        assertFalse(binned.exists())
    }

    @Test
    fun newFilesScreenListsRecentFiles() {
        val fresh = file("Download/fresh.pdf")
        // What the new-files notification's scan hands to the screen it opens.
        NotificationRecentData.newlyAddedFiles = arrayListOf(ListItem(fresh.path, fresh.name, false, 0, fresh.length(), fresh.lastModified()))
        val screen = Robolectric.buildActivity(RecentAddedFilesNotificationActivity::class.java).setup().get()
        settle()
        val f = screen.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        assertTrue(rows(f).contains("fresh.pdf"))
    }
}
