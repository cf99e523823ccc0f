// Stand-in for Firebase Remote Config (not served here): it serves the defaults the app sets
// (map or xml defaults file); fetch and activate complete at once and change no value.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()

    /**
     * The settings are ignored here, whereas Firebase applies their fetch interval and timeout.
     */
    fun setConfigSettingsAsync(settings: RemoteConfigSettings): Task<Void?> = Tasks.forResult(null)
    fun setDefaultsAsync(map: Map<String, Any?>): Task<Void?> {
        defaults.clear()
        map.forEach { (k, v) -> if (v != null) defaults[k] = if (v is ByteArray) String(v) else v.toString() }
        return Tasks.forResult(null)
    }

    /** Reads a `<defaultsMap><entry><key/><value/></entry>` xml resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val map = HashMap<String, Any?>()
        ActivityThread.currentApplication()?.resources?.getXml(resourceId)?.use { p ->
            var tag: String? = null; var key: String? = null; var value: String? = null
            while (p.next() != XmlPullParser.END_DOCUMENT) when (p.eventType) {
                XmlPullParser.START_TAG -> tag = p.name
                XmlPullParser.TEXT -> if (tag == "key") key = p.text else if (tag == "value") value = p.text
                XmlPullParser.END_TAG -> {
                    // Here an entry with a key but no value text is stored as an empty string,
                    // whereas Firebase's defaults parser skips such an entry.
                    if (p.name == "entry" && key != null) map[key!!] = value ?: ""
                    if (p.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        return setDefaultsAsync(map)
    }

    fun fetch(): Task<Void?> = Tasks.forResult(null)
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)
    fun activate(): Task<Boolean> = Tasks.forResult(false)
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)
    fun ensureInitialized(): Task<Void?> = Tasks.forResult(null)

    fun getValue(key: String): FirebaseRemoteConfigValue =
        defaults[key]?.let { Value(it, VALUE_SOURCE_DEFAULT) } ?: Value("", VALUE_SOURCE_STATIC)
    fun getString(key: String): String = getValue(key).asString()
    fun getLong(key: String): Long = runCatching { getValue(key).asLong() }.getOrDefault(DEFAULT_VALUE_FOR_LONG)
    fun getDouble(key: String): Double = runCatching { getValue(key).asDouble() }.getOrDefault(DEFAULT_VALUE_FOR_DOUBLE)
    fun getBoolean(key: String): Boolean = runCatching { getValue(key).asBoolean() }.getOrDefault(DEFAULT_VALUE_FOR_BOOLEAN)
    fun getAll(): Map<String, FirebaseRemoteConfigValue> = defaults.mapValues { Value(it.value, VALUE_SOURCE_DEFAULT) }

    private class Value(private val v: String, private val src: Int) : FirebaseRemoteConfigValue {
        override fun asString() = v
        override fun asLong() = if (src == VALUE_SOURCE_STATIC) DEFAULT_VALUE_FOR_LONG else v.trim().toLong()
        override fun asDouble() = if (src == VALUE_SOURCE_STATIC) DEFAULT_VALUE_FOR_DOUBLE else v.trim().toDouble()
        override fun asBoolean() = when {
            src == VALUE_SOURCE_STATIC -> DEFAULT_VALUE_FOR_BOOLEAN
            v.trim().lowercase() in TRUE -> true
            v.trim().lowercase() in FALSE -> false
            else -> throw IllegalArgumentException("[Value: $v] cannot be converted to a boolean.")
        }
        override fun asByteArray() = v.toByteArray()
        override val source get() = src
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        private val TRUE = setOf("1", "true", "t", "yes", "y", "on")
        private val FALSE = setOf("0", "false", "f", "no", "n", "off", "")
        private val shared by lazy { FirebaseRemoteConfig() }
        @JvmStatic fun getInstance(): FirebaseRemoteConfig = shared
    }
}
