package com.beldarex.hiderx

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.AudiosActivity
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.HomeScreen
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.example.common_player.BackgroundAudioPlayerActivity
import com.simplemobiletools.filemanager.pro.TestMediaStore
import com.simplemobiletools.filemanager.pro.addMedia
import databinding.ActivityCalculatorBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import playlist.PlaylistHelper
import utils.FileManager
import java.io.File

/** The audios vault, reached through the PIN and the vault's home: it lists and plays a hidden audio, and its picker hides one. */
@RunWith(RobolectricTestRunner::class)
class AudiosVaultTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun device() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("storage")
    }

    private fun until(what: String, cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!cond()) {
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(20); ShadowLooper.idleMainLooper()
        }
    }

    private fun next(a: Activity): Intent {
        var i: Intent? = null
        until("started screen") { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    /** Sets the PIN on the calculator, unlocks with it and opens the audios tile of the vault's home. */
    private fun openAudios(): AudiosActivity {
        fun calc(i: Intent) = Robolectric.buildActivity(CalculatorActivity::class.java, i).setup().get().let {
            it to ActivityCalculatorBinding.bind(it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        }
        fun ActivityCalculatorBinding.type(pin: String) {
            val keys = listOf(btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine)
            pin.forEach { keys[it - '0'].performClick() }
            btnEqual.performClick(); ShadowLooper.idleMainLooper()
        }
        val (setUp, keys) = calc(Intent(app, CalculatorActivity::class.java).putExtra("FROM_PAUSE", false))
        keys.type("2580"); keys.type("2580"); next(setUp)
        val (lock, pad) = calc(Intent(app, CalculatorActivity::class.java).putExtra("SET_PASS_WORD_EXTRA", true))
        pad.type("2580")
        val home = Robolectric.buildActivity(HomeScreen::class.java, next(lock)).setup().get()
        home.findViewById<View>(R.id.hider_audios).performClick()
        return Robolectric.buildActivity(AudiosActivity::class.java, next(home)).setup().get()
    }

    private fun RecyclerView.row(name: String): View? {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txtName)?.text?.toString() == name }
    }

    @Test
    fun listsAHiddenAudioAndPlaysIt() {
        val hidden = File(FileManager.getAudiosPath(), FileManager.toHiddenName("song.mp3", 17)).apply { writeBytes(ByteArray(64)) }
        val vault = openAudios()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        until("listed audio") { list.row("song.mp3") != null }
        list.row("song.mp3")!!.performClick()
        assertEquals(BackgroundAudioPlayerActivity::class.java.name, next(vault).component?.className)
        assertEquals(listOf(hidden.path), PlaylistHelper.playlist)
    }

    @Test
    fun hidingAnAudioFromThePickerMovesItIntoTheVault() {
        val song = File(Environment.getExternalStorageDirectory(), "Music/tune.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        app.addMedia(song.path, "audio/mpeg", 64, 1_700_000_000)
        val vault = openAudios()
        until("vault list") { vault.findViewById<RecyclerView>(R.id.rvAudios).adapter != null }
        vault.findViewById<View>(R.id.btnUpload).performClick()
        ShadowLooper.idleMainLooper()
        val picker = vault.findViewById<RecyclerView>(R.id.audioRecyclerView)
        until("audio in the picker") { picker.row("tune.mp3") != null }
        picker.row("tune.mp3")!!.performClick()
        vault.findViewById<View>(R.id.hideButton).performClick()
        val hidden = File(FileManager.getAudiosPath(), FileManager.toHiddenName("tune.mp3", 17))
        until("hidden audio") { hidden.exists() && !song.exists() }
        val dao = HiddenFilesDatabase.getDatabase(app).dao
        assertEquals(song.path, runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) })
        assertFalse(song.exists())
        assertTrue(hidden.length() == 64L)
    }
}
