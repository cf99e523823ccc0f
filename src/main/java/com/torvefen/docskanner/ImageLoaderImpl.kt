/*
 * Turns an ImageConfig into a Picasso request and runs it. onImageReady calls the config's
 * onPrepare hook and builds a RequestCreator only for Uri sources. It then applies the cropping,
 * fitting, resizing, rotation, placeholder, error image and transformation options and sends the
 * request to either an ImageView or a custom ImageTarget. Picasso keeps only a weak reference to
 * Target objects, so each target wrapper is held in pendingTargets under the config's key until
 * its load or failure callback removes it.
 */
package com.torvefen.docskanner

import android.graphics.Bitmap
import app.docs.picasso.PicassoTarget
import app.docs.picasso.PicassoTransformation
import app.docs.picasso.PicassoViewLoader
import app.docs.target.CallbackImageTarget
import com.torvefen.docskanner.imageloading.ImageTarget
import com.torvefen.docskanner.imageloading.ImageConfig
import com.torvefen.docskanner.imageloading.createConfigKey
import com.torvefen.docskanner.imageloading.hasCallbacks
import com.torvefen.docskanner.imageloading.hasResize
import com.torvefen.docskanner.imageloading.hasRotation
import com.torvefen.docskanner.imageloading.hasTransformations
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.util.concurrent.ConcurrentHashMap

/**
 * implementation of default [ImageLoadCallback]
 *
 * @property picasso picasso instance
 * **/
internal class ImageLoaderImpl(
    private val picasso: Picasso
) : ImageLoader {

    /**
     * Strong references to in-flight targets, keyed by createConfigKey. The map is concurrent
     * because callbacks may remove entries while new loads add them. A second load with the same
     * key replaces the earlier entry.
     */
    private val pendingTargets = ConcurrentHashMap<String, PicassoTarget>()

    /**
     * it transforms the [ImageConfig] in [RequestCreator] and its execution
     *
     * it also manages [ImageTarget] if exists.
     *
     * @param config of type [ImageConfig] is queried.
     * **/
    override fun onImageReady(config: ImageConfig) {

        // onPrepare runs even when the source is not a Uri and nothing gets loaded.
        config.onPrepare?.invoke()

        // Any source other than Uri yields null, so every later step is skipped and no callback
        // fires.
        val requestCreator = when (val source = config.source) {
            is ImageConfig.Source.Uri -> picasso.load(source.uri)
            else -> null
        }

        requestCreator?.apply {

            if (config.centerCrop) centerCrop()
            if (config.centerInside) centerInside()

            if (config.fit) fit()

            // The non-null assertions here and below depend on the has* checks returning true only
            // when the values are set.
            if (hasResize(config)) {
                resize(config.width!!, config.height!!)
            }

            if (hasRotation(config)) {
                rotate(config.rotation!!)
            }

            config.placeholder?.let { placeholder(it) }
            config.errorDrawable?.let { error(it) }

            if (hasTransformations(config)) {

                val transformations = config.transformations!!
                    .map { transformation -> PicassoTransformation(transformation) }

                transform(transformations)
            }
        }

        // With a null requestCreator, both branches do nothing.
        when (val destination = config.destination) {
            is ImageConfig.Destination.ViewDestination -> requestCreator?.loadIntoView(config, destination)
            is ImageConfig.Destination.TargetDestination -> requestCreator?.loadIntoTarget(config, destination)
        }
    }

    /**
     * creates [PicassoTarget] with [wrapTarget] method
     * **/
    private fun createTarget(
        configKey: String,
        destination: ImageConfig.Destination.TargetDestination
    ): PicassoTarget {

        // The wrapper reports back to this class so the entry can be dropped from pendingTargets
        // once the load settles.
        val callbackTarget = wrapTarget(destination.target, configKey)
        val target = PicassoTarget(callbackTarget)

        // The target is stored before into() runs, so a callback that fires right away still finds
        // and removes the entry.
        pendingTargets[configKey] = target

        return target
    }

    /**
     * loads image from [requestCreator] into [destination] fetched from [config]
     * **/
    private fun RequestCreator.loadIntoTarget(
        config: ImageConfig,
        destination: ImageConfig.Destination.TargetDestination
    ) {

        val key = config.createConfigKey()

        val target = createTarget(key, destination)

        into(target)
    }

    /**
     * loads image from [requestCreator] into [destination] fetched from [config]
     * **/
    private fun RequestCreator.loadIntoView(
        config: ImageConfig,
        destination: ImageConfig.Destination.ViewDestination
    ) {

        // When success or error callbacks are configured, the load goes through PicassoViewLoader
        // so that they are invoked. Otherwise a plain into() is used with no notification.
        if (config.hasCallbacks()) {

            PicassoViewLoader.load(
                creator = this,
                imageView = destination.view,
                onSuccess = config.onSuccess,
                onError = config.onError
            )

            return
        }

        into(destination.view)
    }

    /**
     * wraps [target] of type [ImageTarget] with [configKey] to create [CallbackImageTarget]
     * **/
    private fun wrapTarget(target: ImageTarget, configKey: String): CallbackImageTarget {

        // onPrepare is forwarded directly because preparing does not end the load. Load and
        // failure are routed through this class so the pending entry is removed after the target
        // is told.
        return CallbackImageTarget(
            onLoad = { bitmap -> onBitmapLoaded(target, configKey, bitmap) },
            onFailure = { error -> onBitmapError(target, configKey, error) },
            onPrepare = target::onPrepareLoad
        )
    }

    /**
     * invoked when bitmap is loaded successfully & propagates to [target.onBitmapLoaded]
     * **/
    private fun onBitmapLoaded(target: ImageTarget, configKey: String, bitmap: Bitmap) {
        target.onBitmapLoaded(bitmap)
        // Removal happens after the target is notified, so the wrapper stays referenced until the
        // callback has finished.
        pendingTargets.remove(configKey)
    }

    /**
     * invoked when image load fails & propagates exception to [target.onBitmapError] with [configKey]
     * **/
    private fun onBitmapError(target: ImageTarget, configKey: String, error: Exception) {
        target.onBitmapFailed(error)
        pendingTargets.remove(configKey)
    }

}
