// Stand-in for Nearby Connections (com.google.android.gms:play-services-nearby): options,
// callbacks and results of the loop-back in ConnectionsClient.
package com.google.android.gms.nearby.connection

import com.google.android.gms.common.api.Status

/**
 * Only P2P_POINT_TO_POINT exists in this stub; Nearby also offers P2P_CLUSTER and P2P_STAR.
 */
class Strategy private constructor() {
    companion object { @JvmField val P2P_POINT_TO_POINT = Strategy() }
}

class AdvertisingOptions private constructor(val strategy: Strategy?) {
    class Builder {
        private var strategy: Strategy? = null
        fun setStrategy(strategy: Strategy) = apply { this.strategy = strategy }
        fun build() = AdvertisingOptions(strategy)
    }
}

class DiscoveryOptions private constructor(val strategy: Strategy?) {
    class Builder {
        private var strategy: Strategy? = null
        fun setStrategy(strategy: Strategy) = apply { this.strategy = strategy }
        fun build() = DiscoveryOptions(strategy)
    }
}

object ConnectionsStatusCodes {
    const val STATUS_OK = 0
    const val STATUS_CONNECTION_REJECTED = 8004
}

/**
 * Carries no authentication token or digits, unlike Nearby's ConnectionInfo.
 */
class ConnectionInfo(val endpointName: String, val isIncomingConnection: Boolean)

class DiscoveredEndpointInfo(val serviceId: String, val endpointName: String)

class ConnectionResolution(val status: Status)

abstract class ConnectionLifecycleCallback {
    abstract fun onConnectionInitiated(endpointId: String, info: ConnectionInfo)
    abstract fun onConnectionResult(endpointId: String, result: ConnectionResolution)
    abstract fun onDisconnected(endpointId: String)
}

abstract class EndpointDiscoveryCallback {
    abstract fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo)
    abstract fun onEndpointLost(endpointId: String)
}
