/*
 * Robolectric tests drive CommonPlayerMainActivity through the same route the file list uses. Each
 * test fills ExoPlayerDataHolder with the chosen names, lets PlayerLauncher start the player from
 * a bare activity, and builds the player from the intent it captured. ShadowMediaPlayer knows the
 * two paths, and every MediaPlayer it creates is recorded, so a test can find the one now playing.
 * Controls are found by view tag, and the main looper is idled after each action so that posted
 * playback work runs before the assertions.
 */
package com.example.common_player

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.common_player.activity.CommonPlayerMainActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.malmstein.fenster.VideoFilter
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import player.PlayerLauncher
import java.util.concurrent.TimeUnit

/** The player's own jobs: a new file through a new intent, bookmarks, colour filters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullPlayerTest {
    /**
     * Every MediaPlayer made during a test, in creation order. A replay under a new filter or in
     * the picture-in-picture window shows up here as a new instance, which lets tests compare it
     * with the earlier one by identity.
     */
    private val players = ArrayList<MediaPlayer>()

    @Before
    fun knownMedia() {
        for (p in listOf("/sdcard/a.mp4", "/sdcard/c.mp4"))
            // Registers each path with a 60,000 ms duration and no preparation delay, so the
            // shadow can prepare and play these sources.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    /** Opens the player on the first of [names] as the file list does. */
    private fun launch(vararg names: String): Intent {
        // The holder is a shared singleton, so each call replaces the list the player reads. For
        // example, a later launch("c.mp4") leaves only c.mp4 in it.
        ExoPlayerDataHolder.setVideoList(names.map { name -> VideoFileInfo().apply { file_path = "/sdcard/$name"; file_name = name } })
        // A bare ComponentActivity plays the part of the file list, so the start that
        // PlayerLauncher makes can be captured from its shadow.
        val list = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The third argument picks the list position and the last one is the request code
        // (PlayerTest checks 1293 against it), so 0 starts on the first name.
        PlayerLauncher.launch(list, 0L, 0, 7)
        // Reading nextStartedActivityForResult takes the captured start off the shadow's queue.
        // The intent is then used to build the player or is sent to it as a new intent.
        return shadowOf(list).nextStartedActivityForResult.intent
    }

    /**
     * setup() runs the activity up to resumed. The idle afterwards lets the player reach the
     * playing state before a test looks at it.
     */
    private fun open(vararg names: String): ActivityController<CommonPlayerMainActivity> =
        Robolectric.buildActivity(CommonPlayerMainActivity::class.java, launch(*names)).setup().also { ShadowLooper.idleMainLooper() }

    /**
     * single() throws when no player or more than one player is playing, so every use also checks
     * that the earlier player stopped.
     */
    private fun playing() = players.single { it.isPlaying }

    /**
     * findViewWithTag searches the whole decor view. A missing tag gives null, which fails at its
     * first use.
     */
    private fun <T : View> ActivityController<CommonPlayerMainActivity>.tagged(tag: String) = get().window.decorView.findViewWithTag<T>(tag)

    @Test
    fun newIntentPlaysTheNewFile() {
        val screen = open("a.mp4")
        // Delivers the intent to the same activity instance through onNewIntent. launch() has
        // already swapped the holder's list to c.mp4 at this point.
        screen.newIntent(launch("c.mp4"))
        ShadowLooper.idleMainLooper()
        assertEquals(DataSource.toDataSource("/sdcard/c.mp4"), shadowOf(playing()).dataSource)
    }

    @Test
    fun nextAndPreviousStepThroughTheList() {
        val screen = open("a.mp4", "c.mp4", "a.mp4")
        // The bookmark button's parent holds the control row. Its children 2 and 0 are clicked by
        // position as next and previous.
        val buttons = screen.tagged<View>("bookmark").parent as ViewGroup
        // The list is a, c, a starting at 0. Next goes to index 1 (c), next again to index 2 (a),
        // and previous returns to index 1 (c), which gives the expected c, a, c.
        val played = listOf(2, 2, 0).map { buttons.getChildAt(it).performClick(); ShadowLooper.idleMainLooper(); shadowOf(playing()).dataSource }
        assertEquals(listOf("c", "a", "c").map { DataSource.toDataSource("/sdcard/$it.mp4") }, played)
    }

    @Test
    fun bookmarksAreMarkedSoughtAndDeleted() {
        val screen = open("a.mp4")
        // Advancing the clock by 5 s puts playback near 5000 ms, where the first bookmark is
        // taken. The second one follows 3 s later, near 8000 ms.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        screen.tagged<View>("bookmark").performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        screen.tagged<View>("bookmark").performClick()
        ShadowLooper.idleMainLooper()
        val binding = screen.get().getPlayerBinding()!!
        assertEquals(2, binding.seekBar.markers.size)
        val first = binding.seekBar.markers[0]
        // Allows 600 ms for the gap between the clock and the position the player reports.
        assertTrue(first in 5000L..5600L)
        // A tap on the first row seeks there; its actions sheet deletes it.
        val row = binding.recyclerView.getChildAt(0) as LinearLayout
        row.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(playing().currentPosition.toLong() in first..first + 200)
        row.getChildAt(1).performClick()
        // Item 1, the second entry of the sheet, is the delete action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        ShadowLooper.idleMainLooper()
        assertEquals(1, binding.seekBar.markers.size)
        // The file opened again shows the one bookmark left.
        screen.newIntent(launch("a.mp4"))
        ShadowLooper.idleMainLooper()
        assertEquals(1, screen.get().getPlayerBinding()!!.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun filterChangeReplaysFromWhereItStoodUnderTheFilter() {
        val screen = open("a.mp4")
        // Four seconds of play, so the replay can be checked to resume at 4000 ms or later.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val first = playing()
        screen.tagged<View>("filter").performClick()
        ShadowLooper.idleMainLooper()
        val filters = screen.tagged<RecyclerView>("filters")
        assertEquals(View.VISIBLE, filters.visibility)
        // Picking the filter at position 2 makes a new MediaPlayer, checked below by identity and
        // resume position.
        filters.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val now = playing()
        assertTrue(now !== first && now.currentPosition >= 4000)
        assertEquals(1f, screen.tagged<View>("filter").alpha)
        // Another filter over it is simply put on: nothing else opens.
        shadowOf(screen.get()).clearNextStartedActivities()
        filters.getChildAt(3).performClick()
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        assertEquals(VideoFilter.INVERT, screen.get().currentFilter)
        // The filter stays on for the next video opened.
        val next = open("c.mp4").get()
        // Depth-first search that returns the first PlayerView under v, or null when there is
        // none.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        assertEquals(View.LAYER_TYPE_HARDWARE, find(next.window.decorView)!!.layerType)
    }

    @Test
    fun pictureInPictureOpensItsSettingsUntilAllowedThenPlaysOnInTheWindow() {
        val screen = open("a.mp4")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        screen.tagged<View>("pip").performClick()
        // The picture-in-picture feature is off by default in the shadow package manager, so the
        // first tap opens the system settings page instead.
        assertEquals("android.settings.PICTURE_IN_PICTURE_SETTINGS", shadowOf(screen.get()).nextStartedActivity.action)
        shadowOf(screen.get().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val first = playing()
        screen.tagged<View>("pip").performClick()
        ShadowLooper.idleMainLooper()
        val now = playing()
        // After the feature is enabled, the second tap replays in a new MediaPlayer that resumes
        // at 3000 ms or later.
        assertTrue(now !== first && now.currentPosition >= 3000)
        // The bookmark list's container is hidden while playing in the window.
        assertEquals(View.INVISIBLE, screen.tagged<View>("bookmarks").let { it.parent as View }.visibility)
    }
}
