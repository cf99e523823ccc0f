/*
 * Binds a fixed list of FileMetaData to RecyclerView rows that show a name, a size and an icon,
 * and opens the file when either the row or its action view is tapped. When an item has a path,
 * its type picks the icon, and images, videos and audio with a uri get loaded thumbnails. When the
 * path is null, the icon is chosen from the name's extension alone. The icon's background tint is
 * chosen separately from type and name. Opening goes through the FileProvider authority read from
 * a string resource, with the MIME type picked by type first and by name second.
 */
package app.filelist

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.media.FileSizeFormatter
import app.media.resolveThemeColor
import app.media.loadImage
import app.media.loadUrl
import java.io.File
import java.net.URLConnection
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

/**
 * Positions index straight into files, and the adapter keeps no copy, so any change to the list's
 * contents must be reported to the adapter.
 */
class FileListAdapter2(
    val context: Context,
    val files: List<FileMetaData>
) : RecyclerView.Adapter<FileListAdapter2.FileViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layoutLowerZ,
                parent,
                false
            )
        return FileViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: FileViewHolder,
        position: Int
    ) {
        holder.bind(files[position])
    }

    override fun getItemCount(): Int = files.size

    inner class FileViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.idLowerG1)
        val name: TextView = itemView.findViewById(R.id.idUpperO3)
        val size: TextView = itemView.findViewById(R.id.idUpperP3)
        /**
         * actionView shares the row's click listener, which bind sets.
         */
        val actionView: TextView =
            itemView.findViewById(R.id.idUpperA)

        // Thumbnails fill the view; plain icons get 8dp of padding.
        private fun setThumbPadding(showsThumbnail: Boolean) {
            // Example: at density 1.5 the pad is 12px, and at 2.75 it is 22px after the Int
            // conversion.
            val pad =
                if (showsThumbnail) 0 else (8 * itemView.resources.displayMetrics.density).toInt()
            icon.setPadding(pad, pad, pad, pad)
        }

        private fun tintIcon(type: String?, fileName: String?) {
            // Branch order matters: type checks come before name checks, so an item of type
            // "video" named x.pdf still gets the video tint. Name checks are case-sensitive, so
            // "A.PDF" falls through to attrLowerH.
            val tintAttr = when {
                type == "audio" -> R.attr.attrLowerE
                type == "video" -> R.attr.attrLowerJ
                type == "image" -> R.attr.attrLowerG
                type == "pdf" || fileName?.endsWith(".pdf") == true -> R.attr.attrLowerI
                type == "docx" || fileName?.endsWith(".docx") == true -> R.attr.attrLowerF
                fileName != null && (fileName.endsWith(".mp3") ||
                        fileName.endsWith(".m4a") ||
                        fileName.endsWith(".aac") ||
                        fileName.endsWith(".ogg")) -> R.attr.attrLowerE

                else -> R.attr.attrLowerH
            }
            // The tint goes on the icon's background, leaving the drawn image itself untinted.
            icon.backgroundTintList = ColorStateList.valueOf(
                itemView.context.resolveThemeColor(tintAttr)
            )
        }

        fun bind(item: FileMetaData) {
            val filePath = item.path
            val fileName = item.name
            val fileType = item.type

            name.text = fileName ?: ""

            // A null path, a missing file (which reports length 0) and a thrown exception all give
            // 0, which hides the size text.
            val fileLength = filePath?.let {
                runCatching {
                    File(it).length()
                }.getOrDefault(0L)
            } ?: 0L
            if (fileLength > 0L) {
                val formattedSize = FileSizeFormatter.format(fileLength, 2)
                size.text = "$formattedSize / $formattedSize"
                size.visibility = View.VISIBLE
            } else {
                size.visibility = View.GONE
            }

            tintIcon(fileType, fileName)

            // With a path, the type picks the icon. Thumbnails drop the padding so they fill the
            // view.
            if (filePath != null) {
                when (fileType) {
                    "video", "image" -> {
                        setThumbPadding(true)
                        // Images and videos load from the file path itself.
                        icon.loadUrl(filePath)
                    }

                    "audio" -> {
                        // Audio artwork comes from item.uri. Without it, the padded generic audio
                        // drawable is shown.
                        val thumbUri = item.uri
                        if (thumbUri != null) {
                            setThumbPadding(true)
                            icon.loadImage(thumbUri)
                        } else {
                            setThumbPadding(false)
                            icon.setImageResource(R.drawable.drawableLowerB0)
                        }
                    }

                    "apk" -> {
                        setThumbPadding(false)
                        // item.icon is a ready drawable, so it is set directly with no loading.
                        val loaded = item.icon
                        if (loaded != null) {
                            icon.setImageDrawable(loaded)
                        } else {
                            icon.setImageResource(R.drawable.drawableUpperD)
                        }
                    }

                    else -> {
                        // Unhandled types fall back to the name's extension. Example: "notes.vcf"
                        // gets drawableLowerV, while "A.PDF" gets the generic drawableLowerH0
                        // because the checks are case-sensitive.
                        if (fileName?.endsWith(".pdf") == true) {
                            setThumbPadding(false)
                            icon.setImageResource(com.example.resources.R.drawable.pdfIcon)
                        } else if (fileName?.endsWith(".docx") == true) {
                            setThumbPadding(false)
                            icon.setImageResource(R.drawable.drawableUpperE)
                        } else if (fileName?.endsWith(".vcf") == true) {
                            setThumbPadding(false)
                            icon.setImageResource(R.drawable.drawableLowerV)
                        } else {
                            setThumbPadding(false)
                            icon.setImageResource(R.drawable.drawableLowerH0)
                        }
                    }
                }
            } else {
                // Without a path, nothing can be loaded, so the type is ignored and a padded
                // static drawable is picked by extension. Example: "song.ogg" gets
                // drawableLowerB0, "clip.3gp" gets drawableLowerD0, and "notes.txt" gets
                // drawableLowerH0.
                setThumbPadding(false)
                when {
                    fileName?.endsWith(".pdf") == true -> icon.setImageResource(
                        com.example.resources.R.drawable.pdfIcon
                    )

                    fileName?.endsWith(".mp3") == true -> icon.setImageResource(
                        R.drawable.drawableLowerB0
                    )

                    fileName?.endsWith(".m4a") == true -> icon.setImageResource(
                        R.drawable.drawableLowerB0
                    )

                    fileName?.endsWith(".aac") == true -> icon.setImageResource(
                        R.drawable.drawableLowerB0
                    )

                    fileName?.endsWith(".ogg") == true -> icon.setImageResource(
                        R.drawable.drawableLowerB0
                    )

                    fileName?.endsWith(".mp4") == true -> icon.setImageResource(
                        R.drawable.drawableLowerD0
                    )

                    fileName?.endsWith(".mkv") == true -> icon.setImageResource(
                        R.drawable.drawableLowerD0
                    )

                    fileName?.endsWith(".3gp") == true -> icon.setImageResource(
                        R.drawable.drawableLowerD0
                    )

                    fileName?.endsWith(".png") == true -> icon.setImageResource(
                        R.drawable.drawableLowerC0
                    )

                    fileName?.endsWith(".jpg") == true -> icon.setImageResource(
                        R.drawable.drawableLowerC0
                    )

                    fileName?.endsWith(".jpeg") == true -> icon.setImageResource(
                        R.drawable.drawableLowerC0
                    )

                    fileName?.endsWith(".webp") == true -> icon.setImageResource(
                        R.drawable.drawableLowerC0
                    )

                    fileName?.endsWith(".docx") == true -> icon.setImageResource(
                        R.drawable.drawableUpperE
                    )

                    else -> icon.setImageResource(R.drawable.drawableLowerH0)
                }
            }

            // One listener serves both the row and the action view, and it captures this item.
            // Rebinding replaces it, so a recycled row opens its new item.
            val clickListener = View.OnClickListener {
                openItem(item)
            }
            actionView.setOnClickListener(clickListener)
            itemView.setOnClickListener(clickListener)
        }

        fun openItem(data: FileMetaData) {
            // A null path returns silently, while a missing file shows a toast instead of
            // launching anything.
            val path = data.path ?: return
            val file = File(path)
            if (!file.exists()) {
                Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show()
                return
            }

            // Known types open with a fixed MIME type and return. Any other type, documents
            // included (type "docx" also holds .doc, .xlsx and text files), falls through to
            // guessing from the name.
            when (data.type) {
                "apk" -> {
                    installApk(path)
                    return
                }

                "pdf" -> {
                    openFile(path, "application/pdf")
                    return
                }

                "audio" -> {
                    openFile(path, "audio/*")
                    return
                }

                "image" -> {
                    openFile(path, "image/*")
                    return
                }

                "video" -> {
                    openFile(path, "video/*")
                    return
                }
            }

            val detectedMimeType =
                URLConnection.guessContentTypeFromName(data.name ?: "")
            openFile(path, detectedMimeType ?: "*/*")
        }

        /**
         * getUriForFile throws when no provider matches the authority or when the file lies
         * outside the provider's configured roots, and startActivity throws when no app handles
         * the intent. Both cases end in the same toast. FLAG_ACTIVITY_NEW_TASK lets this launch
         * work when context is not an Activity.
         */
        fun openFile(path: String, mimeType: String) {
            try {
                val uri = FileProvider.getUriForFile(
                    context,
                    context.getString(com.example.resources.R.string.fileProviderAuthority),
                    File(path)
                )
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, mimeType)
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (exception: Exception) {
                Toast.makeText(
                    context,
                    "No apps found to open this file",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Uses the same FileProvider route as openFile but with the package-archive MIME type, so
         * the package installer handles the file. Any failure shows a toast.
         */
        fun installApk(path: String) {
            try {
                val uri = FileProvider.getUriForFile(
                    context,
                    context.getString(com.example.resources.R.string.fileProviderAuthority),
                    File(path)
                )
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (exception: Exception) {
                Toast.makeText(context, "Cannot install APK", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
