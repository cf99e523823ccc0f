// Stand-in for Nearby Connections (com.google.android.gms:play-services-nearby), which is not
// served here. A loop-back between the clients of this process: an advertiser is found by the
// discoverers of its service id, a connection opens once both sides accept, and payloads go to
// the other side (a file as a copy in the receiver's cache). Callbacks come on the main thread.
package com.google.android.gms.nearby.connection

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executors

class ConnectionsClient internal constructor(context: Context) {
    /** The application's context only, so a client never keeps an activity alive. */
    private val appContext: Context = context.applicationContext ?: context
    /** This client's endpoint id as the others see it. */
    internal val endpointId = (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
    private var advertisedName: String? = null
    private var advertisingService: String? = null
    private var lifecycle: ConnectionLifecycleCallback? = null
    private var discoveringService: String? = null
    private var discovery: EndpointDiscoveryCallback? = null
    /** Links by the other side's endpoint id. */
    private val links = HashMap<String, Link>()

    private class Link(val peer: ConnectionsClient, val callback: ConnectionLifecycleCallback) {
        var accepted = false
        var payloads: PayloadCallback? = null
        var connected = false
    }

    /**
     * The options are ignored, unlike Nearby, where advertiser and discoverer must use the same
     * strategy to find each other; a repeat call also succeeds here and just replaces the name and
     * callback, where Nearby fails with STATUS_ALREADY_ADVERTISING.
     */
    fun startAdvertising(name: String, serviceId: String, callback: ConnectionLifecycleCallback, options: AdvertisingOptions): Task<Void?> = hub {
        advertisedName = name; advertisingService = serviceId; lifecycle = callback
        all.filter { it !== this && it.discoveringService == serviceId }.forEach { it.found(this) }
        ok()
    }

    /**
     * As with advertising, the options are ignored and a repeat call succeeds, where Nearby fails
     * with STATUS_ALREADY_DISCOVERING.
     */
    fun startDiscovery(serviceId: String, callback: EndpointDiscoveryCallback, options: DiscoveryOptions): Task<Void?> = hub {
        discoveringService = serviceId; discovery = callback
        all.filter { it !== this && it.advertisingService == serviceId }.forEach { found(it) }
        ok()
    }

    fun stopAdvertising() = hub {
        val service = advertisingService
        advertisingService = null
        all.filter { it !== this && it.discoveringService == service }.forEach { d -> d.discovery?.let { cb -> post { cb.onEndpointLost(endpointId) } } }
    }

    fun stopDiscovery() = hub { discoveringService = null; discovery = null }

    fun requestConnection(name: String, endpointId: String, callback: ConnectionLifecycleCallback): Task<Void?> = hub {
        val target = all.firstOrNull { it.endpointId == endpointId && it.advertisingService != null }
            ?: return@hub Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR)))
        val targetCallback = target.lifecycle!!
        links[endpointId] = Link(target, callback)
        target.links[this.endpointId] = Link(this, targetCallback)
        val outgoing = ConnectionInfo(target.advertisedName ?: "", false)
        val incoming = ConnectionInfo(name, true)
        post { callback.onConnectionInitiated(endpointId, outgoing) }
        post { targetCallback.onConnectionInitiated(this.endpointId, incoming) }
        ok()
    }

    fun acceptConnection(endpointId: String, callback: PayloadCallback): Task<Void?> = hub {
        val link = links[endpointId] ?: return@hub notConnected()
        link.accepted = true; link.payloads = callback
        val back = link.peer.links[this.endpointId]
        if (back != null && back.accepted) {
            link.connected = true; back.connected = true
            val okStatus = ConnectionResolution(Status(ConnectionsStatusCodes.STATUS_OK))
            post { link.callback.onConnectionResult(endpointId, okStatus) }
            post { back.callback.onConnectionResult(this.endpointId, okStatus) }
        }
        ok()
    }

    fun rejectConnection(endpointId: String): Task<Void?> = hub {
        val link = links.remove(endpointId) ?: return@hub notConnected()
        val back = link.peer.links.remove(this.endpointId)
        val rejected = ConnectionResolution(Status(ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED))
        post { link.callback.onConnectionResult(endpointId, rejected) }
        if (back != null) post { back.callback.onConnectionResult(this.endpointId, rejected) }
        ok()
    }

    fun disconnectFromEndpoint(endpointId: String) = hub {
        val link = links.remove(endpointId)
        val back = link?.peer?.links?.remove(this.endpointId)
        if (back != null && back.connected) post { back.callback.onDisconnected(this.endpointId) }
    }

    /** Delivers the payload to the peer; the sender and the receiver then get SUCCESS (or FAILURE). */
    fun sendPayload(endpointId: String, payload: Payload): Task<Void?> = hub {
        val link = links[endpointId]
        val back = link?.peer?.links?.get(this.endpointId)
        if (link == null || back == null || !link.connected) return@hub notConnected()
        val from = this.endpointId
        // Only one final update is sent, with none of the IN_PROGRESS updates Nearby gives for
        // larger payloads, and the receiver hears of a payload only once it is fully copied.
        io.execute {
            val copy = runCatching { payload.copyFor(link.peer.appContext) }.getOrNull()
            val size = payload.size()
            val status = if (copy != null) PayloadTransferUpdate.Status.SUCCESS else PayloadTransferUpdate.Status.FAILURE
            val update = PayloadTransferUpdate(payload.id, status, size, if (copy != null) size else 0)
            post {
                back.payloads?.let { cb -> if (copy != null) cb.onPayloadReceived(from, copy); cb.onPayloadTransferUpdate(from, update) }
                link.payloads?.onPayloadTransferUpdate(endpointId, update)
            }
        }
        ok()
    }

    private fun found(advertiser: ConnectionsClient) {
        val cb = discovery ?: return
        val info = DiscoveredEndpointInfo(advertiser.advertisingService!!, advertiser.advertisedName ?: "")
        post { cb.onEndpointFound(advertiser.endpointId, info) }
    }

    private fun ok(): Task<Void?> = Tasks.forResult(null)
    private fun notConnected(): Task<Void?> = Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR)))
    private fun post(block: () -> Unit) { main.post(block) }

    private companion object {
        val main = Handler(Looper.getMainLooper())
        val io = Executors.newSingleThreadExecutor { r -> Thread(r, "nearby-loopback").apply { isDaemon = true } }
        val lock = Any()
        /** Every live client of the process (held weakly, like Nearby's per-Context map). */
        val all: MutableSet<ConnectionsClient> = Collections.newSetFromMap(WeakHashMap())
    }

    init { synchronized(lock) { all.add(this) } }

    private fun <T> hub(block: () -> T): T = synchronized(lock) { block() }
}
