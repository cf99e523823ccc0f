package com.simplemobiletools.commons

import android.widget.Toast
import com.example.resources.DataHolderforImageViewer
import com.example.resources.showInterstitialAd

private fun showRenameSuccessToast(fragment: ViewPagerFragment): Unit {
    Toast.makeText(fragment.context, "File has been renamed successfully", Toast.LENGTH_SHORT).show()
}

internal fun applyRename(fragment: ViewPagerFragment, newName: String): Unit {
    // Without a context the ad and toast are skipped, but the path still updates.
    fragment.context?.let {
        // The success toast waits until the ad is dismissed.
        showInterstitialAd(fragment.requireActivity(), afterDismiss = {
            showRenameSuccessToast(fragment)
        })
    }
    DataHolderforImageViewer.currentPath?.set(fragment.position, newName)
    ViewPagerFragment.setFilePathOf(fragment, newName)
}
