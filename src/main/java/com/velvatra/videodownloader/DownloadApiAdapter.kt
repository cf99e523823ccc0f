/*
 * Shows a list of media items as rows with a thumbnail, a tick box, a quality label and a size
 * read from the network, and turns the ticked rows into queued downloads. Each row gets a Download
 * record in downloadsByUrl on its first bind, keyed by the url of its first variant; the tick box,
 * size lookup, quality choice and bulk selection all replace or change that record. Tapping a
 * row's quality area opens it as selectItemIndex and passes the item and its record to the
 * callback. setDownloadUrl only acts on that open row. downloadItems then copies every ticked
 * record into the saved download queue and starts the download service.
 */
package com.velvatra.videodownloader

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.Glide
import com.example.resources.ThemeUtils
import com.example.resources.runInBackground
import com.velvatra.videodownloader.databinding.ViewModelItemApiBinding
import com.velvatra.videodownloader.utils.DownloadProgressVideo
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * The callback receives the item and its record when a row's quality area is opened, and two nulls
 * when the open row is tapped again to close it.
 */
class DownloadApiAdapter(
    var context: Context?,
    val tag:String?,
    val callback: (ApiVideoModelItem?,Download?) -> Unit
): BaseAdapter<ApiVideoModelItem>(ApiVideoModelItem.DIFF) {

    /**
     * Position of the row whose quality area is open, or -1 when none is open; binding draws a 3dp
     * thumbnail stroke and a flipped arrow only on this row.
     */
    private var selectItemIndex = -1

    /**
     * Cleared after the first automatic open, so a one-item list opens its quality picker once and
     * not on every rebind.
     */
    private var onlyOneTime = true

    /**
     * Keyed by the url of the first variant of each row; a row has one entry even after a
     * different link is chosen for it.
     */
    internal val downloadsByUrl = HashMap<String?,Download?>()


    /**
     * isSelected defaults to true, so a row with no record yet is shown ticked; size holds a byte
     * count as a decimal string, with an empty string meaning it has not been fetched yet.
     */
    data class Download(
        var url: String? = null,
        var size: String? = null,
        var type: String? = null,
        var thumbnail: String? = null,
        var name: String? = null,
        var isSelected: Boolean = true,
        var fileType: String? = null,
        var quality: String? = null
    )


    inner class DownloadApiHolder(val binding: ViewModelItemApiBinding):BaseHolder(binding.root)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseHolder
    = DownloadApiHolder(
        ViewModelItemApiBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
    )

    /**
     * Any Throwable during binding is swallowed, which leaves the row with whatever was set before
     * the failure.
     */
    override fun onBindItemViewHolder(holder: BaseHolder, position: Int) {
        if(holder !is DownloadApiHolder) return

        val binding = holder.binding

        val item = getItem(position)


        try {

            if (selectItemIndex == position) {
                binding.imageThumbnail.setStrokeWidth(ThemeUtils.dpToPx(3f,holder.context))
                binding.dropdown.rotation = 180f
            } else {
                binding.imageThumbnail.strokeWidth = 0f
                binding.dropdown.rotation = 0f
            }

            var first = item.variants?.let {
                it.firstOrNull()
            }

            var url = first?.url

            // A row with no record yet shows as ticked, and the gray overlay on the next line is
            // visible only while it is unticked.
            binding.checkBox.isChecked = downloadsByUrl[url]?.isSelected?:true

            binding.imageGray.visibility = if(!binding.checkBox.isChecked) View.VISIBLE else View.GONE

            // The type check ignores case, so "Photo" also hides the quality area; such rows can
            // never become selectItemIndex.
            if(item.type.equals("photo", true)){
                binding.qualityView.visibility = View.GONE
            }else{
                binding.qualityView.visibility = View.VISIBLE
            }

            // A copy holding the new tick state replaces the record, and then every row is redrawn
            // so overlays match.
            binding.checkBox.setOnClickListener {
                try {
                    downloadsByUrl[url?:""]?.copy()?.also {
                    it.isSelected = binding.checkBox.isChecked
                    }.also {
                        downloadsByUrl.put(url?:"",it)
                    }
                } catch (e: Throwable) {

                }
                notifyDataSetChanged()
            }

            // A record is created only on the first bind for a url, so later binds keep a quality
            // or link chosen through setDownloadUrl; the name comes from the type, the position
            // and the time, e.g. FILE_video_2_<millis>.
            if (!downloadsByUrl.containsKey(url)) {
                binding.quality.text = first?.quality?:"N/A"
                val download = Download()
                download.url = url
                download.quality = first?.quality


                download.name =
                    "FILE" + "_" + item.type + "_" + position + "_" + System.currentTimeMillis()

                // "video" (any case) and types containing "gif" (case-sensitive) map to mp4, and
                // everything else to png; fileType below follows the same cases with video or
                // image.
                download.type = if (item.type.equals(("video"), true)) {
                    "mp4"
                } else if (item.type?.contains(("gif")) == true){
                    "mp4"
                }
                else {
                    "png"
                }

                // The empty size tells getSize that the length still has to be fetched.
                download.size = ""
                download.isSelected = binding.checkBox.isChecked
                download.fileType = if (item.type.equals(("video"), true)) {
                    "video"
                } else if (item.type?.contains(("gif")) == true){
                    "video"
                }
                else {
                    "image"
                }
                downloadsByUrl.put(url, download)


            } else {

                val download = downloadsByUrl[url]
                binding.quality.text = download?.quality?:"N/A"
            }

            getSize(url, binding.size)




            // Tapping the open row closes it; tapping another row opens that one, and both the old
            // and new positions are redrawn.
            binding.qualityView.setOnClickListener {
                if (selectItemIndex == position) {
                    callback.invoke(null,null)
                    val lastIndex = selectItemIndex
                    val newIndex = holder.adapterPosition
                    selectItemIndex = -1
                    notifyItemChanged(lastIndex)
                    notifyItemChanged(newIndex)
                } else {
                    // The item is read again by the holder's current position rather than the
                    // bound position, because the row may have moved since binding.
                    val item = getItem(holder.adapterPosition)
                    val first = item?.variants?.let { it.firstOrNull() }?.url

                    callback.invoke(
                        item,
                        downloadsByUrl[
                            first
                        ])
                    val lastIndex = selectItemIndex
                    selectItemIndex = holder.adapterPosition
                    notifyItemChanged(lastIndex)
                    notifyItemChanged(holder.adapterPosition)
                }
            }

            // When thumb is null or empty, the first variant's url is loaded as the image;
            // thumbnail(0.05f) first shows a preview at 5% of the size.
            context?.let{
                if(item.thumb.isNullOrEmpty()) {

                    Glide.with(context!!).load(item.variants?.let { it.firstOrNull() }?.url)
                        .centerCrop().thumbnail(0.05f)
                        .into(binding.imageThumbnail)
                }else{
                    Glide.with(context!!).load(item.thumb)
                        .centerCrop().thumbnail(0.05f)
                        .into(binding.imageThumbnail)
                }
            }

            // A list with exactly one item opens its quality area by itself on the first bind.
            if(itemCount == 1 && onlyOneTime){
                onlyOneTime = false
                binding.qualityView.performClick()
            }


        } catch (e: Throwable) {

        }

    }

    /**
     * Runs on the IO dispatcher and reuses a stored size when there is one; otherwise it connects,
     * reads the content length, stores it in a copy of the record, and sets the formatted size on
     * the main thread.
     */
    private fun getSize(url: String?,textView: TextView) {

        CoroutineScope(Dispatchers.IO).launch {
            if (url == null) return@launch
            try {
                var size = 0

                if(downloadsByUrl[url]?.size?.isNotEmpty() == true){
                    // The stored string is parsed with toInt, so a non-numeric value throws and
                    // the text is left unchanged.
                    size = downloadsByUrl[url]?.size?.toInt()?:0
                }else {

                    val myURL = URL(url)
                    val conn: URLConnection = myURL.openConnection()
                    val lengthOfFile: Int = try {
                        conn.connect()
                        conn.contentLength
                    } finally {
                        (conn as? HttpURLConnection)?.disconnect()
                    }

                    downloadsByUrl[url]?.copy()?.also {
                        it.size = lengthOfFile.toString()
                    }.also {
                        downloadsByUrl.put(url,it)
                    }

                    size = lengthOfFile
                }

                withContext(Dispatchers.Main) {
                    try {
                        textView.text = Formatter.formatFileSize(textView.context, size.toLong())
                    } catch (e: Throwable) {

                    }
                }

            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Flips isSelected on every stored record in place and redraws all rows, so tick boxes and
     * overlays follow; rows without a record still show the default tick.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun allSelected(value:Boolean){
        CoroutineScope(Dispatchers.Main).launch {
            try{
                for(a in downloadsByUrl){
                    try{
                        val key = a.key
                        val download = a.value
                        download?.isSelected = value
                        downloadsByUrl.put(key,download)
                    }catch (e: Throwable){

                    }
                }
            }catch (e: Throwable){

            }
            withContext(Dispatchers.Main) {
                try {
                    notifyDataSetChanged()
                }catch (e: Throwable){

                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, and the callback is invoked from that thread.
     */
    fun downloadItems(context: Context?, callback: (Boolean) -> Unit){

        CoroutineScope(Dispatchers.IO).launch {
            try {

                val downloadQueuesNew = if(context == null) null else DownloadQueuesNew.load(context)
                var index = 0

                // HashMap order is used, not list order, and each insertToTop puts the record
                // above those inserted before it.
                for(item in downloadsByUrl.values){
                    if(item?.isSelected == true){
                        // Only records with no name are counted here, so the first unnamed record
                        // becomes FILE_<fileType>_1_<millis>.
                        if(item.name.isNullOrEmpty()) {
                            index++
                            item.name =
                                "FILE" + "_" + item.fileType + "_" + index + "_" + System.currentTimeMillis()
                        }
                        // An "audio" quality (any case) turns the file type into mp3 before
                        // queueing.
                        if(item.quality?.equals("audio", true) == true){
                            item.type = "mp3"
                        }
                        downloadQueuesNew?.insertToTop(
                            size = item.size?:"",
                            type = item.type?:"",
                            link = item.url?:"",
                            name = item.name?:"",
                            page = "",
                            chunked = false,
                            website = "",
                            item.thumbnail?:"",
                            item.fileType?:"",
                            false,
                        )
                    }
                }

                // The callback reports false when there is no context, no queue, or no top video
                // after inserting; otherwise it reports true, saves the queue, and starts a
                // download only if the service is not already running.
                if (context == null || downloadQueuesNew == null || downloadQueuesNew.topVideo == null) {
                    callback.invoke(false)
                } else {
                    callback.invoke(true)
                    DownloadQueuesNew.save(context, downloadQueuesNew)

                    if (!Utils.isServiceRunning(
                            DownloadManager::class.java, context
                        )
                    ) {
                        startDownload(downloadQueuesNew.topVideo)
                    }
                }
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Stops DownloadManager, copies the video's fields into the app's shared service intent and
     * starts the service; it does nothing further when the intent or the video is null.
     */
    private fun startDownload(video:DownloadProgressVideo?) {
        runInBackground {
            try {
                DownloadManager.stop()
                val intent = LMvdApp.instance?.downloadServiceIntent
                if (intent == null || video == null) return@runInBackground
                intent.putExtra("link", video.link)
                intent.putExtra("name", video.name)
                intent.putExtra("type", video.type)
                intent.putExtra("size", video.size)
                intent.putExtra("page", video.page)
                intent.putExtra("chunked", video.chunked)
                intent.putExtra("website", video.website)
                LMvdApp.instance?.startService(intent)

            } catch (e: Throwable) {
            }
        }
    }


    /**
     * Needs a row opened through its quality area. The row's record is copied, its url is set to
     * the chosen link, and the quality of the matching variant is looked up, or null if none
     * matches. The copy is stored under the first-variant key, so a row keyed by url A that picks
     * link B keeps key A with url B.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDownloadUrl(urlItem: String, sizeOf: Long) {

        // With no open row the chosen link is dropped.
        if(selectItemIndex == -1) return
        var variants = getItem(selectItemIndex).variants?.let {
            it.firstOrNull()
        }
        val urlKey = variants?.url
        val item = downloadsByUrl[urlKey]?.copy()

        item?.url = urlItem

        try{
            item?.quality = getItem(selectItemIndex).variants?.firstOrNull { it?.url == urlItem }?.quality

        }catch (e:Throwable){

        }

        try{
            item?.size = sizeOf.toString()

        }catch (e:Throwable){

        }

        downloadsByUrl.put(urlKey,item)



        // The picker is closed and every row is redrawn, so the quality label shows the new
        // choice.
        selectItemIndex = -1

        notifyDataSetChanged()
    }


}
