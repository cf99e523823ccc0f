/*
 * Robolectric tests of the shortcut screen opened from the main screen's add tile. Each test
 * builds the main activity with onboarding skipped, taps the add tile and builds
 * AddShortcutActivity from the captured intent. After acting on that screen, it hands a result
 * back to the main activity and checks the home tiles. The tiles are read as folderItems of the
 * ItemsFragment in home_fragment_holder_01. settle() polls the main looper until a condition holds
 * or five seconds pass. The tests cover edit mode, the tool tiles' wording and layout, opening a
 * fixed folder with rearranging, and a browsed folder that becomes pinned on the home.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The shortcut screen as the main screen opens it: worded tool tiles and headers, edited tiles, a new order and a browsed folder show on the main screen once back, and leaving it unchanged keeps the main screen's tiles. */
@RunWith(RobolectricTestRunner::class)
class ShortcutHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * The default condition is always false, so settle() with no argument waits the full 5000 ms.
     * With a condition it returns as soon as the condition holds, or gives up silently at the
     * deadline and leaves the caller's assertion to fail.
     */
    private fun settle(until: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
    }

    private fun main() = Robolectric.buildActivity(FileManagerMainActivity::class.java,
        Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get().also { settle() }

    /**
     * The cast throws if the holder is empty or holds another kind of fragment.
     */
    private fun home(main: FileManagerMainActivity) = main.supportFragmentManager.findFragmentById(R.id.home_fragment_holder_01) as ItemsFragment

    // The main screen's add tile, the last of its tiles, as the user sees it.
    private fun addTile(main: FileManagerMainActivity): View {
        // findViewsWithText collects views whose text contains the add word, ignoring case. The
        // filter below keeps only exact matches that are shown.
        val labels = ArrayList<View>().also { home(main).binding.recentFileLine.findViewsWithText(it, main.getString(R.string.add), View.FIND_VIEWS_WITH_TEXT) }
        // single() fails unless exactly one label matches. Its parent is the tile that takes the
        // click.
        return labels.single { (it as TextView).text == main.getString(R.string.add) && it.isShown }.parent as View
    }

    // The main screen's add tile tapped, and the shortcut screen it starts, lists loaded.
    private fun shortcuts(main: FileManagerMainActivity): Pair<Intent, AddShortcutActivity> {
        addTile(main).performClick()
        // The intent is returned with the screen, so back() can deliver the result as the reply to
        // that same request.
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(AddShortcutActivity::class.java, intent).setup().get()
        // Waits until the folder list has laid out at least one row and the tools list has an
        // adapter.
        settle { screen.findViewById<RecyclerView>(R.id.folder_list_one).childCount > 0 && screen.findViewById<RecyclerView>(R.id.tools_list).adapter != null }
        return intent to screen
    }

    // The shortcut screen closes and its result reaches the main screen.
    private fun back(main: FileManagerMainActivity, intent: Intent) {
        // receiveResult gives the main activity RESULT_OK for the request made with that intent,
        // with no data.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        settle()
    }

    @Test
    fun editedTilesShowOnTheMainScreen() {
        val main = main()
        val (intent, screen) = shortcuts(main)
        // edit_txt switches the shortcut screen into edit mode.
        screen.findViewById<View>(R.id.edit_txt).performClick(); ShadowLooper.idleMainLooper()
        // In edit mode each tool not yet added shows its plus.
        val pluses = { screen.findViewById<RecyclerView>(R.id.tools_list).children.map { it.findViewById<ImageView>(R.id.tool_plus) }.toList() }
        // Waits until exactly two pluses show, then checks that both also carry a drawable.
        settle { pluses().count { it.isShown } == 2 }
        assertEquals(2, pluses().count { it.isShown && it.drawable != null })
        // The first folder's path is noted before its row is tapped, since the test expects a tap
        // in edit mode to remove it.
        val tapped = screen.mainAdapter!!.folderList.first().path
        screen.findViewById<RecyclerView>(R.id.folder_list_one).getChildAt(0).performClick()
        // The removed tile is offered again under its worded header.
        assertTrue(screen.findViewById<TextView>(R.id.more).run { isShown && text.isNotBlank() })
        screen.findViewById<View>(R.id.done).performClick()
        // The adapter's list after done is what the main screen must show.
        val kept = screen.mainAdapter!!.folderList.map { it.path }
        back(main, intent)
        assertTrue(kept.toString(), tapped !in kept && "PDF Reader" in kept && "InstalledApps" in kept)
        // The saved tiles, then the add tile (category 0) again, which is no saved name.
        assertEquals(kept + "", home(main).folderItems.values.map { it.path })
        assertEquals(0, home(main).folderItems.values.last().folderId)
        // Fails if no shown add tile is found on the home after the result.
        addTile(main)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun toolTilesAreWordedAndLeavingUnchangedKeepsTheMainScreenTiles() {
        val main = main()
        // The home's tile paths before the shortcut screen opens, compared after leaving it
        // unchanged.
        val before = home(main).folderItems.values.map { it.path }
        val (intent, screen) = shortcuts(main)
        assertTrue(screen.findViewById<TextView>(R.id.headline_txt).run { isShown && text.isNotBlank() })
        settle { screen.findViewById<RecyclerView>(R.id.tools_list).childCount > 0 }
        val tools = screen.findViewById<RecyclerView>(R.id.tools_list).children.map { it as ViewGroup }.toList()
        assertEquals(2, tools.size) // Notes and Transfer Files, not yet added
        for (tile in tools) {
            val name = tile.findViewById<TextView>(R.id.tool_name)
            // Every word of the name fits its line, at a readable size.
            assertTrue("${name.text}: ${name.width} px", name.isShown && name.text.isNotBlank() && name.textSize >= 12 * name.resources.displayMetrics.scaledDensity &&
                name.text.split(" ").all { name.paint.measureText(it) <= name.layout.width })
            // Shown leaf views with width, mapped into the tile's coordinates. Each pair below
            // must not intersect.
            val drawn = tile.allViews.filter { it.isShown && it !is ViewGroup && it.width > 0 }.map { v -> Rect(0, 0, v.width, v.height).also { tile.offsetDescendantRectToMyCoords(v, it) } }.toList()
            drawn.forEachIndexed { i, a -> drawn.drop(i + 1).forEach { b -> assertFalse("${name.text}: $a over $b", Rect.intersects(a, b)) } }
        }
        screen.onBackPressed()
        // The main activity gets whatever result code the screen set on back, not a fixed
        // RESULT_OK.
        shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, null); settle()
        assertEquals(before, home(main).folderItems.values.map { it.path })
    }

    @Test
    fun fixedFolderOpensItsListAndRearrangedOrderShowsOnTheMainScreen() {
        val main = main()
        val (intent, screen) = shortcuts(main)
        screen.findViewById<RecyclerView>(R.id.folder_list_one).getChildAt(0).performClick()
        // Tapping a fixed folder is expected to put an ItemsListFragment into the shortcut
        // screen's mfragment_holder.
        settle { screen.supportFragmentManager.findFragmentById(R.id.mfragment_holder) != null }
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.mfragment_holder) is ItemsListFragment)
        screen.findViewById<View>(R.id.rearrange_txt).performClick(); ShadowLooper.idleMainLooper()
        // The rearrange screen is built from the intent its button started.
        val rearrange = Robolectric.buildActivity(RearrangeActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val rows = rearrange.findViewById<RecyclerView>(R.id.rearrangeRecyclerView).adapter as RearrangeAdapter
        // What the drag handle's touch helper calls as the first row is dragged two rows down.
        rows.onItemMove(0, 2)
        rearrange.findViewById<View>(R.id.done_rearrange).performClick()
        // Read from the adapter after done, so the home is checked against whatever order
        // onItemMove produced.
        val order = rows.folderList.map { it.path }
        back(main, intent)
        // The new order, followed by the add tile's empty path.
        assertEquals(order + "", home(main).folderItems.values.map { it.path })
    }

    @Test
    fun browsedFolderAddedShowsAndOpensItsList() {
        // Created before the main screen starts, so the browser lists MyDocs.
        val docs = File(Environment.getExternalStorageDirectory(), "MyDocs").apply { mkdirs() }
        val main = main()
        val (intent, screen) = shortcuts(main)
        // addd_sortcut opens a folder browser in mfragment_holder.
        screen.findViewById<View>(R.id.addd_sortcut).performClick()
        val browser = { screen.supportFragmentManager.findFragmentById(R.id.mfragment_holder) as? ItemsListFragment }
        // Reads only laid-out rows. It is empty while the fragment or its list is not there yet.
        val list = { browser()?.binding?.itemListRv?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } } ?: emptyList() }
        fun row() = list().firstOrNull { it.findViewById<TextView>(R.id.item_name).text == "MyDocs" }
        settle { row() != null }
        // A long press on the MyDocs row is expected to show the add-folder button.
        row()!!.performLongClick()
        val add = screen.findViewById<View>(R.id.add_the_folder)
        assertTrue(add.isShown)
        add.performClick()
        // Waits until the screen's finalAdapterList holds the folder's path.
        settle { screen.finalAdapterList.any { it.path == docs.path } }
        screen.findViewById<View>(R.id.done).performClick()
        // Opens the same preferences file the screen writes.
        val prefs = app.getSharedPreferences(screen.sharedPrefFile, Context.MODE_PRIVATE)
        settle { prefs.getStringSet("SHORTCUT_FOLDERS", null) != null }
        // Exactly the one browsed folder is stored under SHORTCUT_FOLDERS.
        assertEquals(setOf(docs.path), prefs.getStringSet("SHORTCUT_FOLDERS", null))
        back(main, intent)
        // The pinned folders' row lies below the tiles: the user scrolls down to it.
        val pinned = { main.findViewById<RecyclerView>(R.id.recyclerViewVariable)?.takeIf { it.childCount > 0 } }
        // Each round scrolls the home list 100 px down, stopping once the pinned list has children
        // or 5 s pass.
        settle { home(main).binding.recentFileLine.scrollBy(0, 100); pinned() != null }
        pinned()!!.getChildAt(0).performClick()
        // Opening the pinned folder must show a list whose currentPath is that folder's path.
        settle { main.supportFragmentManager.fragments.any { it is ItemsListFragment && it.currentPath == docs.path } }
        assertTrue(main.supportFragmentManager.fragments.any { it is ItemsListFragment && it.currentPath == docs.path })
    }
}
