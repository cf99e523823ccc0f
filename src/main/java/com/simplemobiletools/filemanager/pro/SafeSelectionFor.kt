package com.simplemobiletools.filemanager.pro

import android.content.Context

// Reads whether safe selection is on.
internal fun Context.loadSafeSelection(): Boolean = fdSafeSelection
