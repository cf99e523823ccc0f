package com.torvefen.docskanner.ui.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.File

/**
 * The page being edited: shows its image file, or the edited image once an effect is applied, and
 * hands either as a bitmap to an effect (telling when the work starts and ends).
 */
class DocEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var sourceFile: File? = null
    private var affectedFile: File? = null
    private var onStarted: (() -> Unit)? = null
    private var onFinished: (() -> Unit)? = null

    fun setOnApplyingEffectStarted(action: () -> Unit) { onStarted = action }

    fun setOnApplyingEffectFinished(action: () -> Unit) { onFinished = action }

    fun setImageFile(file: File) {
        sourceFile = file
        affectedFile = null
        setImageBitmap(decode(file))
    }

    fun setAffectedFile(file: File) {
        affectedFile = file
        setImageBitmap(decode(file))
    }

    fun withSourceBitmap(action: (Bitmap) -> Unit) = withBitmap(sourceFile, action)

    /** The edited image, or the page's own while it has no edit. */
    fun withEditedBitmap(action: (Bitmap) -> Unit) = withBitmap(affectedFile ?: sourceFile, action)

    private fun withBitmap(file: File?, action: (Bitmap) -> Unit) {
        val bitmap = file?.let(::decode) ?: return
        onStarted?.invoke()
        try { action(bitmap) } finally { onFinished?.invoke() }
    }

    private fun decode(file: File): Bitmap? = runCatching { file.inputStream().use(BitmapFactory::decodeStream) }.getOrNull()
}
