// Stand-in for Nearby Connections (com.google.android.gms:play-services-nearby), which is not
// served here: one client per Context, joined by an in-process loop-back (see ConnectionsClient).
package com.google.android.gms.nearby

import android.content.Context
import com.google.android.gms.nearby.connection.ConnectionsClient
import java.util.WeakHashMap

object Nearby {
    private val clients = WeakHashMap<Context, ConnectionsClient>()

    @JvmStatic fun getConnectionsClient(context: Context): ConnectionsClient =
        synchronized(clients) { clients.getOrPut(context) { ConnectionsClient(context) } }
}
