package com.velvatra.videodownloader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NewHomePageFragment.refreshRecentVideoFile() {
    // When mVideoViewModel is null, the directory lookup is skipped entirely.
    mVideoViewModel?.getRecentVideoFile(withContext(Dispatchers.IO) { loadDownloadedVideoDirPath() })
}
