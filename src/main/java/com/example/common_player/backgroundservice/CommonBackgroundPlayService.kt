/*
 * Keeps a list of media files playing as a foreground service with a notification, so sound goes
 * on after the screen that started it closes. A list arrives either from a bound screen through
 * playList or from a start command that reads PlaylistHelper's paths. Both paths reach playAt,
 * which loads one item into a single lazily built ExoPlayer. The player's listener then moves on
 * to the next item when one ends or fails. Each change is pushed to the registered ActivityHook
 * listeners, and stopPlayback releases the player, empties the list and removes the notification.
 */
package com.example.common_player.backgroundservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.text.format.DateUtils
import com.example.common_player.BackgroundAudioPlayerActivity
import com.example.common_player.activity.CommonPlayerMainActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.ixrovel.themelibrary.PlaybackUtils
import com.malmstein.fenster.model.VideoFileInfo
import hooks.ActivityHook
import java.util.concurrent.CopyOnWriteArrayList
import playlist.PlaylistHelper

/**
 * Plays a list on after its screen is gone (audio from the audio player, or a video's sound), in
 * the foreground with a notification. Bound screens hear every change through [ActivityHook].
 */
class CommonBackgroundPlayService : Service() {
    inner class ServiceBinder : Binder() {
        fun getService(): CommonBackgroundPlayService = this@CommonBackgroundPlayService
    }

    private val binder = ServiceBinder()
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a hook may register or unregister itself
     * from inside one of the callbacks sent by forEach without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<ActivityHook>()
    private var player: ExoPlayer? = null
    var videoList: List<VideoFileInfo> = emptyList()
        private set
    /** Index of the item playing. */
    var currentPosition = 0
        private set
    /** Time played of the item, in ms. */
    val duration: Long get() = player?.currentPosition ?: 0L
    var isPrivate = false
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // started as a foreground service: it must enter the foreground whatever the command
        startForeground(NOTIFICATION_ID, buildNotification(currentVideo()))
        // Each playlist entry is a path, and its display name is the text after the last slash, so
        // "/music/a.mp3" becomes "a.mp3".
        if (intent?.action == ACTION_PLAY_AUDIO) {
            val list = PlaylistHelper.playlist.map { p ->
                VideoFileInfo().apply { file_path = p; file_name = p.substringAfterLast('/') }
            }
            playList(list, PlaylistHelper.startIndex, 0L, intent.getBooleanExtra("COMMING_FROM_PRIVATE", false), true)
        }
        // This also runs after a play command, so an empty playlist leaves videoList empty and the
        // service stops at once. A stop command stops it whatever was loaded.
        if (intent?.action == ACTION_STOP || videoList.isEmpty()) stopPlayback()
        return START_NOT_STICKY
    }

    /** Plays [list] from the item at [index], [seekTo] ms in; [audio] tells an audio list from a video. */
    fun playList(list: List<VideoFileInfo>, index: Int, seekTo: Long, private: Boolean, audio: Boolean) {
        if (list.isEmpty()) return
        videoList = list
        isPrivate = private
        PlaybackUtils.setAudioPlaying(audio)
        // The audio flag is set before playAt because buildNotification reads it to pick the
        // screen to open. The index is clamped, so on a 3-item list an index of 5 plays item 2 and
        // -1 plays item 0.
        playAt(index.coerceIn(0, list.size - 1), seekTo)
    }

    private fun playAt(index: Int, seekTo: Long) {
        currentPosition = index
        val item = videoList[index]
        // The player and its listener are created only once per service life, and stopPlayback or
        // onDestroy clears the player so the next call builds a fresh one.
        val p = player ?: ExoPlayer.Builder(this).build().also { player = it; it.addListener(playerListener) }
        // The start offset goes in with the media item, so the player prepares already at seekTo
        // ms instead of seeking after loading.
        p.setMediaItem(MediaItem.fromUri(item.file_path ?: ""), seekTo)
        p.playWhenReady = true
        p.prepare()
        startForeground(NOTIFICATION_ID, buildNotification(item))
        // The second argument is true only for the last item in the list, so hooks can tell that
        // no next item follows.
        listeners.forEach { it.onVideoChanged(item, index == videoList.size - 1) }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) currentVideo()?.let { v ->
                if (v.file_duration_inDetail.isNullOrEmpty()) {
                    // formatElapsedTime takes seconds, so a duration of 185000 ms becomes 185 s
                    // and shows as "03:05".
                    v.file_duration_inDetail = DateUtils.formatElapsedTime((player?.duration ?: 0L) / 1000)
                }
            }
            // At the end of an item, playNext moves on. Only when the last item has finished are
            // the hooks told to show the paused state.
            if (playbackState == Player.STATE_ENDED && !playNext()) listeners.forEach { it.onPauseVideo() }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listeners.forEach { if (isPlaying) it.onPlayVideo() else it.onPauseVideo() }
        }

        override fun onPlayerError(error: PlaybackException) {
            // A failed item is skipped like a finished one, so a bad path in the middle of the
            // list does not halt playback.
            if (!playNext()) listeners.forEach { it.onPauseVideo() }
        }
    }

    /**
     * A hook that is already present is not added again, so each callback reaches it once.
     */
    fun registerListener(listener: ActivityHook) { if (!listeners.contains(listener)) listeners.add(listener) }

    fun unregisterListener(listener: ActivityHook) { listeners.remove(listener) }

    /** Null when nothing is loaded. */
    fun isPlaying(): Boolean? = player?.isPlaying

    fun play() { player?.play() }

    fun pause() { player?.pause() }

    /** Moves to the next item; false at the end of the list. */
    fun playNext(): Boolean {
        // With 3 items and currentPosition 2, 3 >= 3 holds, so nothing changes and the method
        // returns false.
        if (currentPosition + 1 >= videoList.size) return false
        playAt(currentPosition + 1, 0L); return true
    }

    fun playPrevious() { if (currentPosition > 0) playAt(currentPosition - 1, 0L) }

    fun currentVideo(): VideoFileInfo? = videoList.getOrNull(currentPosition)

    /** Length of the item, in ms (0 until it is loaded). */
    val mediaLength: Long get() = player?.duration ?: 0L

    fun seekTo(ms: Long) { player?.seekTo(ms) }

    /** Stops playing, drops the list and leaves the foreground. */
    fun stopPlayback() {
        // currentPosition is not reset here. Because the list is empty, currentVideo returns null
        // until a new list is played.
        player?.release(); player = null
        videoList = emptyList()
        PlaybackUtils.setAudioPlaying(false)
        listeners.forEach { it.onDestroyBackgroundService() }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        player?.release(); player = null
        PlaybackUtils.setAudioPlaying(false)
        super.onDestroy()
    }

    private fun buildNotification(item: VideoFileInfo?): Notification {
        val nm = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) nm.createNotificationChannel(NotificationChannel(CHANNEL, "Playback", NotificationManager.IMPORTANCE_LOW))
        val screen = if (PlaybackUtils.isAudioPlaying()) BackgroundAudioPlayerActivity::class.java else CommonPlayerMainActivity::class.java
        // The two pending intents use request codes 0 and 1, one opening a screen and one sending
        // ACTION_STOP back to this service.
        val open = PendingIntent.getActivity(this, 0, Intent(this, screen).putExtra("COMMING_FROM", true), PendingIntent.FLAG_IMMUTABLE)
        val stop = PendingIntent.getService(this, 1, Intent(this, javaClass).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, CHANNEL) else Notification.Builder(this)
        return builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(item?.file_name)
            .setContentIntent(open).addAction(Notification.Action.Builder(null, "Stop", stop).build()).build()
    }

    companion object {
        const val ACTION_STOP = "action_stop"
        const val ACTION_PLAY_AUDIO = "action_play_audio"
        private const val CHANNEL = "background_play"
        private const val NOTIFICATION_ID = 4711
    }
}
