package app.media

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object ShareLinks {

    /**
     * Returns null if encoding or bitmap creation throws, for example when the content is too long
     * for a level M code.
     */
    fun createQrCode(content: String, sizePx: Int): Bitmap? = runCatching {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 1,
            EncodeHintType.CHARACTER_SET to "UTF-8",
        )
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            sizePx,
            sizePx,
            hints,
        )
        val widthPx = matrix.width
        val heightPx = matrix.height
        val pixels = IntArray(widthPx * heightPx)
        for (y in 0 until heightPx) {
            val offset = y * widthPx
            for (x in 0 until widthPx) {
                // Each set matrix module becomes a black pixel and every other one a white pixel,
                // written row by row into a flat array indexed y*width+x.
                pixels[offset + x] = if (matrix.get(x, y)) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            }
        }
        Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx)
        }
    }.getOrNull()

    fun isPrivateAddress(host: String?): Boolean {
        val octets = host
            ?.split('.')
            ?.map { it.toIntOrNull() ?: return false }
            ?: return false
        if (octets.size != 4 || octets.any { it !in 0..255 }) return false
        return octets[0] == 10 ||
                (octets[0] == 192 && octets[1] == 168) ||
                (octets[0] == 172 && octets[1] in 16..31)
    }

    fun buildConnectUri(deviceName: String, serviceId: String): String {
        val encodedName = Uri.encode(deviceName)
        val encodedService = Uri.encode(serviceId)
        return "shareon://connect?name=$encodedName&service=$encodedService"
    }

    sealed class ConnectTarget {
        data class Nearby(val name: String) : ConnectTarget()
        data class WebShare(val uri: Uri) : ConnectTarget()
    }

    fun parseConnectUri(content: String, serviceId: String): ConnectTarget? = runCatching {
        val uri = Uri.parse(content.trim())
        when {
            uri.scheme.equals("shareon", ignoreCase = true) &&
                    uri.host.equals("connect", ignoreCase = true) -> {
                val name = uri.getQueryParameter("name")?.takeIf { it.isNotBlank() }
                val service = uri.getQueryParameter("service")
                // Rejects a link with a missing or blank name, or one made for a different service
                // id.
                if (name == null || service != serviceId) return@runCatching null
                ConnectTarget.Nearby(name)
            }

            // Any other http link qualifies only on port 5000, without user info, and with a
            // private IPv4 host.
            uri.scheme.equals("http", ignoreCase = true) &&
                    uri.port == 5000 &&
                    uri.userInfo == null &&
                    isPrivateAddress(uri.host) -> {
                ConnectTarget.WebShare(uri)
            }

            else -> null
        }
    }.getOrNull()

}
