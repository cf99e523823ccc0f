package com.ixrovel.themelibrary

/** What the background player is playing, for screens that can't bind it. */
object PlaybackUtils {
    @Volatile private var audioPlaying = false

    /** True while the background player holds an audio list (not a video sent to background). */
    @JvmStatic fun isAudioPlaying() = audioPlaying

    @JvmStatic fun setAudioPlaying(playing: Boolean) { audioPlaying = playing }
}
