/*
 * Shows a list of file metadata entries in a RecyclerView. Each row gets a progress percent or a
 * completion icon, the file size, an icon or thumbnail chosen by type and name, and a tinted icon
 * background. Three lists run alongside items and are read by adapter position on every bind:
 * progress, completed and selected. Code that changes them must notify the adapter before rows
 * update. In selection mode, tapping a row with a path opens the file in an external app through a
 * FileProvider URI picked by its stored type; otherwise taps do nothing.
 */
package app.filelist

import app.media.FileSizeFormatter
import app.media.resolveThemeColor
import app.media.loadImage
import app.media.loadUrl
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.R as ResourcesR
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import java.io.File
import java.net.URLConnection

/**
 * A null items list gives zero rows. A null context falls back to the row view's own context
 * wherever one is needed.
 */
class FileAdapter(
    var items: ArrayList<FileMetaData>?,
    val context: Context?,
    val selectionMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty and is not sized in init. A position with no entry reads as null through
     * getOrNull and shows 0%.
     */
    var progress = ArrayList<Int>()
    /**
     * Both lists are filled with false for each item present at construction. Positions added
     * later have no entry, so getOrNull returns null and they count as not completed and not
     * selected.
     */
    var completed: ArrayList<Boolean>?
    var selected: ArrayList<Boolean>?

    init {
        val n = items?.size ?: 0
        completed = ArrayList(n)
        selected = ArrayList(n)
        repeat(n) {
            completed?.add(false)
            selected?.add(false)
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /** Shows every file as done. */
    fun markAllDone() {
        // Builds a new list of itemCount trues instead of editing the old one, so it also covers
        // items added after construction; with 3 items it becomes [true, true, true]. The full
        // rebind then makes every row show 100% and the completion icon, unless a row is selected.
        completed = ArrayList(List(itemCount) { true })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.L, parent, false)
        return FileViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FileViewHolder instances.
        val vh = holder as FileViewHolder
        bindItem(vh, position)
    }

    private fun bindItem(holder: FileViewHolder, position: Int) {
        holder.bindItems()
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView: TextView = itemView.findViewById(R.id.l4)
        private val avatarImageView: ImageView = itemView.findViewById(R.id.I2)
        private val percentageTextView: TextView = itemView.findViewById(R.id.h4)
        private val fileSizeTextView: TextView = itemView.findViewById(R.id.P3)
        private val completedIcon: ImageView = itemView.findViewById(R.id.n1)
        /**
         * Nullable, so a layout without this view still binds; every use goes through a safe call.
         */
        private val select: TextView? = itemView.findViewById(R.id.A)

        /**
         * Gives outside code direct access to the percentage view. The next bind overwrites its
         * text from completed and progress.
         */
        fun progressText() = percentageTextView

        fun bindItems() {
            // Reads the holder's current position instead of the bind argument and stops if the
            // row is detached or the index falls outside items.
            val adapterPos = bindingAdapterPosition
            if (adapterPos == RecyclerView.NO_POSITION) return
            val list = items ?: return
            if (adapterPos < 0 || adapterPos >= list.size) return

            val fileMetaData = list[adapterPos]
            val ctx = this@FileAdapter.context ?: itemView.context

            itemView.setBackground(
                ContextCompat.getDrawable(
                    ctx,
                    if (selected?.getOrNull(adapterPos) == true) R.drawable.g else R.drawable.f
                )
            )

            val isCompleted = completed?.getOrNull(adapterPos) == true
            val isSelected = selected?.getOrNull(adapterPos) == true

            // A finished, unselected row with a path shows the select label in place of the icon
            // and percent. The label's click forwards to itemView, so it runs the same open-file
            // listener.
            if (selectionMode && isCompleted && !isSelected && fileMetaData.path != null) {
                select?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { itemView.performClick() }
                }
                completedIcon.visibility = View.GONE
                percentageTextView.visibility = View.GONE
            } else {
                select?.apply { visibility = View.GONE }
                // completedIcon and the percentage are never visible together. The icon shows only for a
                // completed, unselected item.
                completedIcon.visibility = if (isCompleted && !isSelected) View.VISIBLE else View.GONE
                percentageTextView.visibility = if (!isCompleted || isSelected) View.VISIBLE else View.GONE
            }

            // Completion takes priority over progress: a completed row shows 100% whatever
            // progress holds. Otherwise progress [40] at position 0 shows "40%".
            val displayPercent = if (isCompleted) "100%" else "${progress.getOrNull(adapterPos) ?: 0}%"
            percentageTextView.text = displayPercent

            // Both helpers read bindingAdapterPosition or the passed fields again. They run for
            // rows with and without a path.
            updateSize()
            updateIconTint(fileMetaData.type, fileMetaData.name)

            val name = fileMetaData.name
            val path = fileMetaData.path
            val type = fileMetaData.type

            // With a path, the type string is checked first. A null type gets the generic icon
            // even if the name ends in ".pdf", and name suffixes are only checked for types other
            // than those listed.
            if (path != null) {
                titleTextView.text = name

                when {
                    type == null -> {
                        setIconPadding(false)
                        avatarImageView.setImageResource(R.drawable.h0)
                    }
                    type == "video" || type == "image" -> {
                        setIconPadding(true)
                        avatarImageView.loadUrl(path)
                    }
                    type == "audio" -> {
                        setIconPadding(true)
                        // Prefers the stored uri and builds a file URI from the path only when it
                        // is null.
                        avatarImageView.loadImage(fileMetaData.uri ?: android.net.Uri.fromFile(File(path)))
                    }
                    type == "apk" -> {
                        setIconPadding(false)
                        val icon = fileMetaData.icon
                        if (icon != null) {
                            avatarImageView.setImageDrawable(icon)
                        } else {
                            avatarImageView.setImageResource(R.drawable.h0)
                        }
                    }
                    name != null && name.endsWith(".pdf") -> {
                        setIconPadding(false)
                        avatarImageView.setImageResource(ResourcesR.drawable.E)
                    }
                    name != null && name.endsWith(".docx") -> {
                        setIconPadding(false)
                        avatarImageView.setImageResource(R.drawable.E)
                    }
                    name != null && name.endsWith(".vcf") -> {
                        setIconPadding(false)
                        avatarImageView.setImageResource(R.drawable.v)
                    }
                    else -> {
                        setIconPadding(false)
                        avatarImageView.setImageResource(R.drawable.h0)
                    }
                }
            } else {
                // Without a path, the icon comes only from the name's extension. endsWith is
                // case-sensitive, so "A.PDF" gets the generic icon. Padding is always the
                // non-media inset here.
                titleTextView.text = name
                setIconPadding(false)
                when {
                    name != null && name.endsWith(".pdf") -> avatarImageView.setImageResource(ResourcesR.drawable.E)
                    name != null && (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".ogg")) -> avatarImageView.setImageResource(R.drawable.b0)
                    name != null && (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".3gp")) -> avatarImageView.setImageResource(R.drawable.d0)
                    name != null && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp")) -> avatarImageView.setImageResource(R.drawable.c0)
                    name != null && name.endsWith(".docx") -> avatarImageView.setImageResource(R.drawable.E)
                    else -> avatarImageView.setImageResource(R.drawable.h0)
                }
            }

            // The listener is replaced on every bind. It reads the position again when tapped
            // because the row may have moved since binding.
            itemView.setOnClickListener {
                if (!selectionMode) return@setOnClickListener
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

                // Rows without a path, or whose position no longer exists in items, ignore taps.
                val path = items?.getOrNull(pos)?.path ?: return@setOnClickListener
                val fileType = items?.getOrNull(pos)?.type
                val ctx = this@FileAdapter.context ?: itemView.context

                // Dispatch uses the stored type string, not the name, so the pdf and apk branches
                // run only when type equals those exact values. Documents ("docx") fall through to
                // else, which guesses the MIME type from the name.
                when (fileType) {
                    "image" -> try {
                        // getUriForFile throws for files outside the provider's configured paths,
                        // and startActivity throws when no app handles the intent. The empty catch
                        // makes a failed image open silent, while the pdf and else branches show a
                        // toast.
                        val uri = FileProvider.getUriForFile(ctx, ctx.getString(ResourcesR.string.c), File(path))
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setDataAndType(uri, "image/*")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        ctx.startActivity(i)
                    } catch (e: Exception) {}

                    "audio" -> try {
                        val uri = FileProvider.getUriForFile(ctx, ctx.getString(ResourcesR.string.c), File(path))
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setDataAndType(uri, "$fileType/*")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        ctx.startActivity(i)
                    } catch (e: Exception) {}

                    "video" -> try {
                        val uri = FileProvider.getUriForFile(ctx, ctx.getString(ResourcesR.string.c), File(path))
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setDataAndType(uri, "$fileType/*")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        ctx.startActivity(i)
                    } catch (e: Exception) {}

                    "pdf" -> try {
                        val uri = FileProvider.getUriForFile(ctx, ctx.getString(ResourcesR.string.c), File(path))
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setDataAndType(uri, "application/pdf")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        ctx.startActivity(i)
                    } catch (e: Exception) {
                        Toast.makeText(ctx, "No apps found to open such a document", Toast.LENGTH_LONG).show()
                    }

                    "apk" -> try {
                        installApk(path)
                    } catch (e: Exception) {}

                    else -> try {
                        val mime = items?.getOrNull(pos)?.name?.takeIf { it.isNotEmpty() }
                            ?.let { URLConnection.guessContentTypeFromName(it) }
                            ?: "*/*"
                        val uri = FileProvider.getUriForFile(ctx, ctx.getString(ResourcesR.string.c), File(path))
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setDataAndType(uri, mime)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        ctx.startActivity(i)
                    } catch (e: Exception) {
                        Toast.makeText(ctx, "No apps found to open such a document", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        private fun setIconPadding(isMedia: Boolean) {
            // Non-media icons get a 10dp inset on every side, so at density 2.0 that is 20px.
            // Media thumbnails get no padding.
            val paddingPx = if (isMedia) 0 else (10 * itemView.resources.displayMetrics.density).toInt()
            avatarImageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        }

        private fun updateSize() {
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val path = items?.getOrNull(pos)?.path
            // runCatching turns a thrown exception into 0. File.length also returns 0 for a
            // missing file, so in either case the size view is hidden.
            val size = if (path != null) runCatching { File(path).length() }.getOrDefault(0L) else 0L
            if (size > 0) {
                fileSizeTextView.text = FileSizeFormatter.formatFileSize(size, 2)
                fileSizeTextView.visibility = View.VISIBLE
            } else {
                fileSizeTextView.visibility = View.GONE
            }
        }

        private fun updateIconTint(type: String?, name: String?) {
            // Branch order matters: type matches win over name suffixes, and the audio-extension
            // check runs only when pdf and docx did not match. Image or video extensions with no
            // matching type get the default attr.
            val attrId = when {
                type == "audio" -> R.attr.e
                type == "video" -> R.attr.j
                type == "image" -> R.attr.g
                type == "pdf" || (name != null && name.endsWith(".pdf")) -> R.attr.i
                type == "docx" || (name != null && name.endsWith(".docx")) -> R.attr.f
                name != null && (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".ogg")) -> R.attr.e
                else -> R.attr.h
            }
            // Resolved against the row view's context theme, not the adapter's context.
            val tint = itemView.context.resolveThemeColor(attrId)
            avatarImageView.backgroundTintList = ColorStateList.valueOf(tint)
        }
    }

    // APKs are not installed from here; the user is only told so.
    private fun installApk(path: String) {
        // runCatching keeps a failing toast from escaping the click handler. With a null context
        // nothing is shown.
        runCatching {
            context?.let { Toast.makeText(it, "APK can’t be installed", Toast.LENGTH_LONG).show() }
        }
    }

}
