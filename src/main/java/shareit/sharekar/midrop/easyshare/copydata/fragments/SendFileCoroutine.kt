package shareit.sharekar.midrop.easyshare.copydata.fragments

import android.content.Context
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import K7.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase

class SendFileCoroutine(
    private val fragment: FileTransferFragment,
    private val index: Int,
    private val context: Context?,
    private val e: e_2
) {
    // Streams the file of the item at [index] into the response and records it once sent.
    suspend fun run() {
        // getOrNull gives null for an out-of-range index, which leads into the failure path below.
        val tdc = fragment.getSentItems()?.getOrNull(index)
        val file = tdc?.getFilePath()?.let { File(it) }

        // A missing item, path or file marks the item failed and returns before any write; e.a()
        // is not reached on this path.
        if (file == null || !file.exists()) {
            fragment.getSentItems()?.getOrNull(index)?.setFailed(true)

            withContext(Dispatchers.Main) {
                SendRefreshFirst(fragment).run()
            }
            return
        }

        fragment.getSentItems()?.getOrNull(index)?.setFailed(false)

        val total = file.length()
        // 512 * 1024 = 524,288 bytes per read.
        val buffer = ByteArray(512 * 1024)
        var read: Int
        var written = 0L

        fragment.getSentItems()?.getOrNull(index)?.setCompleted(false)

        try {
            try {
                val eis = BufferedInputStream(file.inputStream())
                eis.use { inputStream ->
                    val c = e.g()
                    c.h(
                        "Content-Type",
                        "application/octet-stream"
                    )
                    c.h("name", file.name)
                    e.h(200, total)
                    e.f().use { outputStream ->
                        while (inputStream.read(buffer)
                                .also { read = it } != -1
                        ) {
                            // The pause wait comes after a chunk is read and before it is written.
                            fragment.awaitItemWhilePaused(tdc)
                            outputStream.write(buffer, 0, read)
                            // A Long total avoids Int overflow on files over 2 GiB.
                            written += read.toLong()
                            fragment.publishProgressStatic(
                                tdc,
                                true,
                                index,
                                written
                            )
                        }
                        outputStream.flush()
                    }
                }

                // Reached only after the whole stream is written and flushed; an IOException skips
                // this record.
                TransferredFilesDatabase.Companion
                    .getInstance(context!!)
                    .transferredFilesDao()
                    .insertFile(file.absolutePath, file.name, false)
                tdc?.setTransferredBytes(total)
                tdc?.setCompleted(true)
            } catch (_: IOException) {
                tdc?.setFailed(true)
                tdc?.setCompleted(false)
            }
        } finally {
            // Runs on every exit; errors other than IOException still propagate and skip the final
            // refresh.
            e.a()
        }

        withContext(Dispatchers.Main) {
            SendRefreshFinal(fragment).run()
        }
    }
}
