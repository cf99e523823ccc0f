package com.simplemobiletools.filemanager.pro.adapters

import root.RootUtils

/**
 * Returns the same result as rootMissing, using the same main-dispatcher check.
 */
suspend fun rootMissingAlt(): Boolean =
    com.example.resources.runOnMainDispatcher { !RootUtils.isRootAvailable() }
