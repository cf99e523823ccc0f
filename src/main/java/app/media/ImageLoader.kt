/*
 * Glide extensions that load a center-cropped bitmap into an ImageView, showing a placeholder
 * until it arrives.
 */
package app.media

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import shareit.sharekar.midrop.easyshare.copydata.R

fun ImageView.loadImage(uri: Uri) {
    val requestOptions = RequestOptions()
        .placeholder(R.drawable.drawableUpperC)
    Glide.with(this.context)
        .asBitmap()
        .centerCrop()
        .load(uri)
        .thumbnail(0.04f)
        .apply(requestOptions)
        .into(this)
}

fun ImageView.loadUrl(url: String?, placeholderResId: Int = R.drawable.drawableLowerH0) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .load(url)
        .thumbnail(0.04f)
        .apply(
            RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
        )
        .into(this)
}
