package shareit.sharekar.midrop.easyshare.copydata

import android.os.Environment
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.media.FileSizeFormatter
import httpserver.Exchange
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.OutputStream
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass

/**
 * True only when name resolves to a direct child of folder, so "a/b" or "../x" are refused.
 */
private fun isInsideFolder(folder: File, name: String): Boolean {
    val base = folder.canonicalFile
    val target = File(base, name).canonicalFile
    return target.parentFile == base
}

internal suspend fun webShareRootHandlerTask(
    coroutineScope: CoroutineScope,
    exchange: Exchange,
    webShare: WebShare,
    taskList: ArrayList<TaskDataClass>,
    sendFragmentMessageToReceiver: WebShare
) {
    coroutineScope.async(Dispatchers.IO) {
        // read task list
        val requestBody = exchange.requestBody
        // The body must be non-null; reading it before any task is added means a bad body adds
        // nothing.
        val tasks = JSONArray(WebShare.streamToString(webShare, requestBody!!))

        // load task list
        var hasInvalidTask = false

        val downloader = Environment.getExternalStorageDirectory().absolutePath + "/ShareOn"
        val downloaderFile = File(downloader)

        if (!downloaderFile.exists()) {
            downloaderFile.mkdir()
        }
        if (webShare.taskList == null) {
            webShare.taskList = ArrayList()
        }
        for (i in 0 until tasks.length()) {
            val obj = tasks[i] as JSONObject
            val name = obj["name"].toString()
            // don't receive unsupported type
            if (name.endsWith(".apk", ignoreCase = true) || name.endsWith(".dex", ignoreCase = true)
                || name.endsWith(".so", ignoreCase = true) || name.endsWith(".jar", ignoreCase = true)
                || name.endsWith(".aab", ignoreCase = true)
            ) {
                hasInvalidTask = true
                continue
            }
            // Entries that would land outside the ShareOn folder are skipped, not rejected as a
            // batch.
            if (!isInsideFolder(downloaderFile, name)) {
                hasInvalidTask = true
                continue
            }
            val renderSize = obj["size"].toString()
            // "size" must parse as a number, for both this display form and the toLong below.
            val size = FileSizeFormatter.formatSize(renderSize.toDouble(), 2)
            val resId = WebShare.iconOf(webShare, name)
            val task = TaskDataClass(
                obj["name"].toString(),
                "$downloader/" + obj["name"],
                size, false, false, resId, null, null,
                obj["id"].toString(), "0B", null,
                renderSize.toLong(), false, false
            )
            // Membership uses TaskDataClass equality, so a task already listed is not added again.
            if (webShare.taskList?.contains(task) != true) {
                webShare.taskList?.add(task)
                // taskList gathers only the tasks accepted here; they go to sendTasks after the
                // response.
                taskList.add(task)
                webShare.imageLoader?.load("/img/${obj["id"]}", WebShare.callbackOf(webShare))
            }
        }
        if (hasInvalidTask) {
            withContext(Dispatchers.Main) {
                runCatching {
                    Toast.makeText(sendFragmentMessageToReceiver, webShare.getString(R.string.unsupported_file_type), Toast.LENGTH_SHORT).show()
                }
            }
            // 403 only when nothing was accepted; a partly valid batch still gets "pong".
            if (taskList.isEmpty()) {
                exchange.sendResponseHeaders(403, -1)
                exchange.close()
                requestBody.close()
                return@async
            }
        }

        // response to sender (pong)
        val out: OutputStream = exchange.responseBody
        val ret = "pong".toByteArray(Charsets.UTF_8)
        // Declared length must equal the bytes written: 4 for "pong".
        exchange.sendResponseHeaders(200, ret.size.toLong())
        out.write("pong".toByteArray(Charsets.UTF_8))
        requestBody.close()
        out.close()
        exchange.close()
    }.await()

    // Runs only after the response is sent and the exchange closed.
    withContext(Dispatchers.Main) {
        if (taskList.isNotEmpty()) {
            WebShare.sendTasks(webShare, taskList, false, null)
        }
    }
}
