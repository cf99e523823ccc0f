package com.simplemobiletools.commons

import android.widget.Toast

internal fun showWhatsAppFileNotFoundToast(fragment: ViewPagerFragment): Unit {
    // Same long text as the plain share not-found toast, so change both together.
    Toast.makeText(fragment.context, "File not found", Toast.LENGTH_LONG).show()
}
