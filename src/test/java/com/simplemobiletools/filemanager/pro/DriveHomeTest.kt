package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.resources.GoogleDriveObject
import com.simplemobiletools.commons.ThemeUtils
import drive.LocalDriveServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import rallenor.DatabaseforDrive
import java.io.File
import java.nio.file.Files

/** Google Drive through the local replacement server: sign in, list the root, download a file. */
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
}
