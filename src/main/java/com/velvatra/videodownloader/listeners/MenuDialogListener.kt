package com.velvatra.videodownloader.listeners

import com.velvatra.videodownloader.datamodel.DownloadVideo

/** The actions of a downloaded file's menu. */
interface MenuDialogListener {
    fun onPlayClicked()
    fun onShareClicked(path: String, isImage: Boolean)
    fun onCopyLink(link: String, isImage: Boolean)
    fun onDeleteClicked(video: DownloadVideo)
}
