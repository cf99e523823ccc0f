/*
 * Shows an image file with a rotation the user can change in 90-degree steps, and produces a
 * rotated bitmap of it on request. Setting imageFile, changing effect or rotating each starts a
 * new load through imageLoader. That load draws a resized, rotated preview into the binding's
 * image view and hides the progress bar when the result is ready. scanDocument runs a separate
 * load without resizing into a target that hands the bitmap to the caller or shows an error toast.
 * Both kinds of load return at once while imageFile is null.
 */
package com.torvefen.docskanner.ui.views.docs

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import com.squareup.picasso.Picasso
import com.torvefen.docskanner.ImageLoader
import com.torvefen.docskanner.ImageLoaderImpl
import com.torvefen.docskanner.imageloading.TargetAdapter
import app.viewbinding.observable as observeChanges
import extensions.showToast
import com.torvefen.docskanner.R
import lib.docs.core.databinding.RotateViewBinding
import com.torvefen.docskanner.imageloading.ImageTarget as Target
import com.torvefen.docskanner.imageloading.ImageConfig.Builder as RequestBuilder
import com.torvefen.docskanner.imageloading.ImageConfig.Source.FileSource
import com.torvefen.docskanner.imageloading.ImageConfig.Destination.ViewDestination as ImageViewTarget
import com.torvefen.docskanner.imageloading.ImageConfig.Destination.TargetDestination as TargetDelegate
import providers.StringProvider
import com.torvefen.docskanner.transformations.resize.ResizeTransformationFactory
import lib.docs.core.ui.views.base.BaseView
import java.io.File

internal class RotateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr) {

    private val binding = RotateViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept within -360 to 360 exclusive, because Kotlin's % keeps the sign of the dividend.
     * Rotating left from 0 stores -90, and rotating right from 270 stores 0.
     */
    private var currentRotation = 0F

    var onApplyingEffectStarted: (() -> Unit)? = null
    var onApplyingEffectFinished: (() -> Unit)? = null

    /**
     * Resolves string resources for the error toast; it can be reassigned, as can imageLoader and
     * resizeTransformationFactory.
     */
    var stringProvider = StringProvider { context.getString(it) }

    var imageLoader: ImageLoader = ImageLoaderImpl(Picasso.Builder(context).build())

    var resizeTransformationFactory = ResizeTransformationFactory()

    /**
     * Holds the scan target made by the latest scanDocument call after that call returns.
     */
    private var targetAdapter: Target? = null

    /**
     * Each assignment runs the change callback, which reloads. Assigning null leaves the last
     * image on screen, because reloadImage then returns early.
     */
    var imageFile: File? by observeChanges(null) { _, _ ->
        reloadImage()
    }

    /**
     * Reloads only when the new value differs from the old one.
     */
    var effect: Effect by observeChanges(Effect.NONE) { oldEffect, newEffect ->
        if(newEffect != oldEffect) reloadImage()
    }

    private val hasImageFile: Boolean
        get() = imageFile != null

    init {
        hideProgressBar()
    }

    /**
     * Reloads both before and after the value changes; only the second request uses the new angle.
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

    /**
     * The exception is not inspected; only a generic error string is shown.
     */
    fun onDocScanFailed(e: Exception) {
        hideProgressBar()
        context.showToast(stringProvider.get(R.string.doc_scan_error))
    }

    fun onImageLoaded() {
        setProgressBarVisible(false)
    }

    /**
     * Shows the progress bar before the request starts. onImageLoaded hides it once the image view
     * receives the result, and the preview is resized to the view's current width and height.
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
     * Loads with the current rotation but without resize or effect. On success the progress bar is
     * hidden and the bitmap goes to onSuccess; on failure onDocScanFailed hides the bar and shows
     * a toast.
     */
    fun scanDocument(onSuccess: ((Bitmap) -> Unit)) {
        if (!hasImageFile) return

        targetAdapter = TargetAdapter({ hideProgressBar(); onSuccess(it) }, ::onDocScanFailed)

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
