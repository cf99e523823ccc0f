// Stand-in for Nearby Connections' payload (com.google.android.gms:play-services-nearby).
package com.google.android.gms.nearby.connection

import android.content.Context
import android.os.ParcelFileDescriptor
import kotlin.random.Random

/** Bytes or a file sent to a connected endpoint. */
class Payload private constructor(val id: Long, val type: Int, private val bytes: ByteArray?, private val file: File?) {
    /**
     * Stream payloads, Nearby's Type.STREAM, do not exist in this stub; only bytes and files do.
     */
    object Type { const val BYTES = 1; const val FILE = 2 }

    fun asBytes(): ByteArray? = bytes
    fun asFile(): File? = file

    /** A received file. */
    class File internal constructor(private val javaFile: java.io.File) {
        fun asJavaFile(): java.io.File? = javaFile
        fun asParcelFileDescriptor(): ParcelFileDescriptor = ParcelFileDescriptor.open(javaFile, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    internal fun size(): Long = bytes?.size?.toLong() ?: file!!.asJavaFile()!!.length()

    /** The receiver's payload: the same bytes, or a copy of the file in its cache. */
    internal fun copyFor(context: Context): Payload {
        if (bytes != null) return Payload(id, type, bytes.copyOf(), null)
        val dir = java.io.File(context.cacheDir, "nearby").apply { mkdirs() }
        val target = java.io.File(dir, id.toString())
        file!!.asJavaFile()!!.copyTo(target, true)
        return Payload(id, type, null, File(target))
    }

    companion object {
        /**
         * No size limit is checked here, though Nearby caps byte payloads at
         * ConnectionsClient.MAX_BYTES_DATA_SIZE.
         */
        @JvmStatic fun fromBytes(bytes: ByteArray) = Payload(Random.nextLong(), Type.BYTES, bytes, null)
        @JvmStatic fun fromFile(file: java.io.File): Payload {
            if (!file.isFile) throw java.io.FileNotFoundException(file.path)
            return Payload(Random.nextLong(), Type.FILE, null, File(file))
        }
    }
}

/** Progress of a payload. */
class PayloadTransferUpdate(val payloadId: Long, val status: Int, val totalBytes: Long, val bytesTransferred: Long) {
    object Status { const val SUCCESS = 1; const val FAILURE = 2; const val IN_PROGRESS = 3; const val CANCELED = 4 }
}

abstract class PayloadCallback {
    abstract fun onPayloadReceived(endpointId: String, payload: Payload)
    abstract fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate)
}
