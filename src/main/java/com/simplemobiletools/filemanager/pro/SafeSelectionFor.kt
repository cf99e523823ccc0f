package com.simplemobiletools.filemanager.pro

import android.content.Context

// Reads whether safe selection is on.
private fun safeSelectionFor(appContext: Context?): Boolean = appContext!!.fdSafeSelection
