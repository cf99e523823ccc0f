package com.simplemobiletools.commons

import android.widget.Toast

internal fun showFileNotFoundToast(fragment: ViewPagerFragment): Unit {
    // Same long text as the WhatsApp not-found toast, so change both together.
    Toast.makeText(fragment.context, "File not found", Toast.LENGTH_LONG).show()
}
