/*
 * Accepts connections on a daemon thread and hands each socket to the executor, which by default
 * starts a new thread per connection. serve parses the request line and headers, then picks the
 * handler whose context path is the longest prefix of the request path. The handler gets an
 * HttpExchange whose body is capped at Content-Length; a path with no handler gets a 404 with no
 * body. The context map is guarded by the server's lock, so createContext can be called while
 * connections are being served.
 */
package httpserver

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.concurrent.Executor

/** A small HTTP/1.1 server: one request per connection, handled by the context with the longest matching path. */
class HttpServer private constructor(address: InetSocketAddress, backlog: Int) {
    /**
     * reuseAddress is set before bind so that a restarted server can bind a port that still has
     * connections lingering in TIME_WAIT.
     */
    private val socket = ServerSocket().apply { reuseAddress = true; bind(address, backlog) }
    private val contexts = LinkedHashMap<String, HttpHandler>()
    private var executor: Executor = Executor { Thread(it).start() }
    @Volatile private var running = false
    private var acceptor: Thread? = null

    val address: InetSocketAddress get() = socket.localSocketAddress as InetSocketAddress

    @Synchronized
    fun createContext(path: String, handler: HttpHandler) {
        contexts[path] = handler
    }

    fun setExecutor(executor: Executor?) {
        if (executor != null) this.executor = executor
    }

    fun start() {
        running = true
        acceptor = Thread({
            while (running) {
                // Once stop closes the socket, accept throws; the failure becomes null and ends
                // the loop.
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                // If the executor rejects the task, the client socket is closed here, because no
                // serve call will close it.
                runCatching { executor.execute { serve(client) } }.onFailure { client.close() }
            }
        }, "HttpServer").apply { isDaemon = true; start() }
    }

    /**
     * Stops accepting connections; [delay] (seconds) is not waited for. The socket is released only once
     * the thread blocked in accept has left it, so this waits for that thread: a restart can bind the port.
     */
    fun stop(delay: Int) {
        running = false
        runCatching { socket.close() }
        // join is skipped when stop runs on the acceptor thread itself, which would otherwise wait
        // on itself for the whole timeout.
        acceptor?.takeIf { it !== Thread.currentThread() }?.join(2000)
    }

    private fun serve(client: Socket) {
        try {
            val input = BufferedInputStream(client.getInputStream())
            // A line such as "GET /a?b=1 HTTP/1.1" splits into method, target and version; a
            // connection that closes before sending any line is dropped.
            val parts = readLine(input)?.split(" ") ?: return client.close()
            if (parts.size < 2) return client.close()
            val headers = Headers()
            while (true) {
                val line = readLine(input) ?: break
                if (line.isEmpty()) break
                val colon = line.indexOf(':')
                // Lines without a colon, or starting with one, are ignored rather than failing the
                // request.
                if (colon > 0) headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim())
            }
            // A missing or non-numeric Content-Length gives an empty request body.
            val length = headers.getFirst("Content-Length")?.toLongOrNull() ?: 0L
            val uri = URI(parts[1])
            val path = uri.path ?: "/"
            val handler = synchronized(this) {
                // This is a plain string prefix match: with contexts "/" and "/api", the path
                // "/api/x" matches both and "/api" wins as the longer key, and "/apix" also goes
                // to "/api".
                contexts.entries.filter { path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value
            }
            val exchange = HttpExchange(client, parts[0], uri, headers, Limited(input, length))
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            } else handler.handle(exchange)
        } catch (e: Exception) {
            // Any failure here, such as a malformed URI, closes the connection without sending a
            // response.
            runCatching { client.close() }
        }
    }

    private fun readLine(input: InputStream): String? {
        val buf = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            // At end of stream, a partial last line is still returned; null means nothing was left
            // to read.
            if (b < 0) return if (buf.size() == 0) null else buf.toString()
            // The CR of a CRLF ending is stripped, and the bytes are decoded with the platform's
            // default charset.
            if (b == '\n'.code) return buf.toString().trimEnd('\r')
            buf.write(b)
        }
    }

    /** The request body: at most [left] bytes of the connection. */
    private class Limited(private val input: InputStream, private var left: Long) : InputStream() {
        /**
         * Each byte actually read counts against the limit, so reads stop at the end of the body
         * even while the connection stays open.
         */
        override fun read(): Int = if (left <= 0) -1 else input.read().also { if (it >= 0) left-- }
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (left <= 0) return -1
            // A request is capped at what is left, e.g. len 8192 with 100 left reads at most 100
            // bytes.
            val n = input.read(b, off, minOf(len.toLong(), left).toInt())
            if (n > 0) left -= n
            return n
        }
    }

    companion object {
        fun create(address: InetSocketAddress, backlog: Int) = HttpServer(address, backlog)
    }
}
