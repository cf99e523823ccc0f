/*
 * Shows ScriptModel entries as selectable cards, highlights one position, and on click passes the
 * entry's link, format ("mp3" for audio, otherwise "mp4"), formatted size and raw byte size to
 * callback. Sizes are fetched lazily on Dispatchers.IO in the activity's lifecycleScope by opening
 * each link and reading its content length. Results are cached in sizeByLink, which is read and
 * written only inside Main contexts. Each size TextView carries its link as its tag, so a recycled
 * view shows only the size of the entry it currently binds. setLastSelected moves the highlight to
 * the entry with a given link.
 */
package com.velvatra.videodownloader

import android.annotation.SuppressLint
import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.velvatra.videodownloader.databinding.ScriptTypeHelperBinding
import com.velvatra.videodownloader.fragments.ScriptModel
import java.net.HttpURLConnection
import java.net.URL

class AdapterScript(
    private val scriptList: MutableList<ScriptModel>,
    val activity: FragmentActivity?,
    var callback: (String, String, String, Long) -> Unit
) : RecyclerView.Adapter<AdapterScript.ViewHolder>() {
    inner class ViewHolder(val binding: ScriptTypeHelperBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Content length per link, reused across rebinds so each link is normally fetched once;
     * missing entries mean the fetch has not finished or failed.
     */
    private var sizeByLink = hashMapOf<String, Int>()

    /**
     * Position of the highlighted card; it starts at 0, so the first entry is highlighted until a
     * click or setLastSelected changes it.
     */
    private var itemSelection = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (itemSelection == position) {
            holder.binding.cardScript.setBackgroundResource(R.drawable.bg_video_script_selected)
            holder.binding.checkSign.visibility = VISIBLE
        } else {
            holder.binding.cardScript.setBackgroundResource(R.drawable.bg_video_script)
            holder.binding.checkSign.visibility = INVISIBLE
        }
        // Runs on every bind; links already in sizeByLink skip the network.
        scriptList[position]?.run {
            getSize(this, holder.binding.scriptSize)
        }
        // Positions are read from the holder at click time rather than the bound position, since
        // items may have moved; runCatching swallows the index error when the holder has no
        // position (-1). Sizes not yet fetched are reported as 0.
        holder.binding.cardScript.setOnClickListener { view ->
            kotlin.runCatching {
                if (scriptList[holder.adapterPosition].isAudio) {
                    callback(
                        scriptList[holder.absoluteAdapterPosition].link,
                        "mp3",
                        Formatter.formatFileSize(
                            view.context,
                            sizeByLink[scriptList[holder.absoluteAdapterPosition].link]?.toLong()
                                ?: 0L
                        ), sizeByLink[scriptList[holder.adapterPosition].link]?.toLong() ?: 0L
                    )
                } else {

                    callback(
                        scriptList[holder.absoluteAdapterPosition].link,
                        "mp4",
                        Formatter.formatFileSize(
                            view.context,
                            sizeByLink[scriptList[holder.absoluteAdapterPosition]?.link]?.toLong()
                                ?: 0L
                        ), sizeByLink[scriptList[holder.adapterPosition].link]?.toLong() ?: 0L
                    )
                }
                // A full rebind is needed so the previously highlighted card also loses its
                // background and check sign.
                itemSelection = holder.absoluteAdapterPosition
                notifyDataSetChanged()

            }

        }
        val model = scriptList[position];
        // For example, pixel "720" on a non-audio item passing isDigitsOnly shows "720P", while
        // "720p" is shown unchanged.
        if (model.pixel.isEmpty()) {
            holder.binding.scriptP.text = "N/A";
        } else {
            if (!model.pixel.endsWith(
                    "P",
                    ignoreCase = true
                ) && !model.isAudio && model.isDigitsOnly() == true
            ) {
                holder.binding.scriptP.text = "${model.pixel}P";
            } else {
                holder.binding.scriptP.text = model.pixel;
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ScriptTypeHelperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    private fun getSize(url: ScriptModel, textView: TextView) {
        // Set before launching so the check after the fetch can tell whether the view was rebound
        // to another link meanwhile.
        textView.tag = url.link
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // The cache is read on Main, the same thread that writes it.
                val cachedLength = withContext(Main) { sizeByLink[url.link] }
                val contentLength = if (cachedLength == null) {
                    val availableFull = URL(url.link)
                    val conFull = availableFull.openConnection()
                    // The finally block disconnects even if connect throws; any failure is caught
                    // by the outer runCatching, leaving the text unchanged.
                    val contentLengthFull = try {
                        conFull.connect()
                        conFull.contentLength
                    } finally {
                        (conFull as? HttpURLConnection)?.disconnect()
                    }
                    // Two binds of an uncached link before the first fetch ends will both connect;
                    // the later result overwrites the earlier one.
                    withContext(Main) { sizeByLink[url.link] = contentLengthFull }
                    contentLengthFull
                } else {
                    cachedLength
                }

                withContext(Main) {
                    runCatching {
                        // Skips the update if the recycled view now belongs to a different link.
                        if (textView.tag == url.link) {
                            textView.text =
                                Formatter.formatFileSize(textView.context, contentLength.toLong())
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports on Main whether the media at path has an audio track: true only when the metadata
     * value equals "yes", and false if any step throws.
     */
    private fun isVideoHaveAudioTrack(path: String?, function: (Boolean) -> Unit) {
        if (path?.isEmpty() == true) {
            function(false)
        }
        var state = false
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            kotlin.runCatching {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(path)
                val hasAudio: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                state = hasAudio?.equals("yes") ?: false
                withContext(Main) {
                    function(state)
                }
                runCatching {
                    // release is only called on API 29 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        retriever.release()
                    }
                }

            }.onFailure {
                withContext(Main) {
                    function(false)
                }
            }
        }
    }

    override fun getItemCount(): Int = scriptList.size

    @SuppressLint("NotifyDataSetChanged")
    fun setLastSelected(url: String?) {
        kotlin.runCatching {
            // A null url is looked up as "", and a link that is not found gives -1, so no card is
            // highlighted.
            var indexOfLastSelected =
                scriptList.map { it.link }.indexOf(url ?: "")
            itemSelection = indexOfLastSelected
            notifyDataSetChanged()
        }
    }
}
