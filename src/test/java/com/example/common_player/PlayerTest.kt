/*
 * Each test starts a player through its own entry point and checks that the selected item is the
 * one MediaPlayer now playing. The three entry points are: a video list through PlayerLauncher
 * into CommonPlayerMainActivity, an audio playlist that BackgroundAudioPlayerActivity hands to
 * CommonBackgroundPlayService, and ExoPlayerMainActivityFileManager reading paths from
 * VideoDataHolder with a "pos" extra. The create listener collects every player, so the playing
 * one can be picked out.
 */
package com.example.common_player

import android.app.Application
import android.media.MediaPlayer
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.view.View
import app.video.player.R as PlayerR
import com.example.common_player.activity.CommonPlayerMainActivity
import com.example.resources.VideoDataHolder
import com.ixrovel.addownplayer.ExoPlayerMainActivityFileManager
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.ixrovel.themelibrary.PlaybackUtils
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import player.PlayerLauncher
import playlist.PlaylistHelper

/** Files open in the players as the file list starts them, and play. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerTest {
    /**
     * Every MediaPlayer the shadow creates, so the single playing one can be found.
     */
    private val players = ArrayList<MediaPlayer>()

    @Before
    fun knownMedia() {
        for (p in listOf("/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/a.mp3", "/sdcard/b.mp3"))
            // Each path gets a 60,000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    @Test
    fun videoOpensInThePlayerAndPlays() {
        ExoPlayerDataHolder.setVideoList(listOf("a", "b").map { VideoFileInfo().apply { file_path = "/sdcard/$it.mp4"; file_name = "$it.mp4" } })
        val list = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Position 1 with request code 1293. The code is checked on the captured start, and the
        // position should lead to b.mp4.
        PlayerLauncher.launch(list, 0L, 1, 1293)
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(1293, started.requestCode)
        Robolectric.buildActivity(CommonPlayerMainActivity::class.java, started.intent).setup()
        ShadowLooper.idleMainLooper()
        val playing = players.single { it.isPlaying }
        assertEquals(DataSource.toDataSource("/sdcard/b.mp4"), shadowOf(playing).dataSource)
    }

    @Test
    fun audioPlaysThroughTheBackgroundService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Playlist index 1, so b.mp3 is expected to play.
        PlaylistHelper.setPlaylist(listOf("/sdcard/a.mp3", "/sdcard/b.mp3"), 1)
        Robolectric.buildActivity(BackgroundAudioPlayerActivity::class.java, PlaylistHelper.createIntent(app)).setup()
        // The activity starts the service instead of playing itself. The service is captured here
        // and then run by hand.
        val command = shadowOf(app).nextStartedService
        // startCommand(0, 1) passes flags 0 and start id 1, running onStartCommand with the
        // captured intent.
        val service = Robolectric.buildService(CommonBackgroundPlayService::class.java, command).create().startCommand(0, 1).get()
        ShadowLooper.idleMainLooper()
        // Both the service and the shared PlaybackUtils state must report playing.
        assertTrue(service.isPlaying() == true && PlaybackUtils.isAudioPlaying())
        assertEquals("b.mp3", service.currentVideo()?.file_name)
        assertEquals(DataSource.toDataSource("/sdcard/b.mp3"), shadowOf(players.single { it.isPlaying }).dataSource)
    }

    @Test
    fun fullScreenPlayerPlaysItsListWithoutAnAd() {
        // The activity reads its paths from this singleton and the start index from the "pos"
        // extra, so 1 picks b.mp4.
        VideoDataHolder.INSTANCE.videoPaths = arrayListOf("/sdcard/a.mp4", "/sdcard/b.mp4")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screen = Robolectric.buildActivity(ExoPlayerMainActivityFileManager::class.java,
            Intent(app, ExoPlayerMainActivityFileManager::class.java).putExtra("pos", 1)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(DataSource.toDataSource("/sdcard/b.mp4"), shadowOf(players.single { it.isPlaying }).dataSource)
        // The ad container must be gone in this screen, not just invisible.
        assertEquals(View.GONE, screen.findViewById<View>(PlayerR.id.ad_container).visibility)
    }
}
