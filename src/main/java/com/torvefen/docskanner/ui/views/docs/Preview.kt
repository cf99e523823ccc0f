/*
 * Shows a document image from a file, loading it through the injected image loader with a resize
 * transformation, and keeps the image view's height matched to the bitmap's aspect ratio. Setting
 * imageFile, or changing effect, starts a load that shows the progress bar. The result is applied
 * on the main thread within the view's own coroutine scope. Detaching cancels pending results and
 * drops the target, and a load that was still running is repeated on the next attach. The cached
 * ratio later lets the selection state resize the image to a fixed dp width.
 */
package com.torvefen.docskanner.ui.views.docs

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.example.resources.dpToPx
import android.view.LayoutInflater
import app.viewbinding.observable as observeChanges
import com.squareup.picasso.Picasso
import com.torvefen.docskanner.ImageLoader
import com.torvefen.docskanner.ImageLoaderImpl
import com.torvefen.docskanner.R
import com.torvefen.docskanner.Transformation
import com.torvefen.docskanner.databinding.ViewPreviewBinding
import com.torvefen.docskanner.imageloading.TargetAdapter
import com.torvefen.docskanner.imageloading.ImageConfig as Config
import com.torvefen.docskanner.imageloading.ImageTarget
import providers.StringProvider
import com.torvefen.docskanner.transformations.resize.ResizeTransformationFactory
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Preview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0

) : BasePreview(context, attrs, defStyle), CoroutineScope {

    companion object {
        private const val DEFAULT_TARGET_WIDTH = 1080
        private const val DEFAULT_TARGET_HEIGHT = 1920
    }


    /**
     * Runs a reload on every assignment, even when the same file is set again, while null leaves
     * the current image in place.
     */
    var imageFile: File? by observeChanges<File?>(null) { _, _ ->
        reloadImage()
    }

    var effect: Effect by observeChanges(Effect.NONE) { old, new ->
        if(new != old) {
            reloadImage()
        }
    }

    @Inject
    var stringProvider = StringProvider { context.getString(it) }

    @Inject
    var imageLoader: ImageLoader = ImageLoaderImpl(Picasso.Builder(context).build())

    @Inject
    var resizeTransformationFactory = ResizeTransformationFactory()

    var onApplyingEffectStarted: (() -> Unit)? = null
    var onApplyingEffectFinished: (() -> Unit)? = null

    private val hasImageFile: Boolean get() = (imageFile != null)
    /**
     * Width divided by height of the last loaded bitmap, which stays 0 until a load completes so
     * that selected leaves the size alone.
     */
    private var ratio = 0f
    private val binding = ViewPreviewBinding.inflate(LayoutInflater.from(context), this)
    private val scope = MainScope()
    private var target: ImageTarget? = null
    private var reloadOnAttach = false

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) {
            reloadOnAttach = false
            reloadImage()
        }
    }

    override fun onDetachedFromWindow() {
        // A visible progress bar means a load was still pending, and since its result is about to
        // be cancelled it is redone on attach.
        reloadOnAttach = binding.progressBar.isVisible
        scope.coroutineContext.cancelChildren()
        target = null
        super.onDetachedFromWindow()
    }


    init {
        hideProgressBar()
    }


    private fun createResizeTransformation(): Transformation {
        return resizeTransformationFactory.make(
            DEFAULT_TARGET_WIDTH,
            DEFAULT_TARGET_HEIGHT
        )
    }

    fun getFinalDoc(imageFile: String, onSuccess: (Bitmap) -> Unit) {
        // The target is held in a field so it stays referenced until the load delivers, and
        // detaching clears it.
        target = TargetAdapter({ onSuccess(it) })

        // The request reads the given path as a file and applies the resize transformation made
        // for 1080 by 1920.
        val request = Config.Builder()
            .resize(createResizeTransformation())
            .load(
                Config.Source.FileSource(
                    File(imageFile)
                )
            )
            .target(
                Config.Destination.TargetDestination(checkNotNull(target))
            )
            .build()

        imageLoader.loadImage(request)
    }

    private fun hideProgressBar() {
        setProgressBarVisible(false)
    }

    private fun hideProgress() {
        setProgressBarVisible(false)
    }

    private fun reloadImage() {
        if(!hasImageFile) return

        setProgressBarVisible(true)

        imageFile?.path?.let { path ->
            getFinalDoc(path) { bitmap ->
                launch {
                    // Runs the view updates on the main thread whatever thread the callback came
                    // from, and cancelling the scope on detach stops it.
                    withContext(Dispatchers.Main) {
                        // A zero height would divide by zero, so empty bitmaps keep the previous
                        // ratio and layout.
                        if(bitmap.width > 0 && bitmap.height > 0) {
                            // For example, a 1080 by 1920 bitmap gives a ratio of 0.5625, so an
                            // image view 540 px wide gets a height of 960 px.
                            ratio = bitmap.width / bitmap.height.toFloat()

                            if(ratio > 0) {
                                binding.image.layoutParams = binding.image.layoutParams.apply {
                                    height = (binding.image.width / ratio).toInt()
                                }
                            }
                        }

                        binding.image.setImageBitmap(bitmap)
                        hideProgress()
                    }
                }
            }
        }
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    var imageClickListener: View.OnClickListener? = null
        set(x) {
            binding.image.setOnClickListener(x)

            field = x
        }


    var selected: Boolean? = false
        set(w) {
            if (ratio > 0) {
                // Selected previews are 300 dp wide and others 280 dp, so at a density of 2 with a
                // ratio of 0.75, 280 dp gives 560 by 746 px.
                val validDpWidth = if (w == true) 300f.dpToPx(context) else 280f.dpToPx(context)

                (validDpWidth.toInt()).let {
                    // The cast requires the image's layout params to be RelativeLayout ones, so
                    // the image's parent must be a RelativeLayout or this throws.
                    binding.image.layoutParams =
                        (binding.image.layoutParams as RelativeLayout.LayoutParams).apply {
                            if (it > 0) {
                                width = it
                                height = (it / ratio).toInt()
                            }
                        }
                }
            }

            // The highlight drawable marks a selected preview, and both null and false clear it.
            binding.image.background = if (w == true) { ResourcesCompat.getDrawable(context.resources,
                R.drawable.selected_preview_background, null) } else null

            field = w
        }


    /**
     * Effects a caller may select, where setting a different one restarts the load.
     */
    enum class Effect {
        NONE,
        GRAY,
        BAW_1,
        BAW_2
    }

}
