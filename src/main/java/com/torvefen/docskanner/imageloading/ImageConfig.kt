/*
 * Describes one image load as a fixed value: its source, the view or target that receives the
 * bitmap, the size, rotation and transformations, and the callbacks. Builder gathers these
 * settings one call at a time, and build requires a source and a destination. The top-level
 * helpers let a loader ask whether a config needs resizing, rotating, transforming or callbacks,
 * and createConfigKey turns a config into a string that tells loads apart.
 */
package com.torvefen.docskanner.imageloading

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.torvefen.docskanner.Transformation
import java.io.File

/** One image load: its source, how it is changed, where it goes and whom it tells. */
class ImageConfig(
    val source: Source,
    val destination: Destination,
    val centerCrop: Boolean = false,
    val centerInside: Boolean = false,
    val fit: Boolean = false,
    val width: Int? = null,
    val height: Int? = null,
    val rotation: Float? = null,
    val placeholder: Drawable? = null,
    val errorDrawable: Drawable? = null,
    val transformations: List<Transformation>? = null,
    val onPrepare: (() -> Unit)? = null,
    val onSuccess: (() -> Unit)? = null,
    val onError: ((Exception) -> Unit)? = null
) {
    sealed class Source {
        open class Uri(val uri: android.net.Uri) : Source()
        /**
         * A file becomes a file Uri when the source is created, so every Source is a Uri source.
         */
        class FileSource(file: File) : Uri(android.net.Uri.fromFile(file))
    }

    sealed class Destination {
        open class ViewDestination(val view: ImageView) : Destination()
        open class TargetDestination(val target: ImageTarget) : Destination()
    }

    /** Builds a config step by step; a resize to a box keeps the picture's ratio. */
    class Builder {
        private var source: Source? = null
        private var destination: Destination? = null
        private var width: Int? = null
        private var height: Int? = null
        private var rotation: Float? = null
        private val transformations = ArrayList<Transformation>()
        private var onSuccess: (() -> Unit)? = null

        fun load(source: Source) = apply { this.source = source }
        fun into(destination: Destination) = apply { this.destination = destination }
        /**
         * target is another name for into; whichever of the two is called last sets the
         * destination.
         */
        fun target(destination: Destination) = into(destination)
        fun resize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        /**
         * This overload only adds the transformation to the list; width and height stay unset, so
         * hasResize is false and centerInside is not turned on.
         */
        fun resize(transformation: Transformation) = apply { transformations += transformation }
        fun rotate(degrees: Float) = apply { rotation = degrees }
        fun applyEffect(vararg effects: Transformation) = apply { transformations += effects }
        fun onResourceReady(action: () -> Unit) = apply { onSuccess = action }

        /**
         * checkNotNull throws IllegalStateException when load or into was never called.
         * centerInside is true only for a resize box with a positive side, and an empty
         * transformation list becomes null. Placeholder, error drawable, onPrepare, onError,
         * centerCrop and fit keep their defaults.
         */
        fun build() = ImageConfig(
            checkNotNull(source), checkNotNull(destination), centerInside = hasResize(width, height),
            width = width, height = height, rotation = rotation,
            transformations = transformations.takeIf { it.isNotEmpty() }, onSuccess = onSuccess
        )
    }
}

/**
 * Both sides must be set and at least one must be positive: resize(0, 0) gives false, while
 * resize(200, 0) gives true.
 */
private fun hasResize(width: Int?, height: Int?) = width != null && height != null && (width > 0 || height > 0)

fun hasResize(config: ImageConfig) = hasResize(config.width, config.height)

/**
 * Whole turns count as no rotation: 360 or -720 leave a remainder of 0 and give false, while 450
 * leaves 90 and gives true.
 */
fun hasRotation(config: ImageConfig) = config.rotation != null && config.rotation % 360f != 0f

fun hasTransformations(config: ImageConfig) = !config.transformations.isNullOrEmpty()

fun ImageConfig.hasCallbacks() = onSuccess != null || onError != null

/** Tells loads apart: the same source, size, rotation and transformations give the same key. */
fun ImageConfig.createConfigKey(): String {
    val from = (source as? ImageConfig.Source.Uri)?.uri
    // Missing values print as text, so a config with no size gives "nullxnull" in that part.
    // Destination does not override hashCode, so configs for two different ImageView objects get
    // different keys even when their source matches.
    return "$from|${width}x$height|$rotation|${transformations?.joinToString(",") { it.key() }}|${destination.hashCode()}"
}
