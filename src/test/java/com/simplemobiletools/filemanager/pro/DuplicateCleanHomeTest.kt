package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.os.Environment
import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The duplicate finder groups copies by content, and a clean deletes the chosen copy for good. */
@RunWith(RobolectricTestRunner::class)
class DuplicateCleanHomeTest {
    private fun file(name: String, text: String) = File(Environment.getExternalStorageDirectory(), name).apply {
        parentFile!!.mkdirs(); writeText(text)
    }.let { ListItem(it.path, it.name, false, 0, it.length(), it.lastModified()) }

    @Test
    fun exactCopiesAreFoundAndCleaned() {
        val a = file("a.jpg", "same bytes"); val b = file("b.jpg", "same bytes"); val c = file("c.jpg", "other")
        val groups = runBlocking { DuplicateFinder.groupsFor(198, listOf(a, b, c)) }
        assertEquals(listOf(listOf("a.jpg", "b.jpg")), groups.map { g -> g.map { it.name } })

        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        var result: Pair<Boolean, String>? = null
        DuplicateCleaner.clean(activity, arrayListOf(b), false) { ok, freed -> result = ok to freed }
        val deadline = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(result!!.first)
        assertFalse(File(b.path).exists())
        assertTrue(File(a.path).exists())
    }
}
