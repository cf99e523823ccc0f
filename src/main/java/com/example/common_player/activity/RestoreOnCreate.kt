package com.example.common_player.activity

import android.os.Bundle
import com.malmstein.fenster.VideoFilter

fun CommonPlayerMainActivity.restoreOnCreate(savedInstanceState: Bundle?) {
    // Drop the active filter unless the config allows filters
    if (currentFilter != VideoFilter.NONE && getConfig()?.isFilterEnabled != true) {
        setVideoFilter(VideoFilter.NONE)
        updateVideoFilterIcon()
    }
    // Outside picture-in-picture the playback flags are reapplied. Inside it, the saved state is
    // restored instead.
    if (!isPipActive()) {
        applyPlaybackFlags(false, true)
    } else {
        restoreState(savedInstanceState)
    }
}
