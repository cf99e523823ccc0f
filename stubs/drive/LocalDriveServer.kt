// Stand-in for Google Drive's REST server (googleapis.com drive/v3), which can't be reached here:
// a small HTTP server on this machine that serves a folder as the Drive. It answers the calls the
// app makes: about (storage quota), files list by parent ("'<id>' in parents"), file metadata and
// file download (alt=media). A file's id is its path under the folder; "root" is the folder.
// Point the app at it with prefs "drive_prefs", key "drive_root_url" = url().
package drive

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class LocalDriveServer(private val dir: File, private val quota: Long = 15L shl 30) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/drive/v3/") { ex -> runCatching { handle(ex) }.onFailure { send(ex, 500, "{}") } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)
    fun url() = "http://127.0.0.1:${server.address.port}/"

    private fun fileOf(id: String) = if (id == "root") dir else File(dir, id).takeIf { it.canonicalPath.startsWith(dir.canonicalPath) }
    private fun idOf(f: File) = f.relativeTo(dir).path
    private fun q(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    private val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun json(f: File) = "{\"kind\":\"drive#file\",\"id\":${q(idOf(f))},\"name\":${q(f.name)},\"mimeType\":${q(mime(f))}," +
        "\"modifiedTime\":${q(time.format(f.lastModified()))},\"parents\":[${q(if (f.parentFile == dir) "root" else idOf(f.parentFile!!))}]" +
        (if (f.isFile) ",\"size\":\"${f.length()}\"" else "") + "}"

    private fun mime(f: File) = if (f.isDirectory) "application/vnd.google-apps.folder"
        else java.net.URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream"

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.removePrefix("/drive/v3/")
        val params = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        when {
            path == "about" -> {
                val used = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
                send(ex, 200, "{\"storageQuota\":{\"limit\":\"$quota\",\"usage\":\"$used\"}}")
            }
            path == "files" -> {
                val parent = Regex("'([^']*)' in parents").find(params["q"] ?: "")?.groupValues?.get(1) ?: "root"
                val kids = fileOf(parent)?.listFiles()?.sortedBy { it.name }.orEmpty()
                send(ex, 200, "{\"kind\":\"drive#fileList\",\"files\":[${kids.joinToString(",") { json(it) }}]}")
            }
            path.startsWith("files/") -> {
                val f = fileOf(URLDecoder.decode(path.removePrefix("files/"), "UTF-8"))?.takeIf { it.exists() }
                    ?: return send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}")
                if (params["alt"] == "media") {
                    ex.responseHeaders.add("Content-Type", mime(f))
                    ex.sendResponseHeaders(200, f.length())
                    ex.responseBody.use { o -> f.inputStream().use { it.copyTo(o) } }
                } else send(ex, 200, json(f))
            }
            else -> send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not found\"}}")
        }
    }

    private fun send(ex: HttpExchange, code: Int, body: String) {
        val b = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, b.size.toLong())
        ex.responseBody.use { it.write(b) }
    }
}
