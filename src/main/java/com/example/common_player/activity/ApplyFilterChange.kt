package com.example.common_player.activity

import com.malmstein.fenster.VideoFilter
import com.malmstein.fenster.model.VideoFileInfo

fun CommonPlayerMainActivity.applyFilterChange(newFilter: VideoFilter, position: Int) {
    // Any exception, such as a failed cast or a bad index, is swallowed and skips the remaining
    // steps.
    runCatching {
        val oldFilter = currentFilter
        setVideoFilter(newFilter)
        if (oldFilter == VideoFilter.NONE) {
            // Restart playback at the current position so the filter takes effect
            val alterVideoInfo = videoList[orientation] as VideoFileInfo
            // Saved before release so the preset can resume from it.
            alterVideoInfo.lastPlayedDuration = getControllerViewModel()?.getCurrentPosition()
            getPlayer()?.release()
            applyPreset(orientation, true)
        } else {
            openEqualizer()
        }
        updateVideoFilterIcon()
        filterAdapter?.onFilterSelected(newFilter, position)
    }
}
