package com.simplemobiletools.commons

import java.io.File

internal fun shareDownloadedFileToWhatsApp(fragment: ViewPagerFragment, file: File): Unit {
    // Only the path reaches shareToWhatsAppFor, and the File itself is not used.
    ViewPagerFragment.shareToWhatsAppFor(fragment, file.path)
}
