package com.simplemobiletools.filemanager.pro.fragments

import android.view.View

/**
 * Shows downloderBtmnav when enableDownloader is true, otherwise sets it GONE; any exception from
 * the binding is ignored.
 */
internal fun ItemsFragment.setDownloaderNavVisibility(enableDownloader: Boolean) {
    runCatching {
        if (enableDownloader) {
            binding.downloderBtmnav.visibility = View.VISIBLE
        } else {
            binding.downloderBtmnav.visibility = View.GONE
        }
    }
}
