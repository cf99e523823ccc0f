/*
 * Robolectric tests that drive the audios vault through VaultSteps, starting each test from
 * device() and opening the vault with unlockAndOpen. Hidden audios are written straight into
 * FileManager's audios folder under toHiddenName names, and a gallery audio is registered with
 * addMedia for the picker. Because lists fill and files move after a click returns, every check
 * polls with until before asserting. Results are judged on files on disk, the dao's rows, the
 * started intent and PlaylistHelper's playlist, with rows found by the text of their txtName view.
 */
package com.beldarex.hiderx

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.activity.AudiosActivity
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.example.common_player.BackgroundAudioPlayerActivity
import com.simplemobiletools.filemanager.pro.addMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.beldarex.hiderx.VaultSteps.app
import com.beldarex.hiderx.VaultSteps.next
import com.beldarex.hiderx.VaultSteps.until
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import playlist.PlaylistHelper
import utils.FileManager
import java.io.File

/** The audios vault, reached through the PIN and the vault's home: it lists and plays a hidden audio, its picker covers it and hides one that it lists at once, it unhides and deletes as its dialogs' choices say, and shows its selection views only on a long-press. */
@RunWith(RobolectricTestRunner::class)
class AudiosVaultTest {
    /**
     * Runs before every test, so each starts from the same device set-up.
     */
    @Before fun device() = VaultSteps.device()

    /**
     * Passes the home entry id and the activity class that tapping it should open.
     */
    private fun openAudios() = VaultSteps.unlockAndOpen(R.id.hider_audios, AudiosActivity::class.java)

    /**
     * A row of this list whose txtName text is name, or null; with keeps this list as
     * VaultSteps.row's receiver.
     */
    private fun RecyclerView.row(name: String) = with(VaultSteps) { row(R.id.txtName, name) }

    @Test
    fun listsAHiddenAudioAndPlaysIt() {
        // No database row is added, so listing must work from the folder alone.
        val hidden = File(FileManager.getAudiosPath(), FileManager.toHiddenName("song.mp3", 17)).apply { writeBytes(ByteArray(64)) }
        val vault = openAudios()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        // The list fills after the activity opens, so the test waits before tapping.
        until("listed audio") { list.row("song.mp3") != null }
        list.row("song.mp3")!!.performClick()
        // The tap must start the background player and put only this hidden file's path on the
        // playlist.
        assertEquals(BackgroundAudioPlayerActivity::class.java.name, next(vault).component?.className)
        assertEquals(listOf(hidden.path), PlaylistHelper.playlist)
    }

    @Test
    fun hidingAnAudioFromThePickerMovesItIntoTheVault() {
        val song = File(Environment.getExternalStorageDirectory(), "Music/tune.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // Registered in the media store as a 64-byte audio/mpeg item, so the picker's list can
        // include it.
        app.addMedia(song.path, "audio/mpeg", 64, 1_700_000_000)
        val vault = openAudios()
        // A set adapter shows the vault has loaded before add is tapped.
        until("vault list") { vault.findViewById<RecyclerView>(R.id.rvAudios).adapter != null }
        vault.findViewById<View>(R.id.btnAddAudio).performClick()
        // Runs the pending work so the picker fragment is attached before the covering check.
        ShadowLooper.idleMainLooper()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        // The picker in fragment_container must cover the list's grandparent, the vault's own
        // content.
        VaultSteps.covers(vault.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView(), list.parent.parent as View)
        val picker = vault.findViewById<RecyclerView>(R.id.audioRecyclerView)
        until("audio in the picker") { picker.row("tune.mp3") != null }
        picker.row("tune.mp3")!!.performClick()
        vault.findViewById<View>(R.id.hideButton).performClick()
        val hidden = File(FileManager.getAudiosPath(), FileManager.toHiddenName("tune.mp3", 17))
        // Hiding is a move: the hidden file must appear and the public one vanish.
        until("hidden audio") { hidden.exists() && !song.exists() }
        val dao = HiddenFilesDatabase.getDatabase(app).dao
        // The dao maps the hidden path back to the original one; the query runs on the IO
        // dispatcher.
        assertEquals(song.path, runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) })
        assertFalse(song.exists())
        assertTrue(hidden.length() == 64L)
        // Back in the vault, its list shows the audio at once.
        until("hidden audio listed") { list.row("tune.mp3") != null }
    }

    @Test
    fun unhideMovesAnAudioToItsTypesFolderAsItsChoiceSays() {
        val hidden = File(FileManager.getAudiosPath(), FileManager.toHiddenName("hymn.mp3", 17)).apply { writeBytes(ByteArray(64)) }
        val vault = openAudios()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        until("listed audio") { list.row("hymn.mp3") != null }
        // A long-press starts selection, which is what makes btnUnhide usable.
        list.row("hymn.mp3")!!.performLongClick()
        vault.findViewById<View>(R.id.btnUnhide).performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide_to_type_folder)
        val typeFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "hymn.mp3")
        // Checking that the hidden file is gone tells a move from a copy.
        until("unhidden audio") { typeFolder.length() == 64L && !hidden.exists() }
    }

    @Test
    fun twoHiddenAudiosShowOneAddAndTheSelectionViewsOnlyAfterALongPress() {
        for (n in listOf("a.mp3", "b.mp3")) File(FileManager.getAudiosPath(), FileManager.toHiddenName(n, 17)).writeBytes(ByteArray(64))
        val vault = openAudios()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        until("two audios") { list.row("a.mp3") != null && list.row("b.mp3") != null }
        // rlSelectAll and bottomBar must show only once this row is long-pressed.
        VaultSteps.selectionViewsOnlyAfterALongPress(vault, list.row("a.mp3")!!, R.id.rlSelectAll, R.id.bottomBar)
    }

    @Test
    fun moreUnhidesOrDeletesAnAudioAsItsChoicesSay() {
        val hymn = File(FileManager.getAudiosPath(), FileManager.toHiddenName("hymn.mp3", 17)).apply { writeBytes(ByteArray(64)) }
        val ode = File(FileManager.getAudiosPath(), FileManager.toHiddenName("ode.mp3", 17)).apply { writeBytes(ByteArray(64)) }
        val vault = openAudios()
        val list = vault.findViewById<RecyclerView>(R.id.rvAudios)
        // Selects a row, opens the options dialog and picks the entry whose words are the given
        // string resource in rg_options.
        fun more(name: String, words: Int) {
            until("listed $name") { list.row(name) != null }
            list.row(name)!!.performLongClick()
            vault.findViewById<View>(R.id.btnOptions).performClick()
            VaultSteps.chooseUnhide(words, R.id.rg_options)
        }
        more("hymn.mp3", R.string.entry_unhide)
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        until("unhidden audio") { File(music, "hymn.mp3").length() == 64L && !hymn.exists() }
        // The list reloads after the move and leaves selection, so the next long-press waits for it.
        until("unhidden audio's row gone") { list.row("hymn.mp3") == null }
        more("ode.mp3", R.string.delete)
        until("deleted audio") { !ode.exists() }
        // Delete puts nothing in Music; the file is removed outright.
        assertFalse(File(music, "ode.mp3").exists())
    }
}
