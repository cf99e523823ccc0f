package com.torvefen.docskanner.ui.views.docs

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import com.torvefen.docskanner.imageloading.TargetAdapter
import lib.docs.commons.delegates.observeChanges
import lib.docs.commons.ktx.layoutInflater
import lib.docs.commons.ktx.showToast
import lib.docs.core.ImageLoader
import lib.docs.core.R
import lib.docs.core.databinding.RotateViewBinding
import lib.docs.core.imageloading.Target
import lib.docs.core.imageloading.config.RequestBuilder
import lib.docs.core.imageloading.config.sources.FileSource
import lib.docs.core.imageloading.config.targets.ImageViewTarget
import lib.docs.core.imageloading.config.targets.TargetDelegate
import lib.docs.core.providers.StringProvider
import lib.docs.core.transformations.resize.ResizeTransformationFactory
import lib.docs.core.ui.views.base.BaseView
import java.io.File

internal class RotateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr) {

    private val binding = RotateViewBinding.inflate(context.layoutInflater, this)
    private var currentRotation = 0F

    var onApplyingEffectStarted: (() -> Unit)? = null
    var onApplyingEffectFinished: (() -> Unit)? = null

    lateinit var stringProvider: StringProvider

    lateinit var imageLoader: ImageLoader

    lateinit var resizeTransformationFactory: ResizeTransformationFactory

    private var targetAdapter: Target? = null

    var imageFile: File? by observeChanges(null) { _, _ ->
        reloadImage()
    }

    /**
     * Setting the same effect again does not reload, while imageFile reloads on every assignment,
     * even of an equal value.
     */
    var effect: Effect by observeChanges(Effect.NONE) { oldEffect, newEffect ->
        if(newEffect != oldEffect) reloadImage()
    }

    private val hasImageFile: Boolean
        get() = imageFile != null

    /**
     * The view starts with no spinner, since nothing is loading yet.
     */
    init {
        hideProgressBar()
    }

    /**
     * Kotlin's % keeps the sign of the dividend, so the angle stays in (-360, 360). For example,
     * 270 + 90 gives 0, and 0 - 90 gives -90.
     */
    private fun setCurrentRotation(value: Float) {
        reloadImage()
        currentRotation = value % 360
        reloadImage()
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        binding.progressBar.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun hideProgressBar() {
        setProgressBarVisible(false)
    }

    fun onDocScanFailed(e: Exception) {
        context.showToast(stringProvider.getString(R.string.doc_scan_error))
    }

    fun onImageLoaded() {
        setProgressBarVisible(false)
    }

    /**
     * Does nothing until a file is set. The progress bar stays visible until onImageLoaded runs.
     */
    fun reloadImage() {
        if (!hasImageFile) return

        setProgressBarVisible(true)

        imageLoader.loadImage(
            RequestBuilder()
                .rotate(currentRotation)
                .applyEffect()
                .resize(width, height)
                .load(FileSource(checkNotNull(imageFile)))
                .into(ImageViewTarget(binding.imageView))
                .onResourceReady(::onImageLoaded)
                .build()
        )
    }

    fun rotateRight() {
        setCurrentRotation(currentRotation + 90F)
    }

    fun rotateLeft() {
        setCurrentRotation(currentRotation - 90F)
    }

    /**
     * Loads the file at full size with only the rotation applied, without the effect or resize.
     * onSuccess receives the bitmap, and a failure shows the scan-error toast.
     */
    fun scanDocument(onSuccess: ((Bitmap) -> Unit)) {
        if (!hasImageFile) return

        targetAdapter = TargetAdapter({ onSuccess(it) }, ::onDocScanFailed)

        setProgressBarVisible(true)

        imageLoader.loadImage(
            RequestBuilder()
                .rotate(currentRotation)
                .load(FileSource(checkNotNull(imageFile)))
                .into(TargetDelegate(checkNotNull(targetAdapter)))
                .build()
        )
    }

    companion object {}

    enum class Effect {

        NONE,
        GRAY,
        BAW_1,
        BAW_2

    }

}
