/*
 * Displays a list of file transfer tasks in a RecyclerView, in either list or grid layout, and can
 * insert one native ad row. getItemCount and getItemViewType put the ad at adapter position 1 when
 * nativeAd is set. TaskHolder shifts later positions back by one before it reads tasks. Each row's
 * state decides its status icons, its selection toggle, a size label and a thumbnail chosen by
 * type or file extension. Taps go to companion helpers: one flips selection and rebinds the row,
 * the other opens the file through a FileProvider URI with an ACTION_VIEW intent.
 */
package app.filelist

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAdBinding
import app.media.FileSizeFormatter
import app.media.loadUrl
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import java.io.File
import java.net.URLConnection
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass
import com.example.resources.R as ResourcesR

/**
 * tasks, nativeAd and gridMode are read on every bind, not copied, so the rows follow these
 * fields. After changing tasks or nativeAd, notify the adapter, because the item count and the
 * position offset both depend on them.
 */
class TaskAdapter(
    var tasks: ArrayList<TaskDataClass>?,
    val context: Context,
    private var gridMode: Boolean,
    var nativeAd: NativeAd?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedIndex: Int? = 0
    var adIndex: Int? = 0

    /**
     * A null or empty task list gives zero rows even when an ad exists, so the ad never shows
     * alone. Example: 4 tasks with an ad gives 5 rows, and 4 tasks without one gives 4.
     */
    override fun getItemCount(): Int {
        return if (!tasks.isNullOrEmpty()) {
            if (nativeAd != null) {
                tasks!!.size + 1
            } else {
                tasks!!.size
            }
        } else {
            0
        }
    }

    /**
     * Type 1 is the ad row and type 0 is a task row. The ad takes position 1 only when nativeAd is
     * set, so position 0 is always the first task. With a single task and an ad, position 1 is
     * still the ad because getItemCount returns 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        if (position == 1 && nativeAd != null) return 1
        return 0
    }

    /**
     * Any type other than 0 inflates the ad layout through view binding. Task rows use the plain
     * taskItem layout, and TaskHolder looks up its views by id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.taskItem, parent, false)
            return TaskHolder(view)
        } else {
            val binding = ItemAdBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AdHolder(binding)
        }
    }

    /**
     * gridMode picks which bind routine fills a TaskHolder. Both read the same views, so the one
     * layout must hold every id they use.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TaskHolder) {
            if (gridMode) holder.bindGridItem(position) else holder.bindListItem(position)
        } else if (holder is AdHolder) {
            holder.bindItems()
        }
    }

    /**
     * Each view reference is nullable and every use is null-safe, so a layout that lacks an id
     * just skips that part of the binding.
     */
    inner class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView? = itemView.findViewById(R.id.taskName)
        var size: TextView? = itemView.findViewById(R.id.taskSize)
        var progressView: TextView? = itemView.findViewById(R.id.taskStatus)
        var checkIcon: ImageView? = itemView.findViewById(R.id.taskCheck)
        var actionButton: ImageView? = itemView.findViewById(R.id.taskAction)
        var thumbnail: ImageView? = itemView.findViewById(R.id.taskThumbnail)
        var pauseIcon: ImageView? = itemView.findViewById(R.id.taskPause)
        var progressBar: ProgressBar? = itemView.findViewById(R.id.taskProgress)
        var doneIcon: TextView? = itemView.findViewById(R.id.taskDone)

        // Shows the selection toggle for pending rows.
        fun bindActionButton(task: TaskDataClass?) {
            actionButton?.visibility = View.VISIBLE
            val icon = if (task?.isSelected == true) R.drawable.selectedIcon else R.drawable.unselectedIcon
            actionButton?.setImageResource(icon)
            // The listener captures this bind's task, so a recycled row always toggles the task it
            // was last bound to.
            actionButton?.setOnClickListener { view ->
                toggleSelection(task, this, this@TaskAdapter, view)
            }
        }

        // Hides the action button entirely for live (in-progress / complete) rows.
        fun hideActionButton() {
            // Clearing the listener stops a recycled row that earlier showed a pending task from
            // toggling selection after it becomes live.
            actionButton?.setOnClickListener(null)
            actionButton?.isClickable = false
            actionButton?.visibility = View.GONE
        }

        /**
         * Maps the adapter position to a task index, then sets status views, size text, thumbnail
         * and the open-file tap. Every view is set in each branch because rows are recycled and
         * might otherwise keep an earlier task's state.
         */
        fun bindListItem(position: Int) {
            var positionCounter = position
            // Undoes the ad's slot. Position 0 stays index 0, position 2 becomes index 1, and so
            // on. With no ad, positions equal indexes.
            if (nativeAd != null && positionCounter > 0) {
                positionCounter--
            }

            // Guards the index, so a position beyond the list binds nothing and the row keeps
            // whatever it showed before.
            if (positionCounter >= 0 && positionCounter < (tasks?.size ?: 0)) {
                val task = tasks?.get(positionCounter)

                // The in-progress check comes before the completed check, so a task with both
                // flags set is shown as in progress.
                if (task?.isInProgress == true) {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.VISIBLE
                    hideActionButton()
                    checkIcon?.visibility = View.GONE
                    progressView?.visibility = View.GONE
                    progressBar?.progress = 0
                } else if (task?.isCompleted == true) {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.GONE
                    hideActionButton()
                    checkIcon?.visibility = View.GONE
                    progressView?.visibility = View.VISIBLE
                    // Completed rows fill the bar to 100 and show progressView, which is the view
                    // that gets the open-file listener below.
                    progressBar?.progress = 100
                } else {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.GONE
                    checkIcon?.visibility = View.GONE
                    progressView?.visibility = View.GONE
                    // Only pending rows take the bar value from task.progress. A null task falls
                    // back to 0.
                    progressBar?.progress = task?.progress ?: 0
                    bindActionButton(task)
                }

                nameText?.text = task?.name

                val totalSize = task?.fileSizeText ?: ""
                // A completed task shows its total twice, for example "12 MB / 12 MB". Otherwise
                // it shows the transferred text over the total, with "0 B" when nothing has been
                // reported.
                if (task?.isCompleted == true) {
                    size?.text = "$totalSize / $totalSize"
                } else {
                    val downloaded = task?.transferredSizeText ?: "0 B"
                    size?.text = "$downloaded / $totalSize"
                }

                // Resolve file type and attempt to load a thumbnail; otherwise show a type-specific
                // icon.
                val type = task?.type
                val path = task?.path
                val name = task?.name ?: ""
                // A thumbnail is loaded from disk only when the path exists and the file is not
                // empty. Otherwise the static icon is used, so missing or zero-byte files never
                // reach loadUrl.
                val isLocalFile = path != null && File(path).exists() && File(path).length() > 0

                // The type field matches first, then the extension, compared without case.
                // Example: name "Clip.MP4" with type null gives isVideo true.
                val isVideo = type == "video" || name.endsWith(".mp4", true) || name.endsWith(
                    ".mkv",
                    true
                ) ||
                        name.endsWith(".avi", true) || name.endsWith(
                    ".mov",
                    true
                ) || name.endsWith(".3gp", true)
                val isImage = type == "image" || name.endsWith(".jpg", true) || name.endsWith(
                    ".jpeg",
                    true
                ) ||
                        name.endsWith(".png", true) || name.endsWith(
                    ".webp",
                    true
                ) || name.endsWith(".gif", true)
                val isAudio = type == "audio" || name.endsWith(".mp3", true) || name.endsWith(
                    ".wav",
                    true
                ) ||
                        name.endsWith(".m4a", true) || name.endsWith(".aac", true)
                val isApk = type == "apk" || name.endsWith(".apk", true)
                val isPdf = type == "pdf" || name.endsWith(".pdf", true)
                val isDoc = type == "docx" || name.endsWith(".doc", true) || name.endsWith(
                    ".docx",
                    true
                )
                val isVcf = type == "vcf" || name.endsWith(".vcf", true)

                // The branches are tested in order, so the first flag that is true wins. A name
                // like "a.pdf" with type "video" shows the video branch.
                when {
                    isVideo -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, ResourcesR.drawable.videoIcon)
                        else thumbnail?.setImageResource(ResourcesR.drawable.videoIcon)
                    }

                    isImage -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, ResourcesR.drawable.imageIcon)
                        else thumbnail?.setImageResource(ResourcesR.drawable.imageIcon)
                    }

                    isAudio -> {
                        thumbnail?.setImageResource(R.drawable.audioIcon)
                    }

                    isApk -> {
                        // APK rows use the bitmap stored on the task when there is one. They never
                        // read the file path.
                        val thumb = task?.icon
                        if (thumb != null) thumbnail?.setImageBitmap(thumb)
                        else thumbnail?.setImageResource(R.drawable.apkIcon)
                    }

                    isPdf -> {
                        thumbnail?.setImageResource(ResourcesR.drawable.pdfIcon)
                    }

                    isDoc -> {
                        thumbnail?.setImageResource(R.drawable.docIcon)
                    }

                    isVcf -> {
                        thumbnail?.setImageResource(R.drawable.vcfIcon)
                    }

                    else -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, R.drawable.fileIcon)
                        else thumbnail?.setImageResource(R.drawable.fileIcon)
                    }
                }

                // positionCounter is already the task index here, so openFile reads the matching
                // task without another ad offset.
                progressView?.setOnClickListener { v ->
                    openFile(this@TaskAdapter, positionCounter, v)
                }
            }
        }

        /**
         * Follows bindListItem for index mapping, status flags, size text and thumbnail. The only
         * difference is that a completed row shows checkIcon instead of progressView.
         */
        fun bindGridItem(position: Int) {
            var positionCounter = position
            // Uses the same shift as the list layout: any position after 0 steps back one slot
            // when an ad is present.
            if (nativeAd != null && positionCounter > 0) positionCounter--

            if (positionCounter >= 0 && positionCounter < (tasks?.size ?: 0)) {
                val task = tasks?.get(positionCounter)

                if (task?.isInProgress == true) {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.VISIBLE
                    hideActionButton()
                    checkIcon?.visibility = View.GONE
                    progressBar?.progress = 0
                } else if (task?.isCompleted == true) {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.GONE
                    hideActionButton()
                    checkIcon?.visibility = View.VISIBLE
                    progressBar?.progress = 100
                } else {
                    pauseIcon?.visibility = View.GONE
                    doneIcon?.visibility = View.GONE
                    checkIcon?.visibility = View.GONE
                    progressBar?.progress = task?.progress ?: 0
                    bindActionButton(task)
                }

                nameText?.text = task?.name

                val totalSize = task?.fileSizeText ?: ""
                if (task?.isCompleted == true) {
                    size?.text = "$totalSize / $totalSize"
                } else {
                    val downloaded = task?.transferredSizeText ?: "0 B"
                    size?.text = "$downloaded / $totalSize"
                }

                // Resolve file type and attempt to load a thumbnail; otherwise show a type-specific
                // icon.
                val type = task?.type
                val path = task?.path
                val name = task?.name ?: ""
                val isLocalFile = path != null && File(path).exists() && File(path).length() > 0

                val isVideo = type == "video" || name.endsWith(".mp4", true) || name.endsWith(
                    ".mkv",
                    true
                ) ||
                        name.endsWith(".avi", true) || name.endsWith(
                    ".mov",
                    true
                ) || name.endsWith(".3gp", true)
                val isImage = type == "image" || name.endsWith(".jpg", true) || name.endsWith(
                    ".jpeg",
                    true
                ) ||
                        name.endsWith(".png", true) || name.endsWith(
                    ".webp",
                    true
                ) || name.endsWith(".gif", true)
                val isAudio = type == "audio" || name.endsWith(".mp3", true) || name.endsWith(
                    ".wav",
                    true
                ) ||
                        name.endsWith(".m4a", true) || name.endsWith(".aac", true)
                val isApk = type == "apk" || name.endsWith(".apk", true)
                val isPdf = type == "pdf" || name.endsWith(".pdf", true)
                val isDoc = type == "docx" || name.endsWith(".doc", true) || name.endsWith(
                    ".docx",
                    true
                )
                val isVcf = type == "vcf" || name.endsWith(".vcf", true)

                when {
                    isVideo -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, ResourcesR.drawable.videoIcon)
                        else thumbnail?.setImageResource(ResourcesR.drawable.videoIcon)
                    }

                    isImage -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, ResourcesR.drawable.imageIcon)
                        else thumbnail?.setImageResource(ResourcesR.drawable.imageIcon)
                    }

                    isAudio -> {
                        thumbnail?.setImageResource(R.drawable.audioIcon)
                    }

                    isApk -> {
                        val thumb = task?.icon
                        if (thumb != null) thumbnail?.setImageBitmap(thumb)
                        else thumbnail?.setImageResource(R.drawable.apkIcon)
                    }

                    isPdf -> {
                        thumbnail?.setImageResource(ResourcesR.drawable.pdfIcon)
                    }

                    isDoc -> {
                        thumbnail?.setImageResource(R.drawable.docIcon)
                    }

                    isVcf -> {
                        thumbnail?.setImageResource(R.drawable.vcfIcon)
                    }

                    else -> {
                        if (isLocalFile) thumbnail?.loadUrl(path!!, R.drawable.fileIcon)
                        else thumbnail?.setImageResource(R.drawable.fileIcon)
                    }
                }
            }
        }
    }

    /**
     * Any Throwable from building or showing the toast is swallowed, so the tap never crashes the
     * caller.
     */
    private fun showApkInstallToast(path: String) {
        try {
            Toast.makeText(
                context,
                "APK can’t be installed",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Throwable) {
        }
    }

    companion object {

        /**
         * Flips the task's isSelected and asks the adapter to rebind only this row.
         * bindActionButton then redraws the selected or unselected icon.
         */
        @JvmStatic
        private fun toggleSelection(
            task: TaskDataClass?,
            holder: TaskHolder,
            adapter: TaskAdapter,
            view: View
        ) {
            // A null task cannot be toggled, so the tap does nothing.
            if (task == null) return
            task.isSelected = !task.isSelected

            // bindingAdapterPosition is NO_POSITION while the holder is detached or its position
            // is pending. In that case the flag still flips but no row is refreshed.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { adapter.notifyItemChanged(it) }
        }

        /**
         * Picks an intent MIME type from the task's type string. Each file-opening branch builds a
         * content URI under the fileAuthority string resource and starts ACTION_VIEW with read
         * permission and FLAG_ACTIVITY_NEW_TASK.
         */
        @JvmStatic
        private fun openFile(adapter: TaskAdapter, position: Int, view: View) {
            val path = adapter.tasks?.get(position)?.path
            val type = adapter.tasks?.get(position)?.type

            // A task with no path, or a null task list, makes the tap do nothing.
            if (path == null) return

            try {
                // The type string alone picks the branch here, not the file extension. A file
                // named "x.mp4" with type null therefore goes to the name-based else branch.
                when (type) {
                    "apk" -> {
                        adapter.showApkInstallToast(path)

                    }

                    "image", "video", "audio" -> {
                        // FileProvider needs an authority declared in the manifest, and the file
                        // must sit under a path the provider shares. Otherwise getUriForFile
                        // throws, and the outer catch shows a toast for that error in this branch.
                        val uri = FileProvider.getUriForFile(
                            adapter.context,
                            adapter.context.getString(ResourcesR.string.fileAuthority),
                            File(path)
                        )
                        val intent = Intent(Intent.ACTION_VIEW)
                        val mime = when (type) {
                            "audio" -> "audio/*"
                            "video" -> "video/*"
                            else -> "image/*"
                        }
                        intent.setDataAndType(uri, mime)
                        // FLAG_ACTIVITY_NEW_TASK is set because startActivity is called on the
                        // adapter's context, which may not be an Activity.
                        intent.flags =
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                        adapter.context.startActivity(intent)
                    }

                    "pdf" -> {
                        // The pdf, docx and else branches each catch their own errors, so their
                        // failures show the "document" message instead of the outer "file" one.
                        try {
                            val uri = FileProvider.getUriForFile(
                                adapter.context,
                                adapter.context.getString(ResourcesR.string.fileAuthority),
                                File(path)
                            )
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(uri, "application/pdf")
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                            adapter.context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                adapter.context,
                                "No apps found to open such a document",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    "docx" -> {
                        try {
                            val uri = FileProvider.getUriForFile(
                                adapter.context,
                                adapter.context.getString(ResourcesR.string.fileAuthority),
                                File(path)
                            )
                            val intent = Intent(Intent.ACTION_VIEW)
                            // The MIME type is guessed from the file name: type "docx" also holds
                            // .doc, .xlsx and text files.
                            intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(File(path).name) ?: "*/*")
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                            adapter.context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                adapter.context,
                                "No apps found to open such a document",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    else -> {
                        try {
                            val fileItemName = adapter.tasks?.get(position)?.name ?: ""
                            val mime = URLConnection.guessContentTypeFromName(fileItemName) ?: "*/*"

                            val uri = FileProvider.getUriForFile(
                                adapter.context,
                                adapter.context.getString(ResourcesR.string.fileAuthority),
                                File(path)
                            )
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(uri, mime)
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                            adapter.context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                adapter.context,
                                "No apps found to open such a document",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Only errors from the image, video, audio and apk branches get this far, because
                // the other branches catch their own.
                Toast.makeText(
                    adapter.context,
                    "No apps found to open such a file",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Binds the single ad row. It never reads a task; it only decides whether the row is shown and
     * how much room it takes.
     */
    inner class AdHolder(val binding: ItemAdBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindItems() {
            binding.apply {
                // The ad row is shown only when FileSizeFormatter.shouldShowAd allows it for this
                // ad and AdHider.hidden.
                val displayAd = FileSizeFormatter.shouldShowAd(nativeAd, AdHider.hidden)

                // Both the container and the root are hidden, so a suppressed ad leaves no visible
                // frame.
                adContainer.visibility = if (displayAd) View.VISIBLE else View.GONE
                root.visibility = if (displayAd) View.VISIBLE else View.GONE
                val params = root.layoutParams
                if (displayAd) {
                    // WRAP_CONTENT lets the ad layout set its own height once it is shown.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    if (params is ViewGroup.MarginLayoutParams) {
                        // Converts 20 dp to pixels using the screen density and truncates the
                        // result. At density 2.75 this gives 55 px, and at density 1.0 it gives 20
                        // px.
                        val bottomMarginInPx = (20 * context.resources.displayMetrics.density).toInt()
                        params.bottomMargin = bottomMarginInPx

                    }
                } else {
                    // A hidden ad row still counts in getItemCount. Zero height and zero margin
                    // make it take no space in the list.
                    params.height = 0
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.bottomMargin = 0
                    }
                }
                // The params are assigned back so the view applies the changed height and margin.
                root.layoutParams = params
            }
        }
    }
}
