/*
 * Shows a flat list of files and folders in a RecyclerView. Each bind goes through
 * ItemViewHolder.bindFileItem, which hands the row view back to bindItemView and then to
 * populateItemView. Folders get a rounded, position-coloured icon and a child count. Files get a
 * size label and a thumbnail that loadThumbnail works out off the main thread and applies on it.
 * iconPaths links each icon view to the path it was last bound for, so a late thumbnail meant for
 * a recycled row is dropped. Item paths serve as selection keys, and the action-mode hooks do
 * nothing.
 */
package app.files.adapters

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import b0.f

import com.bumptech.glide.Glide
import com.example.resources.runInBackground
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.adapters.MyRecyclerViewAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.WeakHashMap

import activities.SimpleActivity

import extensions.formatSize
import extensions.loadsAsBitmap
import extensions.needsPublicPath
import extensions.supportsPublicPathLoading
import extensions.toPublicPath

import helpers.getFileExtensionDrawables

import L.c_2
import S.k
import S.v_2
import U.j_2
import app.ui.binding.ItemFileBinding
import com.simplemobiletools.commons.FileDirItem

class FileDirItemsAdapter(
    activity: SimpleActivity,
    private val fileDirItems: List<FileDirItem>,
    recyclerView: RecyclerView,
    itemClick: (FileDirItem, Int) -> Unit
) : MyRecyclerViewAdapter(activity, null, itemClick, null, null, false, false) {
    /**
     * Read once at construction. It only decides whether a String path is rewritten to its public
     * form in loadThumbnail.
     */
    private val showThumbnails = activity.supportsPublicPathLoading()

    /**
     * Assigned by initDrawables from init. It is the error image when extensionDrawables has no
     * entry for the name's extension.
     */
    private lateinit var fileDrawable: Drawable
    /**
     * Looked up with the lowercased text after the last dot of a name. initDrawables replaces the
     * whole map.
     */
    private var extensionDrawables = HashMap<String, Drawable>()
    // Path last bound to each icon view, read on the main thread before a thumbnail is applied.
    private val iconPaths = WeakHashMap<ImageView, String>()
    /**
     * The dimension is truncated to whole pixels and passed into the transform chain for file
     * thumbnails.
     */
    private val cornerRadius = resources.getDimension(R.dimen.c).toInt()

    /**
     * Fills fileDrawable before any bind can reach loadThumbnail; since the field is lateinit,
     * reading it earlier would throw.
     */
    init {
        initDrawables()
    }

    override fun getActionMenuId(): Int = 0

    override fun prepareActionMode(menu: Menu) {
    }

    override fun actionItemPressed(id: Int): Unit = Unit

    override fun getSelectableItemCount(): Int = fileDirItems.size

    /**
     * Two items with the same path would share one selection state.
     */
    override fun getItemSelectionKey(position: Int): String = fileDirItems[position].path

    override fun onActionModeCreated() = Unit

    override fun onActionModeDestroyed() = Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemFileBinding = ItemFileBinding.inflate(activity.layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * bindFileItem calls the lambda with the holder's root view, so the row is filled and its
     * click listener set before bindViewHolder runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fileDirItem: FileDirItem = fileDirItems[position]
        val itemHolder: ItemViewHolder = holder as ItemViewHolder
        itemHolder.bindFileItem(
            fileDirItem = fileDirItem,
            position = position,
            itemToLoad = null,
            allowLongClick = true,
            allowClick = false
        ) { view, _ ->
            bindItemView(fileDirItem, view, position)
        }
        bindViewHolder(itemHolder)
    }

    override fun getItemCount(): Int = fileDirItems.size

    /**
     * Cancels any Glide request still pending on the recycled icon. This is skipped once the
     * activity is finishing or destroyed, because Glide.with rejects a destroyed activity.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (!activity.isDestroyed && !activity.isFinishing) {
            // Holders of any other type are left alone.
            val itemHolder: ItemViewHolder = holder as? ItemViewHolder ?: return
            Glide.with(activity).clear(itemHolder.getBinding().itemIcon)
        }
    }

    override fun mLongClick() = Unit

    override fun checkIsAllSelected() = Unit

    override fun checkIsZipFile(position: Int): Boolean? = false

    /**
     * Rows already on screen keep their old drawables until they are bound again.
     */
    fun initDrawables() {
        fileDrawable = resources.getDrawable(R.drawable.p)
        extensionDrawables = getFileExtensionDrawables(activity)
    }

    private fun bindItemView(fileDirItem: FileDirItem, itemView: View, position: Int) {
        populateItemView(itemView, fileDirItem, position)

        // The listener is set again on every bind, so it always carries the current item and
        // position.
        itemView.setOnClickListener {
            onItemClick(fileDirItem, position, it)
        }
    }

    private fun onItemClick(fileDirItem: FileDirItem, position: Int, view: View) {
        itemClick.invoke(fileDirItem, position)
    }

    /**
     * Every icon property that one branch sets, the other branch resets, because a recycled view
     * may last have shown the other kind of item.
     */
    fun populateItemView(view: View, fileDirItem: FileDirItem, position: Int) {
        val binding: ItemFileBinding = ItemFileBinding.bind(view)
        binding.itemName.text = fileDirItem.name
        // Recorded before either branch runs, so a thumbnail still in flight for this view's
        // previous item fails the path check in loadThumbnail.
        iconPaths[binding.itemIcon] = fileDirItem.path
        if (fileDirItem.isDirectory) {
            // Cancels a file thumbnail that Glide may already be loading into this view, so it
            // cannot replace the folder icon.
            Glide.with(activity).clear(binding.itemIcon)
            // folders get a tinted icon on a rounded background, colour picked by position
            val colorPair: Pair<Int, Int> = colorPalette[position % colorPalette.size]
            val icon: ImageView = binding.itemIcon
            val iconBackground = GradientDrawable()
            iconBackground.setShape(GradientDrawable.RECTANGLE)
            iconBackground.setCornerRadius(icon.resources.getDimension(R.dimen.a))
            iconBackground.setColor(colorPair.first)
            icon.background = iconBackground
            icon.scaleType = ImageView.ScaleType.CENTER
            val padding: Int = icon.resources.getDimensionPixelSize(R.dimen.e)
            icon.setPadding(padding, padding, padding, padding)
            icon.setImageResource(R.drawable.e)
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(colorPair.second))
            binding.itemDetails.text = appendDate(getChildrenCnt(fileDirItem), fileDirItem.modified)
        } else {
            val icon: ImageView = binding.itemIcon
            // Undoes the folder background, padding and tint so the thumbnail fills the view
            // untinted.
            icon.background = null
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            icon.setPadding(0, 0, 0, 0)
            ImageViewCompat.setImageTintList(icon, null)
            binding.itemDetails.text = appendDate(fileDirItem.size.formatSize(), fileDirItem.modified)
            // Reading an APK archive can be slow, so loading starts in the background;
            // loadThumbnail posts the Glide call back to the main thread.
            runInBackground {
                loadThumbnail(fileDirItem, view, binding)
            }
        }
    }

    private fun loadThumbnail(fileDirItem: FileDirItem, view: View, binding: ItemFileBinding) {
        val path: String = fileDirItem.path
        var itemToLoad: Any? = path
        // "Report.PDF" gives the key "pdf". A name with no dot uses the whole lowercased name, so
        // "README" gives "readme".
        val errorDrawable: Drawable = extensionDrawables[fileDirItem.name.substringAfterLast(".").lowercase(Locale.getDefault())] ?: fileDrawable
        val options: f = f()
            .g(c_2.d)
            .c()
            .error(errorDrawable)

        // APK files show the icon of the packaged app
        if (fileDirItem.name.endsWith(".apk", true)) {
            // If the archive cannot be parsed this returns null, and itemToLoad stays as the path.
            val packageInfo: PackageInfo? = view.context.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                val appInfo: ApplicationInfo? = packageInfo.applicationInfo
                // Archive info has no install location, so both source paths point at the file and
                // loadIcon can read the icon's resources from it. If applicationInfo is null,
                // itemToLoad becomes null instead of the path.
                appInfo?.sourceDir = path
                appInfo?.publicSourceDir = path
                itemToLoad = appInfo?.loadIcon(view.context.packageManager)
            }
        }
        // Checked after the slow work so no Glide request is started for an activity that is going
        // away.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        // The decision rests on the string form of itemToLoad: the path itself, the icon
        // Drawable's toString, or "null".
        if (itemToLoad.toString().loadsAsBitmap()) {
            activity.runOnUiThread {
                // Runs on the main thread, where iconPaths is written. If the view has since been
                // bound to another path, this result is discarded.
                if (iconPaths[binding.itemIcon] != path) return@runOnUiThread
                Glide.with(activity)
                    .b()
                    .K0(itemToLoad)
                    .apply(options)
                    .into(binding.itemIcon)
            }
        } else {
            // Only a String path is rewritten. An APK icon is a Drawable and is passed through
            // unchanged.
            if (showThumbnails && itemToLoad is String
                && activity.needsPublicPath(itemToLoad as String)) {
                itemToLoad = (itemToLoad as String).toPublicPath(activity)
            }
            activity.runOnUiThread {
                if (iconPaths[binding.itemIcon] != path) return@runOnUiThread
                Glide.with(activity)
                    .m(itemToLoad)
                    .transition(j_2.h())
                    .apply(options)
                    .transform(k(), v_2(cornerRadius))
                    .into(binding.itemIcon)
            }
        }
    }

    /**
     * The plural form is picked from the count and the count is also formatted into the text, so 1
     * and 5 can give different wording.
     */
    fun getChildrenCnt(fileDirItem: FileDirItem): String {
        val children: Int = fileDirItem.children
        return activity.resources.getQuantityString(R.plurals.a, children, children)
    }

    /**
     * A modified time of zero or less returns the text unchanged. Otherwise the date is formatted
     * as day, short month name and four-digit year in the default locale and joined with a spaced
     * middle dot. A new formatter is built on each call.
     */
    fun appendDate(text: String, modified: Long): String {
        if (modified <= 0) return text
        val dateText: String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(modified))
        return "$text  ·  $dateText"
    }

    /**
     * Eight background and tint pairs. The field is declared after init, which works only because
     * populateItemView, and not init, reads it.
     */
    private val colorPalette: List<Pair<Int, Int>> = listOf(
        Color.parseColor("#DCEEFF") to Color.parseColor("#0074E8"),
        Color.parseColor("#DDF4E2") to Color.parseColor("#00A52A"),
        Color.parseColor("#FFF0CD") to Color.parseColor("#C98000"),
        Color.parseColor("#E9E0FF") to Color.parseColor("#7651FF"),
        Color.parseColor("#FFDDE8") to Color.parseColor("#FF0061"),
        Color.parseColor("#DCE6FF") to Color.parseColor("#2D66F6"),
        Color.parseColor("#FFE2CF") to Color.parseColor("#DF5200"),
        Color.parseColor("#D9F3F7") to Color.parseColor("#0094AA")
    )

    /**
     * Keeps the binding so onViewRecycled can reach the icon view.
     */
    inner class ItemViewHolder(
        private val binding: ItemFileBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        // Passes the root layout and position to onBind, which does all of the filling in.
        fun bindFileItem(
            fileDirItem: FileDirItem,
            position: Int,
            itemToLoad: Any?,
            allowLongClick: Boolean,
            allowClick: Boolean,
            onBind: (view: View, position: Int) -> Unit
        ){
            val view: LinearLayout = binding.root
            onBind(view, position)
        }

        fun getBinding(): ItemFileBinding {
            return binding
        }
    }
}
