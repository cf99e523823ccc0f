package com.velvatra.videodownloader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sites to download a kind of media from (the sheet's tag: Video, Audio, Reel or Photo); a tap
 * opens the site in the browser with that type.
 */
class DownloadTypeBottomSheet : BottomSheetDialogFragment() {

    private fun sites(type: String?): List<Pair<String, String>> = when (type) {
        "Audio" -> listOf("SoundCloud" to "https://soundcloud.com", "Audiomack" to "https://audiomack.com")
        "Reel" -> listOf("Instagram" to "https://www.instagram.com", "Facebook" to "https://m.facebook.com")
        "Photo" -> listOf("Instagram" to "https://www.instagram.com", "Pinterest" to "https://www.pinterest.com")
        else -> listOf("Facebook" to "https://m.facebook.com", "Twitter" to "https://twitter.com", "Vimeo" to "https://vimeo.com")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_download_type_bottom_sheet, container, false)
        root.findViewById<TextView>(R.id.download_type_title).text = tag
        val list = root.findViewById<LinearLayout>(R.id.download_type_sources)
        for ((name, url) in sites(tag)) {
            val item = inflater.inflate(R.layout.item_download_type_source, list, false)
            item.findViewById<TextView>(R.id.source_name).text = name
            item.setOnClickListener {
                dismiss()
                (activity as? RocksDownloaderMainScreen)?.openWebsiteWithTypeLink(url, tag)
            }
            list.addView(item)
        }
        return root
    }
}
