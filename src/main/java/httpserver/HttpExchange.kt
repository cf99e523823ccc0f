package httpserver

import java.io.FilterOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.URI

/** One HTTP request on its connection and the response to it; the connection closes with the response. */
class HttpExchange internal constructor(
    private val socket: Socket,
    private val method: String,
    private val uri: URI,
    private val requestHeaders: Headers,
    private val requestBody: InputStream,
) {
    private val responseHeaders = Headers()
    private var closed = false
    private val body = object : FilterOutputStream(socket.getOutputStream()) {
        override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)
        override fun close() = this@HttpExchange.close()
    }

    fun getRequestMethod() = method
    fun getRequestURI() = uri
    fun getRequestHeaders() = requestHeaders
    fun getResponseHeaders() = responseHeaders
    fun getRequestBody() = requestBody
    fun getResponseBody(): OutputStream = body

    /** Writes the status line and headers; [length] > 0 fixes the body length, -1 means no body, 0 a body until close. */
    @Synchronized
    fun sendResponseHeaders(code: Int, length: Long) {
        if (length > 0) responseHeaders.add("Content-Length", length.toString())
        else if (length < 0) responseHeaders.add("Content-Length", "0")
        responseHeaders.add("Connection", "close")
        val head = StringBuilder("HTTP/1.1 $code ${if (code in 200..299) "OK" else "Error"}\r\n")
        for ((k, vs) in responseHeaders.map) for (v in vs) head.append(k).append(": ").append(v).append("\r\n")
        body.write(head.append("\r\n").toString().toByteArray())
        body.flush()
    }

    @Synchronized
    fun close() {
        if (closed) return
        closed = true
        runCatching { body.flush() }
        runCatching { socket.close() }
    }
}
