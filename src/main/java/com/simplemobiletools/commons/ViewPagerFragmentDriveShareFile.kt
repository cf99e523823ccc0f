package com.simplemobiletools.commons

import java.io.File

internal fun shareDownloadedFile(fragment: ViewPagerFragment, file: File): Unit {
    // Only the path is passed on, and the File itself is not used.
    fragment.shareViaProvider(file.path)
}
