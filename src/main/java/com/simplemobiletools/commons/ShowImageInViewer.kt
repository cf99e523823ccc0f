package com.simplemobiletools.commons

internal fun showImageInViewer(fragment: ViewPagerFragment, bytes: ByteArray) {
    // Closes the fragment's dialog before the image is loaded.
    dismissDialogFor(fragment)
    ImageLoader.loadImage(getBindingOf(fragment).imageViewerImage, bytes)
}
