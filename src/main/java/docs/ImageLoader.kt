package docs

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the camera screen's thumbnails; a null source clears the view. */
object ImageLoader {
    fun load(view: ImageView, path: String?) {
        if (path == null) view.setImageDrawable(null) else Glide.with(view).load(path).centerCrop().into(view)
    }

    fun loadCircle(view: ImageView, uri: Uri?) {
        if (uri == null) view.setImageDrawable(null) else Glide.with(view).load(uri).circleCrop().into(view)
    }
}
