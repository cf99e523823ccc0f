package com.velvatra.videodownloader.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The download queue, kept in the app's files folder; the top item is the one downloading. */
class DownloadQueuesNew : Serializable {
    val list: MutableList<DownloadProgressVideo> = ArrayList()

    val topVideo: DownloadProgressVideo? get() = list.firstOrNull()

    private fun item(
        size: String, type: String, link: String, name: String, page: String, chunked: Boolean, website: String,
        thumb: String, fileType: String, isPrivate: Boolean, audioUrl: String?, userAgent: String?, referer: String?
    ) = DownloadProgressVideo().also {
        it.size = size; it.type = type; it.link = link; it.name = name; it.page = page; it.chunked = chunked
        it.website = website; it.thumb = thumb; it.fileType = fileType; it.isPrivate = isPrivate
        it.audioUrl = audioUrl; it.userAgent = userAgent; it.referer = referer
    }

    /** Queues a download at the end. */
    fun add(
        size: String, type: String, link: String, name: String, page: String, chunked: Boolean, website: String,
        thumb: String, fileType: String, audioUrl: String? = null, userAgent: String? = null, referer: String? = null
    ) {
        list.add(item(size, type, link, name, page, chunked, website, thumb, fileType, false, audioUrl, userAgent, referer))
    }

    /** Queues a download first, so it is the next to run. */
    fun insertToTop(
        size: String, type: String, link: String, name: String, page: String, chunked: Boolean, website: String,
        thumb: String, fileType: String, isPrivate: Boolean,
        audioUrl: String? = null, userAgent: String? = null, referer: String? = null
    ) {
        list.add(0, item(size, type, link, name, page, chunked, website, thumb, fileType, isPrivate, audioUrl, userAgent, referer))
    }

    companion object {
        private fun file(context: Context) = File(context.filesDir, "download_queue.dat")

        suspend fun load(context: Context): DownloadQueuesNew = withContext(Dispatchers.IO) {
            runCatching { ObjectInputStream(file(context).inputStream()).use { it.readObject() as DownloadQueuesNew } }
                .getOrElse { DownloadQueuesNew() }
        }

        fun save(context: Context, queue: DownloadQueuesNew) {
            runCatching { ObjectOutputStream(file(context).outputStream()).use { it.writeObject(queue) } }
        }
    }
}
