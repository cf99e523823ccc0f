/*
 * Shows captured page paths as 72 dp square thumbnails built in code, each with a close icon in
 * its top-end corner. Binding loads the image and wires the icon to pass that row's path to the
 * callback.
 */
package docs

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.docs.TextCallback

/** The camera screen's strip of captured pages; a page's delete button hands its path to [callback]. */
class PreviewAdapter(
    private val context: Context,
    private var paths: ArrayList<String>,
    private val callback: TextCallback
) : RecyclerView.Adapter<PreviewAdapter.Holder>() {

    class Holder(root: FrameLayout, val image: ImageView, val delete: ImageView) : RecyclerView.ViewHolder(root)

    fun updateList(list: ArrayList<String>) { paths = list }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 72 dp in pixels, for example 216 px at density 3. The delete icon is a third of that.
        val size = (context.resources.displayMetrics.density * 72).toInt()
        val root = FrameLayout(context).apply { layoutParams = RecyclerView.LayoutParams(size, size) }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val delete = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
        root.addView(image, FrameLayout.LayoutParams(size, size))
        root.addView(delete, FrameLayout.LayoutParams(size / 3, size / 3, android.view.Gravity.END))
        return Holder(root, image, delete)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = paths[position]
        ImageLoader.load(holder.image, path)
        // The path read at bind time is sent, not the position. The callback therefore names the
        // file shown in that row.
        holder.delete.setOnClickListener { callback.onText(path) }
    }

    override fun getItemCount() = paths.size
}
