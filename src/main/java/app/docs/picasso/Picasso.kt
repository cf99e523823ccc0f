/*
 * Adapts Picasso to the scanner's own image-loading types. PicassoTarget and PicassoTransformation
 * wrap a scanner object and forward Picasso's calls to it, dropping the arguments the wrapped type
 * has no room for. PicassoViewLoader starts a load into an ImageView and turns Picasso's callback
 * into two optional lambdas.
 */
package app.docs.picasso

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import app.docs.target.CallbackImageTarget

/** Picasso's target that hands the load to a [CallbackImageTarget]. */
class PicassoTarget(private val target: CallbackImageTarget) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) = target.onBitmapLoaded(bitmap)
    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) = target.onBitmapFailed(e)
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) = target.onPrepareLoad()
}

/** Picasso's form of the scanner's [com.torvefen.docskanner.Transformation]. */
class PicassoTransformation(private val transformation: com.torvefen.docskanner.Transformation) : com.squareup.picasso.Transformation {
    override fun transform(source: Bitmap): Bitmap =
        transformation.transform(source).also { if (it !== source) source.recycle() }

    override fun key() = transformation.key()
}

/** Loads a request into a view and reports how it went. */
object PicassoViewLoader {
    fun load(creator: RequestCreator, imageView: ImageView, onSuccess: (() -> Unit)?, onError: ((Exception) -> Unit)?) =
        creator.into(imageView, object : Callback {
            override fun onSuccess() { onSuccess?.invoke() }
            override fun onError(e: Exception) { onError?.invoke(e) }
        })
}
