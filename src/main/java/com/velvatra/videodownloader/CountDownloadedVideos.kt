package com.velvatra.videodownloader

import com.velvatra.videodownloader.datamodel.CompletedVideos
import com.velvatra.videodownloader.viewModel.RootHelper

suspend fun NewHomePageFragment.countDownloadedVideos(): Int {
    // Yields 0 when detached (no context) or when filtering returns null.
    return RootHelper.filterDeletedVideos(context?.let { CompletedVideos.load(it) }?.videos1)?.size
        ?: 0
}
