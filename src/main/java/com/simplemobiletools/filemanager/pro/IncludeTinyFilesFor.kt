package com.simplemobiletools.filemanager.pro

import android.content.Context

// Reads whether tiny files are included in the results.
internal fun Context.includeTinyFiles(): Boolean = fdIncludeTinyFiles
