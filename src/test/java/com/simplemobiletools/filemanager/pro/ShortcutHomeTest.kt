package com.simplemobiletools.filemanager.pro

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Editing the shortcuts: a fixed folder tapped off in edit mode stays removed once saved; an added folder is kept.
 *  Out of edit mode a fixed folder opens its list, and rearrange opens its screen. */
@RunWith(RobolectricTestRunner::class)
class ShortcutHomeTest {
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun removedFolderAndAddedFolderAreSaved() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val folder = ctx.getExternalFilesDir("Trips")!!.apply { mkdirs() }
        val activity = Robolectric.buildActivity(AddShortcutActivity::class.java).setup().get()
        settle { activity.mainAdapter != null && activity.folderItems.isNotEmpty() }
        val removed = activity.mainAdapter!!.folderList.first().path
        activity.longPress(); ShadowLooper.idleMainLooper()
        activity.findViewById<RecyclerView>(R.id.folder_list_one).getChildAt(0).performClick()
        activity.onAddShortcutClicked(arrayListOf(folder.path), null)
        settle { activity.tempListFinalFolders.contains(folder.path) }
        activity.saveShortcutFolders()
        val prefs = ctx.getSharedPreferences(activity.sharedPrefFile, Context.MODE_PRIVATE)
        fun saved() = JSONArray(prefs.getString("SHORTCUT_FIXED_FOLDERS_NEW2", "[]")).let { a -> (0 until a.length()).map { a.getString(it) } }
        settle { saved().isNotEmpty() && removed !in saved() }
        assertTrue(saved().isNotEmpty() && removed !in saved())
        assertEquals(setOf(folder.path), prefs.getStringSet("SHORTCUT_FOLDERS", null))
    }

    @Test
    fun fixedFolderOpensItsListAndRearrangeOpens() {
        val activity = Robolectric.buildActivity(AddShortcutActivity::class.java).setup().get()
        settle { activity.findViewById<RecyclerView>(R.id.folder_list_one).childCount > 0 }
        activity.findViewById<RecyclerView>(R.id.folder_list_one).getChildAt(0).performClick()
        settle { activity.supportFragmentManager.findFragmentById(R.id.mfragment_holder) != null }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mfragment_holder) is ItemsListFragment)
        activity.findViewById<android.view.View>(R.id.rearrange_txt).performClick(); ShadowLooper.idleMainLooper()
        assertEquals(RearrangeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
