package com.simplemobiletools.filemanager.pro

import android.content.Context

// Reads whether tiny files are included in the results.
private fun includeTinyFor(appContext: Context): Boolean = appContext.fdIncludeTinyFiles
