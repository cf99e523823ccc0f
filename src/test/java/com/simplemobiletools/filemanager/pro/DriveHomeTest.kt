package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.resources.GoogleDriveObject
import com.simplemobiletools.commons.ThemeUtils
import drive.LocalDriveServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import rallenor.DatabaseforDrive
import java.io.File
import java.nio.file.Files

/** Google Drive through the local replacement server: sign in, list the root, download a file; the add-drive entry's icon beside its word. */
@RunWith(RobolectricTestRunner::class)
class DriveHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val root = Files.createTempDirectory("drive").toFile()
    private val server = LocalDriveServer(root).start()

    @After fun stop() = server.stop()

    @Test
    fun signedInUserListsAndDownloadsDriveFiles() {
        File(root, "Photos").mkdirs()
        File(root, "report.txt").writeText("quarterly numbers")
        app.getSharedPreferences(GoogleDriveObject.PREFS, Context.MODE_PRIVATE).edit().putString(GoogleDriveObject.KEY_ROOT_URL, server.url()).commit()
        app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putBoolean("signed_in", true).commit()

        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.stackOfLists.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        val listed = activity.stackOfLists.peek()
        assertEquals(listOf("Photos", "report.txt"), listed.map { it.name })
        assertTrue(listed[0].isDirectory)

        runBlocking(Dispatchers.IO) { downloadTheFileWork(true, listed[1], activity) } // the app downloads off the main thread
        val copy = File(ThemeUtils.getDriveDataDir(), "report.txt")
        assertEquals("quarterly numbers", copy.readText())
        assertEquals(copy.path, runBlocking(Dispatchers.IO) { DatabaseforDrive.getDatabase(app)!!.driveItemDao().findByDriveItemId("report.txt").filePath })
    }

    // Nothing in the app starts the add-drive screen (the main screen's cloud entry opens CloudStorageActivity): it is built as the manifest names it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addDriveEntryShowsItsIconBesideItsWord() {
        val screen = Robolectric.buildActivity(AddDriveActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val entry = screen.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.gDrive)
        val icon = screen.findViewById<View>(R.id.drive_img)
        val word = (0 until entry.childCount).map(entry::getChildAt).single { it is TextView } as TextView
        fun rect(v: View) = Rect(v.left, v.top, v.right, v.bottom)
        assertTrue(icon.isShown && icon.width > 0 && word.isShown && word.text.isNotBlank())
        assertFalse("${rect(icon)} over ${rect(word)}", Rect.intersects(rect(icon), rect(word)))
    }
}
