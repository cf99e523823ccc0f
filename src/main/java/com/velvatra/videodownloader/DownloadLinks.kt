package com.velvatra.videodownloader

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The links the user downloaded from, newest first, kept in the app's files folder. */
class DownloadLinks : Serializable {
    private val links: MutableList<String> = ArrayList()

    fun insertToTop(url: String) {
        links.remove(url)
        links.add(0, url)
    }

    fun save(context: Context) {
        runCatching { ObjectOutputStream(file(context).outputStream()).use { it.writeObject(this) } }
    }

    companion object {
        private fun file(context: Context) = File(context.filesDir, "download_links.dat")

        suspend fun load(context: Context): DownloadLinks? = withContext(Dispatchers.IO) {
            runCatching { ObjectInputStream(file(context).inputStream()).use { it.readObject() as DownloadLinks } }
                .getOrElse { DownloadLinks() }
        }
    }
}
