package com.simplemobiletools.commons

import android.widget.Toast

internal fun showDownloadingToast(fragment: ViewPagerFragment): Unit {
    // Same long text as the WhatsApp download toast, so change both together.
    Toast.makeText(fragment.context, "Downloading", Toast.LENGTH_LONG).show()
}
