/*
 * Returns StorageUtils' downloaded-video directory as an absolute path string, callable only from
 * coroutines.
 */
package com.velvatra.videodownloader

suspend fun loadDownloadedVideoDirPath(): String =
    StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath
