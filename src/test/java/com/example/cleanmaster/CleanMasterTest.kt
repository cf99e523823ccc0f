package com.example.cleanmaster

import android.app.Application
import android.os.Environment
import android.os.Looper
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The clean-up's scan finds the junk files the test makes, and clean removes them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CleanMasterTest {
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun scanFindsJunkAndCleanRemovesIt() {
        val root = Environment.getExternalStorageDirectory()
        val log = File(root, "Download/old.log").apply { parentFile!!.mkdirs(); writeText("log") }
        val tmp = File(root, "Download/cache.tmp").apply { writeText("temp") }
        val empty = File(root, "Empty folder").apply { mkdirs() }
        val keep = File(root, "Download/notes.txt").apply { writeText("keep") }

        val activity = Robolectric.buildActivity(CleanMasterMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.h).performClick()
        var fragment: CleanFragment? = null
        idleUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.s) as? CleanFragment
            fragment?.justLooking == false
        }
        val found = fragment!!.itemMap.keys
        listOf(log, tmp, empty).forEach { assertTrue(it.path, it.absolutePath in found) }
        assertFalse(keep.absolutePath in found)

        fragment!!.viewBinding.cleanButton.performClick()
        idleUntil { !log.exists() && !tmp.exists() && !empty.exists() }
        assertFalse(log.exists() || tmp.exists() || empty.exists())
        assertTrue(keep.exists())
    }
}
