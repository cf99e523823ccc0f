/*
 * Checks the share-on delete path end to end. The bridge is asked to delete one file from a plain
 * host activity, and the helper activity is built from the intent the bridge started. The
 * confirmation dialog is answered with its bin box cleared. The test then waits for the bridge's
 * callback and expects the file gone and the helper finishing. Storage permissions and the test
 * media index are set up first, so the delete has a volume and a media provider.
 */
package com.simplemobiletools.filemanager.pro.shareon

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Environment
import android.widget.CheckBox
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A delete handed to the share-on helper asks, deletes the file for good and reports the change. */
@RunWith(RobolectricTestRunner::class)
class ShareOnDeleteTest {
    /**
     * Polls check for up to five seconds, running the main looper between tries so work posted
     * from background threads is delivered; on timeout it returns quietly and the assertions
     * report.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun deleteActionDeletesTheFile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers the test media store under the MediaStore authority, so the delete's media
        // queries have a provider.
        org.robolectric.Robolectric.setupContentProvider(com.simplemobiletools.filemanager.pro.TestMediaStore::class.java, android.provider.MediaStore.AUTHORITY)
        val file = File(Environment.getExternalStorageDirectory(), "old.txt").apply { writeText("x") }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var changed = false
        // The callback only records that it ran; the test later waits on this flag.
        ShareOnFileActionBridge.run(host, "delete", listOf(file.path)) { changed = true }

        val started = shadowOf(host).nextStartedActivity
        // windowFocusChanged(true) delivers window focus after setup, as a real screen would.
        val helper = Robolectric.buildActivity(ShareOnFileActionActivity::class.java, started).setup().windowFocusChanged(true)
        waitFor { ShadowDialog.getLatestDialog() != null }
        // If no AlertDialog appears, the failure message carries the latest toast text.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: error("no dialog; toast: " + ShadowToast.getTextOfLatestToast())
        (findBox(dialog.window!!.decorView) ?: error("no bin choice")).isChecked = false
        // With the bin box cleared beforehand, the file is expected deleted outright, not moved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { changed }

        assertTrue(changed)
        assertFalse(file.exists())
        assertTrue(helper.get().isFinishing)
    }

    /**
     * Depth-first search of the view tree, returning the first CheckBox found or null.
     */
    private fun findBox(v: android.view.View): CheckBox? = when (v) {
        is CheckBox -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findBox(v.getChildAt(it)) }
        else -> null
    }
}
