/*
 * Builds its own views in code and binds to the background play service. Once connected, refresh
 * fills the title, seek bar, time and play icon from the service. The ticker repeats refresh while
 * the screen is resumed, and every control acts on the service through the same binding. Without a
 * connection, every control does nothing.
 */
package com.example.common_player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateUtils
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.common_player.backgroundservice.CommonBackgroundPlayService

/**
 * The audio player: opened with PlaylistHelper's intent it starts the background service on the
 * playlist; opened from the home screen's bar it shows what the service plays. Closing it leaves
 * the sound playing.
 */
class BackgroundAudioPlayerActivity : AppCompatActivity() {
    /**
     * Null until the service connects, and again after it disconnects.
     */
    private var service: CommonBackgroundPlayService? = null
    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var playPause: ImageButton
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Repeats every 500 ms. It is posted in onResume and removed in onPause, so it only runs while
     * the screen is in front.
     */
    private val ticker = object : Runnable {
        override fun run() { refresh(); handler.postDelayed(this, 500) }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Any other binder leaves service null, and refresh then does nothing.
            service = (binder as? CommonBackgroundPlayService.ServiceBinder)?.getService()
            refresh()
        }

        override fun onServiceDisconnected(name: ComponentName?) { service = null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = TextView(this).apply { textSize = 18f; gravity = Gravity.CENTER }
        time = TextView(this).apply { gravity = Gravity.CENTER }
        seekBar = SeekBar(this)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only the user's drags seek. refresh sets progress itself with fromUser false, so
                // playback is not sent back to where the bar stood.
                if (fromUser) service?.seekTo(progress.toLong())
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        fun button(icon: Int, action: () -> Unit) = ImageButton(this).apply {
            // Refreshing right after the action updates the play icon at once, instead of up to
            // 500 ms later.
            setImageResource(icon); setOnClickListener { action(); refresh() }
        }
        playPause = button(android.R.drawable.ic_media_pause) {
            // A null answer from isPlaying counts as not playing, so play is called.
            service?.let { if (it.isPlaying() == true) it.pause() else it.play() }
        }
        val controls = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            addView(button(android.R.drawable.ic_media_previous) { service?.playPrevious() })
            addView(playPause)
            addView(button(android.R.drawable.ic_media_next) { service?.playNext() })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER; setPadding(48, 48, 48, 48)
            addView(title); addView(seekBar); addView(time); addView(controls)
        })
        val serviceIntent = Intent(this, CommonBackgroundPlayService::class.java)
        // Only a fresh launch with the extra starts the playlist. A recreated screen has saved
        // state and just binds again, so it does not restart the sound.
        if (savedInstanceState == null && intent.hasExtra("COMMING_FROM_PRIVATE")) {
            startForegroundService(Intent(serviceIntent).setAction(CommonBackgroundPlayService.ACTION_PLAY_AUDIO)
                .putExtra("COMMING_FROM_PRIVATE", intent.getBooleanExtra("COMMING_FROM_PRIVATE", false)))
        }
        // Binding with auto-create lets the screen attach to a service that is already playing, as
        // when it is opened from the home screen's bar.
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() { super.onResume(); handler.post(ticker) }

    override fun onPause() { handler.removeCallbacks(ticker); super.onPause() }

    /**
     * Unbinding does not stop a service that was started, so the sound plays on.
     */
    override fun onDestroy() { unbindService(connection); super.onDestroy() }

    private fun refresh() {
        val s = service ?: return
        title.text = s.currentVideo()?.file_name ?: ""
        // Both the bar and the service positions are in milliseconds.
        seekBar.max = s.mediaLength.toInt()
        seekBar.progress = s.duration.toInt()
        // Milliseconds are divided by 1000 into seconds: 125000 ms shows as "02:05".
        time.text = DateUtils.formatElapsedTime(s.duration / 1000) + " / " + DateUtils.formatElapsedTime(s.mediaLength / 1000)
        playPause.setImageResource(if (s.isPlaying() == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
