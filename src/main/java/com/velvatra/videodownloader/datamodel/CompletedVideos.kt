/*
 * Holds the finished downloads as one process-wide object, read once from a serialized file in the
 * app's files folder and written back whole by save. getInstance creates it lazily under a lock on
 * the companion, and load does the same work on the IO dispatcher for coroutine callers. addVideo
 * changes only memory, so nothing is persisted until save runs.
 */
package com.velvatra.videodownloader.datamodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The list of finished downloads, newest first, kept in the app's files folder. */
class CompletedVideos : Serializable {
    val videos1: MutableList<DownloadVideo> = ArrayList()

    fun addVideo(context: Context, video: DownloadVideo) {
        // Inserting at index 0 keeps the newest download first.
        videos1.add(0, video)
    }

    fun save(context: Context) {
        // Write failures are swallowed; the list stays correct in memory but the file may be
        // stale.
        runCatching { ObjectOutputStream(file(context).outputStream()).use { it.writeObject(this) } }
    }

    companion object {
        private const val FILE = "completed_videos.dat"
        @Volatile
        private var instance: CompletedVideos? = null

        private fun file(context: Context) = File(context.filesDir, FILE)

        /**
         * A missing file simply gives an empty list. A file that exists but can't be read or cast
         * is first renamed to .bak, which keeps its data apart before the next save writes a fresh
         * file.
         */
        private fun read(context: Context): CompletedVideos = runCatching {
            ObjectInputStream(file(context).inputStream()).use { it.readObject() as CompletedVideos }
        }.getOrElse { e ->
            if (e !is FileNotFoundException) file(context).renameTo(File(context.filesDir, "$FILE.bak"))
            CompletedVideos()
        }

        /**
         * The second null check inside the lock stops two threads from both reading the file and
         * creating separate instances.
         */
        fun getInstance(context: Context): CompletedVideos =
            instance ?: synchronized(this) { instance ?: read(context).also { instance = it } }

        suspend fun load(context: Context): CompletedVideos = withContext(Dispatchers.IO) { getInstance(context) }
    }
}
