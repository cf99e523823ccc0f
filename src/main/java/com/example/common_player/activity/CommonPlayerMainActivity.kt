package com.example.common_player.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import java.lang.ref.WeakReference

/**
 * The video player: plays ExoPlayerDataHolder's list from the item at "pos" (or, coming back from
 * the background player, where that stood), with previous/next, seek and a tap to show the controls.
 */
class CommonPlayerMainActivity : AppCompatActivity() {
    var videoList: List<VideoFileInfo> = emptyList()
        private set
    /** Index of the item playing. */
    var orientation = 0
        private set
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView
    private lateinit var controls: View
    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var playPause: ImageButton
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() { refreshControls(); handler.postDelayed(this, 500) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildViews()
        registerActivity(WeakReference(this))
        videoList = ExoPlayerDataHolder.getVideoList().filterNotNull()
        val fromBackground = intent.getBooleanExtra("COMMING_FROM", false)
        var seekTo = intent.getLongExtra("CURRENTDURATION", 0L)
        orientation = if (fromBackground) intent.getIntExtra("CURRENTPOSTION", 0) else intent.getIntExtra("pos", 0)
        if (savedInstanceState != null) {
            orientation = savedInstanceState.getInt("pos", orientation)
            seekTo = savedInstanceState.getLong("seek", seekTo)
        }
        if (fromBackground) {
            // this screen plays on from where the background player was
            startService(Intent(this, CommonBackgroundPlayService::class.java).setAction(CommonBackgroundPlayService.ACTION_STOP))
        }
        if (videoList.isEmpty()) { finish(); return }
        orientation = orientation.coerceIn(0, videoList.size - 1)
        playItem(orientation, seekTo)
    }

    private fun buildViews() {
        playerView = PlayerView(this).apply { setBackgroundColor(Color.BLACK); setOnClickListener { toggleControls() } }
        title = TextView(this).apply { setTextColor(Color.WHITE); textSize = 16f }
        time = TextView(this).apply { setTextColor(Color.WHITE) }
        seekBar = SeekBar(this)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) player?.seekTo(progress.toLong())
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        fun button(icon: Int, action: () -> Unit) = ImageButton(this).apply {
            setImageResource(icon); setBackgroundColor(Color.TRANSPARENT); setOnClickListener { action(); refreshControls() }
        }
        playPause = button(android.R.drawable.ic_media_pause) { player?.let { if (it.isPlaying) it.pause() else it.play() } }
        val buttons = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            addView(button(android.R.drawable.ic_media_previous) { if (orientation > 0) playItem(orientation - 1, 0L) })
            addView(playPause)
            addView(button(android.R.drawable.ic_media_next) { if (orientation + 1 < videoList.size) playItem(orientation + 1, 0L) })
        }
        controls = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setBackgroundColor(0x80000000.toInt()); setPadding(24, 24, 24, 24)
            addView(title); addView(seekBar); addView(time); addView(buttons)
        }
        setContentView(FrameLayout(this).apply {
            addView(playerView)
            addView(controls, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        })
    }

    /** Plays the item at [index] of the list, from [seekTo] ms. */
    private fun playItem(index: Int, seekTo: Long) {
        orientation = index
        val item = videoList[index]
        val p = player ?: ExoPlayer.Builder(this).build().also {
            player = it
            playerView.setPlayer(it)
            it.addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED && orientation + 1 < videoList.size) playItem(orientation + 1, 0L)
                    refreshControls()
                }
                override fun onPlayerError(error: PlaybackException) {
                    title.text = getString(android.R.string.unknownName)
                }
            })
        }
        title.text = item.file_name
        p.setMediaItem(MediaItem.fromUri(item.file_path ?: ""), seekTo)
        p.playWhenReady = true
        p.prepare()
    }

    private fun toggleControls() {
        controls.visibility = if (controls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun refreshControls() {
        val p = player ?: return
        seekBar.max = p.duration.toInt()
        seekBar.progress = p.currentPosition.toInt()
        time.text = DateUtils.formatElapsedTime(p.currentPosition / 1000) + " / " + DateUtils.formatElapsedTime(p.duration / 1000)
        playPause.setImageResource(if (p.playWhenReady) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    override fun onResume() { super.onResume(); handler.post(ticker) }

    override fun onPause() {
        handler.removeCallbacks(ticker)
        player?.pause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pos", orientation)
        outState.putLong("seek", player?.currentPosition ?: 0L)
    }

    override fun onDestroy() {
        player?.release(); player = null
        super.onDestroy()
    }

    companion object {
        private var current: WeakReference<CommonPlayerMainActivity>? = null

        /** Keeps the open player, so a new one can close it. */
        @JvmStatic fun registerActivity(activity: WeakReference<CommonPlayerMainActivity>) {
            current?.get()?.takeIf { it !== activity.get() && !it.isFinishing }?.finish()
            current = activity
        }
    }
}
