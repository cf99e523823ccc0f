/*
 * Presents an outgoing request body as read-channel content while reporting progress to a
 * listener. The delegate's body is turned into a single channel when the wrapper is built. Length,
 * type and status are forwarded from the delegate, so the wrapper describes the same content.
 * Reads go through ByteChannelUtilsKt.a together with the call context and the listener.
 */
package app.http.wrap

import content.OutgoingContent
import http.ContentType
import http.HttpStatusCode
import io.ktor.client.utils.ByteChannelUtilsKt
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.c_2
import kotlin.coroutines.CoroutineContext

internal class ProgressTrackingResponse(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val progressListener: suspend (bytesSentTotal: Long, totalBytes: Long?) -> Unit
) : OutgoingContent.ReadChannelContent() {

    // Body of the wrapped content as a readable channel, whatever its kind
    private val channel = when (delegate) {
        is OutgoingContent.ByteArrayContent -> c_2.a(delegate.bytes())
        is OutgoingContent.NoContent -> ByteReadChannel.a.a()
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
    }

    override val contentLength: Long?
        get() = delegate.contentLength

    override val contentType: ContentType
        get() = delegate.contentType

    override val status: HttpStatusCode
        get() = delegate.status

    /**
     * The listener receives the delegate's content length as the total, which can be null when the
     * delegate reports none.
     */
    override fun readFrom(): ByteReadChannel {
        return ByteChannelUtilsKt.a(
            channel, callContext, contentLength, progressListener
        )
    }
}
