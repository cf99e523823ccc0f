/*
 * Runs a small HTTP server on port 5000 inside this activity so that a browser on the phone's
 * hotspot or on the same Wi-Fi can download the files the user picked and upload files into the
 * ShareOn folder. Picked items reach filesLoadedCallback, which appends them to sentItems and
 * queues JSON entries that "/updates" hands out. The browser then pulls thumbnails, icons and file
 * bodies through the other routes. An upload starts with a JSON list POSTed to "/", which is
 * checked and stored in receivedItems, and then each body arrives at "/message" and is passed to
 * FileTransferFragment. Server worker threads and the main thread share the server, its pool, both
 * lists and the queue, and `lock` guards the queue, additions to sentItems and replacing the
 * server.
 */
package shareit.sharekar.midrop.easyshare.copydata

import android.app.AlertDialog as PlatformAlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.LocationManager
import android.media.ThumbnailUtils
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrevan.sharekar.midrop.easyshare.copydata.fragments.ShareOnMainFragment
import app.media.FileSizeFormatter
import app.media.NightModeHelper
import app.media.PermissionRequester
import httpserver.HttpHandler
import httpserver.HttpServer
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLConnection
import java.util.Scanner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import httpserver.HttpExchange
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass
import shareit.sharekar.midrop.easyshare.copydata.fragments.FileTransferFragment
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import app.category.ui.HotspotFragment
import app.category.ui.HotspotShareFragment
import app.category.ui.SameWifiShareFragment
import app.category.ui.ShareFragment
import app.category.ui.ShareMenuFragment

class WebShare : BaseParentActivityForShareOn(), CoroutineScope {

    /**
     * Pool that runs the server's handlers. Each startServer call creates a new one, and it is
     * shut down in stopHotspotAndServer and onDestroy.
     */
    private var executor: ExecutorService? = null
    private var wifiManager: WifiManager? = null
    private var hotspotReservation: WifiManager.LocalOnlyHotspotReservation? = null

    /**
     * MainScope runs every `launch` in the handlers on the main thread, so fragment calls are made
     * from there, while blocking I/O switches to Dispatchers.IO. Because coroutineContext
     * delegates to this scope, cancelling it in onDestroy also drops those pending launches.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val port = 5000
    /**
     * Target for retryRunnable. stopServerWork removes its pending callbacks and sets it to null,
     * and after that retryStart has no handler to reschedule on.
     */
    private var handler: Handler? = null
    private var server: HttpServer? = null

    /**
     * Items offered to the browser, in the order they were picked. filesLoadedCallback creates the
     * list on first use, and the handlers find items in it by id. Additions, and the lookups in
     * sendFileHandler and fileDownloadHandler, happen under lock.
     */
    private var sentItems: ArrayList<TaskDataClass>? = null
    /**
     * Files announced by the browser for upload. receiveTaskList creates the list and fills it,
     * and every path in it points inside the ShareOn folder.
     */
    private var receivedItems: ArrayList<TaskDataClass>? = null

    fun backPressedSuper() { super.onBackPressed() }

    var selectionViewModel: SelectionViewModel? = null

    private var hotspotFragment: HotspotFragment? = null
    private var hotspotShareFragment: HotspotShareFragment? = null

    private var mediaPickerViewModel: MediaPickerViewModel? = null

    private var shareOnMainFragment: ShareOnMainFragment? = null
    /**
     * True while ShareOnMain shows a selection count. In that state onBackPressed clears the
     * selection instead of leaving the screen.
     */
    private var inShareOnMain = false

    private var fileTransferFragment: FileTransferFragment? = null
    /**
     * Set when getOrCreateFileTransfer builds a new transfer screen. It is cleared in onCreate and
     * when that same fragment detaches.
     */
    private var fileTransferShown = false
    /**
     * Guards the swap and appends of pendingJson, additions to sentItems and id lookups in it, and
     * replacing the server in startServer.
     */
    private val lock = Any()
    /**
     * Entries waiting for the next GET on "/updates". Each entry goes out in exactly one response,
     * because reads swap the array under the same lock that appends use.
     */
    private var pendingJson = JSONArray()

    // value compared with the result of WifiManager.getWifiApState()
    private var expectedWifiApState = 11

    private val permissionRequester = PermissionRequester(this) { this }

    /**
     * Kept as one instance so that removeCallbacks in stopServerWork can find the exact runnable
     * that retryStart posted.
     */
    private var retryRunnable: Runnable = Runnable {
        retryStart()
    }

    // ================= SERVER HANDLERS =================
    private val rootHandler = HttpHandler { e ->
        when (e!!.getRequestMethod()) {
            "GET" -> respondText(e, "Welcome to my server")
            "POST" -> {
                // POST body is a JSON array describing the files the browser wants to upload. The
                // list is filled on the IO thread, and after withContext returns on the main
                // thread it is used to build or update the transfer screen, with no JSON queued
                // because these items come from the browser.
                val receivedFiles = ArrayList<TaskDataClass>()
                launch {
                    withContext(Dispatchers.IO) {
                        receiveTaskList(e, receivedFiles)
                    }
                    // Runs only after the response is sent and the exchange closed.
                    if (receivedFiles.isNotEmpty()) sendToFragment(receivedFiles, false, null)
                }
            }
        }
    }

    // hands the queued items to the browser and empties the queue
    private val pendingItemsHandler = HttpHandler { e ->
        if (e!!.getRequestMethod() == "GET") {
            // The swap happens under lock so that an entry appended by sendToFragment at the same
            // moment lands either in this response or in the next one, never in both and never
            // lost. For example, with two items queued, this GET returns a two-object array and
            // the next GET returns "[]".
            val json = synchronized(lock) {
                val text = pendingJson.toString()
                pendingJson = JSONArray()
                text
            }
            // Content-Length is the UTF-8 byte count, so names with non-ASCII characters are
            // measured correctly.
            val bytes = json.toByteArray(Charsets.UTF_8)
            e.sendResponseHeaders(200, bytes.size.toLong())
            e.getResponseBody().use { it.write(bytes) }
            e.close()
        }
    }

    /**
     * Serves the body of one picked file. An "item_id" header selects it by id, and without the
     * header the first item not yet sent is used. For example, if sentItems holds A (sent), B and
     * C (both unsent) and the request has no header, index becomes 1 and B is marked sent before
     * streaming starts. No match gives a 404.
     */
    private val sendFileHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        if (e.getRequestMethod() == "GET") {
            val itemId: String? = e.getRequestHeaders()?.getFirst("item_id")
            var index = -1
            if (!itemId.isNullOrEmpty()) {
                index = synchronized(lock) { sentItems?.indexOfFirst { it.id == itemId } ?: -1 }
            }
            if (itemId.isNullOrEmpty()) {
                // without an id the first item that has not been sent yet is picked
                val count = sentItems?.size ?: 0
                for (i in 0 until count) {
                    val item = sentItems?.get(i)
                    if (item != null && !item.isSent) {
                        index = i
                        break
                    }
                }
            }
            if (index > -1) {
                // The item is marked sent before the stream starts, so a second headerless request
                // picks the next unsent item rather than the same one.
                sentItems?.getOrNull(index)?.isSent = true
                e.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + File(sentItems!![index].path).name)
                // The transfer screen streams it and shows its progress.
                launch {
                    // startSending runs on the main thread and needs the transfer screen attached.
                    // When the activity is finishing and no fragment is returned, the exchange is
                    // closed without a response body.
                    getOrCreateFileTransfer()?.startSending(index, e) ?: e.close()
                }
            } else {
                e.sendResponseHeaders(404, -1L)
                e.close()
            }
        }
    }

    /**
     * Picks an app drawable by the last path segment, for example "/icon/upload" selects "upload",
     * and returns it as a PNG. A segment not in the list leaves the bitmap null, so the reply is a
     * 200 with an empty body.
     */
    private val iconHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        if (e.getRequestMethod() == "GET") {
            val parts = e.getRequestURI().toString().split("/")
            val bitmap: Bitmap? = when (parts[parts.size - 1]) {
                "upload" -> createThumbnail(R.drawable.ic_upload)
                "comp" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_computer, null)!!
                )
                "cloud" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_cloud, null)!!
                )
                "empty" -> createThumbnail(R.drawable.ic_empty)
                "error" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null)!!
                )
                "favicon.ico" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_favicon, null)!!
                )
                "img_process" -> createThumbnail(R.drawable.img_process)
                "download" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_download, null)!!
                )
                "img_completed" -> createThumbnail(R.drawable.img_completed)
                "hint_icon" -> FileSizeFormatter.toBitmap(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_hint, null)!!
                )
                else -> null
            }
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument 0 does not reduce image quality.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 0, stream)
            val bytes = stream.toByteArray()
            e.sendResponseHeaders(200, 0L)
            val responseBody = e.getResponseBody()
            responseBody.write(bytes, 0, bytes.size)
            responseBody.flush()
            responseBody.close()
        }
    }

    /**
     * Reached through the "/img/<id>" route that filesLoadedCallback registers for each picked
     * item. The last path segment is the item id, and the item's type decides how the picture is
     * made: the stored icon for apps, a fixed drawable for documents and audio, or a picture built
     * from the file itself for images and video.
     */
    private val thumbnailHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        if (e.getRequestMethod() == "GET") {
            val parts = e.getRequestURI().toString().split("/")
            val itemId = parts[parts.size - 1]
            val count = sentItems?.size!!
            var index = -1
            for (i in 0 until count) {
                if (sentItems?.get(i)?.id!! == itemId) {
                    index = i
                    break
                }
            }
            if (index > -1) {
                // Images are decoded from disk and centre-cropped to 70×70 by extractThumbnail.
                // Any type not listed falls back to the generic file drawable.
                val bitmap: Bitmap? = when (sentItems?.get(index)?.type) {
                    "apk" -> sentItems?.get(index)?.icon
                    "pdf" -> createThumbnail(com.example.resources.R.drawable.ic_pdf)
                    "vcf" -> createThumbnail(R.drawable.ic_contact)
                    "docx" -> createThumbnail(R.drawable.ic_document)
                    "audio" -> createThumbnail(R.drawable.ic_audio)
                    "image" -> ThumbnailUtils.extractThumbnail(
                        BitmapFactory.decodeFile(sentItems?.get(index)?.path!!), 70, 70
                    )
                    "video" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From API level Q the File and Size overload is used. Older versions use
                        // the path overload with MICRO_KIND.
                        ThumbnailUtils.createVideoThumbnail(
                            File(sentItems?.get(index)?.path!!), Size(70, 70), CancellationSignal()
                        )
                    } else {
                        ThumbnailUtils.createVideoThumbnail(sentItems?.get(index)?.path!!, MediaStore.Video.Thumbnails.MICRO_KIND)
                    }
                    else -> createThumbnail(R.drawable.ic_file)
                }
                val stream = ByteArrayOutputStream()
                bitmap?.compress(Bitmap.CompressFormat.PNG, 0, stream)
                val bytes = stream.toByteArray()
                e.sendResponseHeaders(200, bytes.size.toLong())
                val responseBody = e.getResponseBody()
                responseBody.write(bytes, 0, bytes.size)
                responseBody.flush()
                responseBody.close()
            }
        }
    }

    // ================= FILE DOWNLOAD =================
    private val fileDownloadHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        // Expects a query such as "g_id=G&id=X". parseQuery splits it into a map, and both values
        // must match the same item. indexOfLast picks the most recently added entry when the same
        // pair was added more than once.
        if (e.getRequestMethod() == "GET") {
            val query: String = e.getRequestURI().query
            val params = parseQuery(query)
            val groupId = params["g_id"]
            val itemId = params["id"]
            val index = synchronized(lock) {
                sentItems!!.indexOfLast { it.groupId == groupId && it.id == itemId }
            }
            if (index > -1) {
                val file = File(sentItems?.get(index)?.path!!)
                val length = file.length()
                val headers = e.getResponseHeaders()
                headers.add("name", file.name)
                headers.add("Content-Disposition", "attachment; filename=" + file.name)
                // The declared length is the file's size on disk, and the loop below writes
                // exactly the bytes read from that file, in 4 KB chunks.
                e.sendResponseHeaders(200, length)
                val responseBody = e.getResponseBody()
                val buffer = ByteArray(4096)
                FileInputStream(file).use { input ->
                    responseBody.use { output ->
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }
                // The download is recorded only after the whole body has been written and the
                // streams closed. This runs on a server pool thread, so the database insert stays
                // off the main thread.
                TransferredFilesDatabase.getInstance(applicationContext)
                    .transferredFilesDao()
                    .insertTransferredFile(file.absolutePath, file.name, false)
            } else {
                e.sendResponseHeaders(404, -1L)
                e.close()
            }
        }
    }

    /**
     * Serves a 70×70 preview of an uploaded file, looked up in receivedItems by the last path
     * segment. The lookup and decoding run on Dispatchers.IO, and an unknown id gets a 404.
     */
    private val receivedThumbnailHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        if (e.getRequestMethod() == "GET") {
            var index = -1
            launch {
                withContext(Dispatchers.IO) {
                    val parts = e.getRequestURI().toString().split("/")
                    val itemId = parts[parts.size - 1]
                    index = receivedItems?.indexOfFirst { it.id == itemId } ?: -1
                    if (index > -1) {
                        val bitmap = ThumbnailUtils.extractThumbnail(
                            BitmapFactory.decodeFile(receivedItems!![index].path), 70, 70
                        )
                        val stream = ByteArrayOutputStream()
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 0, stream)
                        val bytes = stream.toByteArray()
                        e.sendResponseHeaders(200, bytes.size.toLong())
                        e.getResponseBody().use { it.write(bytes) }
                    } else {
                        e.sendResponseHeaders(404, -1L)
                        e.close()
                    }
                }
            }
        }
    }

    /**
     * GET returns the bundled "hello.html" page and makes sure the transfer screen exists. POST
     * carries either the body of an uploaded file or a short notice that the browser has handled a
     * sent item.
     */
    private val messageHandler = HttpHandler { e ->
        if (e == null) return@HttpHandler
        when (e.getRequestMethod()) {
            "GET" -> {
                e.getResponseHeaders().add("Content-Type", "text/html")
                var page = ""
                // The page is rebuilt line by line with "\n" endings, so the body uses Unix line
                // breaks whatever the asset contained.
                BufferedReader(InputStreamReader(assets.open("hello.html"))).use { reader ->
                    while (true) {
                        val line = reader.readLine() ?: break
                        page = page + line + "\n"
                    }
                }
                // Content-Length is taken from the string's character count while the body is
                // written as UTF-8 bytes, so the two agree only when the page is plain ASCII.
                e.sendResponseHeaders(200, page.length.toLong())
                val responseBody = e.getResponseBody()
                responseBody.write(page.toByteArray(Charsets.UTF_8))
                responseBody.close()
                launch {
                    getOrCreateFileTransfer()
                }
            }
            "POST" -> {
                val itemId = e.getRequestHeaders().getFirst("item_id")
                // The body of a file the browser listed at "/" before: it is stored in ShareOn.
                val received = receivedItems?.indexOfFirst { it.id == itemId } ?: -1
                if (received >= 0) launch {
                    getOrCreateFileTransfer()?.startReceiving(e, received) ?: e.close()
                } else launch {
                    // When the id is not an upload, the matching sent item is marked sent so that
                    // headerless "/send_file" requests skip it, and an empty 200 is returned from
                    // the IO thread.
                    sentItems?.firstOrNull { it.id == itemId }?.isSent = true
                    withContext(Dispatchers.IO) {
                        respondText(e, "")
                    }
                }
            }
        }
    }

    // ================= FRAGMENT CALLBACK =================
    private var filesLoadedCallback: (List<TaskDataClass>) -> Unit = { tasks ->
        backPressedSuper()
        val sentFiles = ArrayList<TaskDataClass>()

        if (sentItems == null) {
            // Runs when ShareOnMainFragment returns the picked tasks. The call just above goes to
            // the inherited back handling, bypassing this class's onBackPressed. The list is
            // created here on first use and then only grows.
            sentItems = ArrayList()
        }
        val array = JSONArray()
        for (item in tasks) {
            val itemId = item.id
            val groupId = item.groupId
            // every selected item gets its own thumbnail route
            server?.createContext("/img/" + itemId, thumbnailHandler)
            synchronized(lock) { sentItems?.add(item) }
            sentFiles.add(item)

            // Only these five fields reach the browser. "id" and "g_id" are the values
            // fileDownloadHandler later expects in its query.
            val taskJson = JSONObject()
            taskJson.put("name", item.name)
            taskJson.put("size", item.fileSize)
            taskJson.put("id", itemId)
            taskJson.put("g_id", groupId)
            taskJson.put("type", "0")
            array.put(taskJson)
        }

        sendToFragment(sentFiles, true, array)
    }

    /** True only when [name] resolves to a direct child of [folder], so "a/b" or "../x" are refused. */
    private fun isInsideFolder(folder: File, name: String): Boolean {
        // Comparing canonical paths resolves ".." and symlinks before the check. For example,
        // "photo.jpg" gives ShareOn/photo.jpg, whose parent is ShareOn, so the result is true.
        // "../x" resolves to the folder's own parent, and "" resolves to the folder itself, so
        // both give false.
        val base = folder.canonicalFile
        return File(base, name).canonicalFile.parentFile == base
    }

    /** Reads the browser's list of files to upload into receivedItems; the accepted ones go to [taskList]. */
    private suspend fun receiveTaskList(exchange: HttpExchange, taskList: ArrayList<TaskDataClass>) {
        // Runs on Dispatchers.IO and replies to the exchange itself. 403 means nothing was
        // accepted, and "pong" means at least one task was accepted or the list was valid but
        // empty. The ShareOn folder is created here when it is missing, so later uploads have a
        // place to go.
        val requestBody = exchange.getRequestBody()
        // A bad body adds nothing.
        val tasks = runCatching { JSONArray(readStreamAsString(requestBody)) }.getOrElse { JSONArray() }
        var hasInvalidTask = false
        val shareOnPath = Environment.getExternalStorageDirectory().absolutePath + "/ShareOn"
        val shareOnFolder = File(shareOnPath)
        if (!shareOnFolder.exists()) shareOnFolder.mkdirs()
        if (receivedItems == null) receivedItems = ArrayList()
        for (i in 0 until tasks.length()) {
            // Each element must be an object with "name", "size" and "id". "size" must parse both
            // as a Double, for the readable label, and as a Long, for the byte count. For example,
            // "2048" yields a formatted two-decimal label and 2048L.
            val taskJson = tasks[i] as JSONObject
            val name = taskJson["name"].toString()
            // don't receive unsupported type, nor a name outside the ShareOn folder
            if (name.endsWith(".apk", true) || name.endsWith(".dex", true) || name.endsWith(".so", true)
                || name.endsWith(".jar", true) || name.endsWith(".aab", true) || !isInsideFolder(shareOnFolder, name)
            ) {
                hasInvalidTask = true
                continue
            }
            val renderSize = taskJson["size"].toString()
            val task = TaskDataClass(
                name, "$shareOnPath/$name", FileSizeFormatter.formatSize(renderSize.toDouble(), 2), false, false,
                resolveMimeCategory(name), null, null, taskJson["id"].toString(), "0B", null, renderSize.toLong(), false, false
            )
            // The contains check keeps a repeated announcement of an equal task from being listed
            // twice. Only newly added tasks go to taskList, so the transfer screen hears about
            // each one once.
            if (receivedItems?.contains(task) != true) {
                receivedItems?.add(task)
                taskList.add(task)
            }
        }
        if (hasInvalidTask) {
            withContext(Dispatchers.Main) {
                runCatching { Toast.makeText(this@WebShare, getString(R.string.unsupported_file_type), Toast.LENGTH_SHORT).show() }
            }
            // 403 only when nothing was accepted; a partly valid batch still gets "pong".
            if (taskList.isEmpty()) {
                exchange.sendResponseHeaders(403, -1)
                exchange.close()
                return
            }
        }
        // response to sender (pong)
        respondText(exchange, "pong")
        exchange.close()
    }

    // ================= CREATE THUMBNAIL FROM DRAWABLE =================
    fun createThumbnail(drawableId: Int): Bitmap {
        // The bitmap is drawn at the drawable's own intrinsic size, so vector and bitmap resources
        // keep their designed dimensions.
        val drawable = ContextCompat.getDrawable(this, drawableId)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    // ================= RESOLVE TYPE =================
    fun resolveMimeCategory(path: String): String? {

        // The three checks are case-sensitive suffix tests, so "cv.docx" gives "docx". Anything
        // else goes to URLConnection's name-based guess, which is mapped only by its major type,
        // for example "audio/…" to "audio". An unknown extension makes the guess null, and
        // assigning it to the non-null String throws, which the catch turns into null.
        if (path.endsWith(".pdf")) return "pdf"
        if (path.endsWith("docx")) return "docx"
        if (path.endsWith("vcf")) return "vcf"

        return try {
            val contentType: String = URLConnection.guessContentTypeFromName(path)
            when {
                contentType.startsWith("audio") -> "audio"
                contentType.startsWith("image") -> "image"
                contentType.startsWith("video") -> "video"
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    // ================= WIFI AP STATE =================
    fun isWifiApEnabled(): Boolean {

        // Reads the hotspot state through reflection and compares it with expectedWifiApState.
        // When the method is missing, fails or returns something other than an Int, the catch or
        // the fallback makes the result true. That result sends requestStartFlow and retryStart
        // into showHotspotReady.
        return try {

            // getWifiApState is hidden API, so it is reached through reflection
            val method = wifiManager?.javaClass?.getDeclaredMethod("getWifiApState")
            method?.isAccessible = true

            val state = method?.invoke(wifiManager) as? Int
                ?: expectedWifiApState

            state == expectedWifiApState

        } catch (e: Exception) {
            true
        }
    }

    // ================= FILE TRANSFER BACK =================
    fun getFileTransferFragmentOrNull(): FileTransferFragment? {

        // Can be null after the transfer screen detaches. This accessor never creates one, unlike
        // getOrCreateFileTransfer.
        return fileTransferFragment
    }

    // ================= INTRO / MAIN MENU =================
    fun showIntroOrMenu() {
        // The flag is cleared first, so the next onCreate opens the menu instead of the intro.
        val prefs = getSharedPreferences("shareon_prefs", MODE_PRIVATE)

        prefs.edit()
            .putBoolean("key_web_share_intro_first_time", false)
            .apply()

        val menu = ShareMenuFragment.create()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, menu)
            .commit()

    }

    // ================= SHARE ON MAIN CALLBACK =================
    fun onShareMainBack() {
        // Together with onShareMainCount this keeps inShareOnMain in step with the selection shown
        // on ShareOnMainFragment, which onBackPressed relies on.
        inShareOnMain = false
        shareOnMainFragment?.resetCountLabel()
    }

    fun onShareMainCount(count: Int) {
        shareOnMainFragment?.updateSelectedCount(count)
        inShareOnMain = true
    }

    /**
     * Earlier picks are cleared before a new ShareOnMainFragment is added on top with a back-stack
     * entry. filesLoadedCallback then receives the chosen tasks, and its inherited back call pops
     * this screen.
     */
    fun startShareOnMain() {

        stopSelectionWork()

        shareOnMainFragment = ShareOnMainFragment()

        val bundle = Bundle().apply {
            putBoolean("connect_to_computer", true)
        }
        shareOnMainFragment?.arguments = bundle
        shareOnMainFragment?.setTaskCallback(filesLoadedCallback)

        val fm: FragmentManager = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.add(R.id.fragment_container, shareOnMainFragment!!)
            .addToBackStack("")
        fragmentTransaction.commit()
    }

    // ================= HELPERS =================
    fun parseQuery(query: String): MutableMap<String?, String?> {

        // Splits on "&" and then "=". For example, "g_id=7&id=abc" gives {g_id=7, id=abc}, "flag"
        // gives {flag=""}, and "a=b=c" keeps only "b". Values are not URL-decoded.
        val result: MutableMap<String?, String?> =
            HashMap<String?, String?>()

        for (param in query.split("&".toRegex())) {

            val entry = param.split("=".toRegex())
                .toTypedArray()

            if (entry.size > 1) result[entry[0]] = entry[1]
            else result[entry[0]] = ""
        }

        return result
    }

    // ================= RESET/STOP HELPERS =================
    fun stopSelectionWork() {
        // Clears both selection models so a new picking session starts empty.
        mediaPickerViewModel?.clearSelections()
        selectionViewModel?.clearSelection()
    }

    /**
     * Each teardown step is wrapped on its own, so a failure in one does not stop the rest. The
     * back stack is cleared completely before the menu replaces the container.
     * commitAllowingStateLoss lets this run from an ad callback after the activity state has been
     * saved.
     */
    fun stopHotspotAndServer() {
        stopServerWork()

        try { hotspotReservation?.close() } catch (_: Exception) {}
        hotspotReservation = null

        try { server?.stop(0) } catch (_: Exception) {}
        server = null

        try { executor?.shutdownNow() } catch (_: Exception) {}
        executor = null

        hotspotFragment = null
        hotspotShareFragment = null

        // sentItems / receivedItems are kept

        val menu = ShareMenuFragment.create()
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, menu)
            .commitAllowingStateLoss()
    }

    // ================= RESPOND =================
    @Throws(IOException::class)
    fun respondText(httpExchange: HttpExchange, responseText: String) {
        // The declared length is the character count, so "pong" is sent as 4 bytes. This is exact
        // only for ASCII text.
        httpExchange.sendResponseHeaders(200, responseText.length.toLong())
        val responseBody = httpExchange.getResponseBody()
        responseBody.write(responseText.toByteArray(Charsets.UTF_8))
        responseBody.close()
    }

    // ================= TASK UPDATE =================
    fun sendToFragment(
        newItems: ArrayList<TaskDataClass>,
        isSent: Boolean,
        jsonArray: JSONArray?
    ) {

        // Passes the live lists, not copies, to the transfer screen. Only a JSON array from
        // filesLoadedCallback is queued for "/updates", while uploaded batches pass null. When the
        // activity is finishing, nothing is updated or queued.
        val fragment = getOrCreateFileTransfer() ?: return

        fragment.setTransferLists(sentItems, receivedItems, isSent)

        // queue the entries for the browser to pick up
        if (jsonArray != null) {
            synchronized(lock) {
                for (i in 0 until jsonArray.length()) {
                    pendingJson.put(jsonArray.getJSONObject(i))
                }
            }
        }
    }

    /**
     * Reuses the current fragment while it is added and not being removed. Otherwise a new one is
     * seeded with copies of both lists and attached with commitNow, so it is ready the moment it
     * is returned. Callers such as startSending and startReceiving depend on that, and they call
     * this from main-thread coroutines.
     */
    fun getOrCreateFileTransfer(): FileTransferFragment? {

        if (isFinishing || isDestroyed) return null

        if (fileTransferFragment != null &&
            fileTransferFragment!!.isAdded &&
            !fileTransferFragment!!.isRemoving
        ) {
            return fileTransferFragment
        }

        val fragment = FileTransferFragment()

        fragment.sentItems = ArrayList(sentItems.orEmpty())
        fragment.receivedItems = ArrayList(receivedItems.orEmpty())

        fileTransferFragment = fragment
        fileTransferShown = true

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNowAllowingStateLoss()

        return fragment
    }

    /**
     * The identity check stops a replaced, older fragment that detaches later from clearing the
     * reference to the current one.
     */
    fun onFileTransferDetached(fragment: FileTransferFragment) {
        if (fileTransferFragment === fragment) {
            fileTransferShown = false
            fileTransferFragment = null
        }
    }

    fun getHotspotReservation() = hotspotReservation

    fun setHotspotReservation(reservation: WifiManager.LocalOnlyHotspotReservation?) {
        hotspotReservation = reservation
    }

    fun getServer() = server

    /**
     * Only swaps the reference. Any server stored before is left as it is.
     */
    fun setServer(httpServer: HttpServer?) {
        server = httpServer
    }

    fun getPort() = port

    fun getSentItems() = sentItems

    fun getReceivedItems() = receivedItems

    fun setReceivedItems(items: ArrayList<TaskDataClass>?) {
        receivedItems = items
    }

    // ================= LOCATION CHECK =================
    fun isLocationEnabled(): Boolean {

        // Only the GPS provider is checked. An error while asking is treated as location off.
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager

        return try {

            lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

        } catch (e: Exception) {

            false
        }
    }

    // ================= CONNECT DIALOG =================
    fun showConnectDialog() {
        // The dialog cannot be cancelled, so it closes only through its two buttons. When
        // interstitials are enabled remotely, each action waits for the ad flow's callback before
        // dismissing or tearing down.
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_disconnect, null)
        builder.setView(view)
        builder.setCancelable(false)
        val alert = builder.create()
        alert.window?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.bg_dialog, null)
        )
        view.findViewById<View>(R.id.btn_stay)?.setOnClickListener {
            if (!RemoteConfigUtils.isInterstitialEnabled(this)) {
                alert.dismiss()
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    alert.dismiss()
                }
            }
        }
        view.findViewById<View>(R.id.btn_disconnect)?.setOnClickListener {
            alert.dismiss()
            if (!RemoteConfigUtils.isInterstitialEnabled(this)) {
                stopHotspotAndServer()
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    stopHotspotAndServer()
                }
            }
        }
        alert.show()
    }

    // ================= PERMISSION =================
    fun requestStartFlow() {
        // Runs once requestPermissionsThen calls back. Location must be on first. Request code 500
        // links the settings screen to onActivityResult, which repeats the same two branches once
        // the user returns.
        permissionRequester.requestPermissionsThen {
            if (!isLocationEnabled()) {
                PlatformAlertDialog.Builder(this)
                    .setMessage(R.string.enable_location_message)
                    .setPositiveButton(R.string.settings) { _, _ ->
                        startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 500)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            } else if (!isWifiApEnabled()) {
                startServer(port)
                hotspotShareFragment = HotspotShareFragment.newInstance(false)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, hotspotShareFragment!!)
                    .addToBackStack("selection")
                    .commit()
            } else {
                showHotspotReady(true)
            }
        }
    }

    // ================= HOTSPOT =================
    fun showHotspotReady(first: Boolean) {

        // Stops the retry polling, restarts the server and then posts the screen change to the
        // main looper so it runs after the current work. Popping "selection" inclusively removes
        // the hotspot and Wi-Fi screens added earlier, so repeated calls leave a single
        // HotspotShareFragment on the stack.
        if (supportFragmentManager.isDestroyed) return

        // Always stop previous server
        stopServerWork()

        startServer(port)

        Handler(Looper.getMainLooper()).post {
            try {
                supportFragmentManager.popBackStack("selection", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                hotspotFragment = null
                hotspotShareFragment = HotspotShareFragment.newInstance(first)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, hotspotShareFragment!!)
                    .addToBackStack("selection")
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    }

    // ================= SERVER START =================
    fun startServer(port: Int) {
        launch {
            withContext(Dispatchers.IO) {
                val pool = Executors.newCachedThreadPool()
                executor = pool
                // One start at a time: the server running before is stopped, so the port is free.
                synchronized(lock) {
                server?.stop(0)
                server = HttpServer.create(InetSocketAddress(this@WebShare.port), 0).apply {
                    createContext("/", rootHandler)
                    createContext("/message", messageHandler)
                    createContext("/updates", pendingItemsHandler)
                    createContext("/send_file", sendFileHandler)
                    createContext("/icon", iconHandler)
                    createContext("/download", fileDownloadHandler)
                    createContext("/received_thumbnail", receivedThumbnailHandler)
                    setExecutor(pool)
                    start()
                }
                }
            }
        }
    }

    /**
     * Goes through startServer, which replaces any running server, so a restart keeps the same
     * routes and port.
     */
    fun restartServer() {
        startServer(port)
    }

    /**
     * The screen is pushed under the "selection" name, so both onBackPressed and
     * showHotspotReady's pop remove it like the hotspot screens.
     */
    fun showWifiServerScreen() {
        startServer(port)

        val sameWifiShareFragment = SameWifiShareFragment.newInstance()

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, sameWifiShareFragment)
            .addToBackStack("selection")
            .commit()

    }

    /**
     * Removes only pending retries. The server itself keeps running until stopHotspotAndServer or
     * onDestroy.
     */
    fun stopServerWork() {

        handler?.removeCallbacks(retryRunnable)

        handler = null
    }

    /**
     * The "\A" delimiter matches only at the start of input, so the whole stream is returned as
     * one token. An empty body gives "".
     */
    fun readStreamAsString(inputStream: InputStream): String {
        val s = Scanner(inputStream).useDelimiter("\\A")
        return if (s.hasNext()) s.next() else ""
    }

    // polls until the hotspot state check passes
    fun retryStart() {
        // When the check fails, it reposts itself 100 ms later on the handler, and it stops as
        // soon as isWifiApEnabled returns true.
        if (isWifiApEnabled()) {
            showHotspotReady(true)
        } else {
            handler?.postDelayed(retryRunnable, 100L)
        }
    }

    /**
     * Request code 500 is the location settings screen opened from requestStartFlow. If location
     * is still off when the user returns, the activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 500) {

            if (isLocationEnabled()) {
                if (!isWifiApEnabled()) {

                    startServer(port)

                    hotspotShareFragment = HotspotShareFragment.newInstance(false)

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, hotspotShareFragment!!)
                        .addToBackStack("selection")
                        .commit()
                } else {
                    showHotspotReady(true)
                }
            } else {
                finish()
            }
        }
    }

    /**
     * The fragment now in the container decides what Back does: ShareOnMain clears a selection or
     * pops, hotspot and Wi-Fi screens tear down to the menu, intro and menu close the activity,
     * and any other screen, such as the transfer screen, asks before disconnecting.
     */
    override fun onBackPressed() {

        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)

        // If inside ShareOnMain
        if (current is ShareOnMainFragment) {

            if (inShareOnMain) {
                inShareOnMain = false
                shareOnMainFragment?.unSelectAll()
            } else {
                super.onBackPressed()
            }

            return
        }

        // If in a hotspot step
        if (
            current is HotspotShareFragment ||
            current is SameWifiShareFragment ||
            current is HotspotFragment
        ) {

            stopHotspotAndServer()
            return
        }

        // If in intro or menu
        if (
            current is ShareFragment ||
            current is ShareMenuFragment
        ) {
            finish()
            return
        }

        // Default back control
        showConnectDialog()
    }

    /**
     * The theme is applied before super.onCreate so it is in place when the layout is inflated.
     * The first screen is added only when there is no saved state, because on recreation the
     * FragmentManager restores the fragments itself and adding one again would duplicate it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NightModeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_share)

        fileTransferShown = false

        wifiManager =
            applicationContext
                .getSystemService(Context.WIFI_SERVICE)
                as WifiManager

        selectionViewModel =
            ViewModelProvider(this).get(SelectionViewModel::class.java)

        mediaPickerViewModel =
            ViewModelProvider(this).get(MediaPickerViewModel::class.java)

        val prefs =
            getSharedPreferences("shareon_prefs", MODE_PRIVATE)

        val isFirst =
            prefs.getBoolean("key_web_share_intro_first_time", true)
        if (savedInstanceState == null) {

            if (isFirst) {
                val intro = ShareFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, intro)
                    .commit()
            } else {
                val menu = ShareMenuFragment.create()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, menu)
                    .commit()
            }

        }

        loadBannerAd(AdConfig.getBannerInSessionAdId(), 7)

    }

    /**
     * Releases the hotspot reservation, the server and its pool, then cancels the scope so that
     * queued launches from the handlers do not touch fragments after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopServerWork()

        hotspotReservation?.close()
        server?.stop(1)
        executor?.shutdownNow()
        scope.cancel()
    }

}
