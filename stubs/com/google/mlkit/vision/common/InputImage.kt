// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which is not served here: it
// only keeps the image it was made from.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

class InputImage private constructor(val bitmap: Bitmap?, val uri: Uri?) {
    companion object {
        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, null)

        @JvmStatic fun fromFilePath(context: Context, uri: Uri): InputImage {
            context.contentResolver.openInputStream(uri)?.close() ?: throw java.io.IOException("Can't open $uri")
            return InputImage(null, uri)
        }
    }
}
