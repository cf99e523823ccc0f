/*
 * Reads this device's network addresses from its interfaces and boolean settings from the default
 * shared preferences.
 */
package utils

import android.content.Context
import android.preference.PreferenceManager
import java.net.Inet4Address
import java.net.NetworkInterface

object IpAddressUtils {
    /** This device's first non-loopback address (IPv4 or IPv6), "" when it has none. */
    fun getIpAddress(useIPv4: Boolean): String {
        // Any exception while enumerating interfaces is swallowed, so the method falls through to
        // "".
        runCatching {
            for (nif in NetworkInterface.getNetworkInterfaces()) for (addr in nif.inetAddresses) {
                if (addr.isLoopbackAddress) continue
                val host = addr.hostAddress ?: continue
                if (useIPv4 && addr is Inet4Address) return host
                // Drops an IPv6 scope suffix and upper-cases the hex, so fe80::1a%wlan0 becomes
                // FE80::1A.
                if (!useIPv4 && addr !is Inet4Address) return host.substringBefore('%').uppercase()
            }
        }
        return ""
    }

    fun getPrefBoolean(context: Context, key: String, default: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default)
}
