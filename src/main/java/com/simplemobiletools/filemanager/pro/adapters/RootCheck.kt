/*
 * Reports whether root access is unavailable, evaluating the check through the main-dispatcher
 * helper.
 */
package com.simplemobiletools.filemanager.pro.adapters

import root.RootUtils

suspend fun rootMissing(): Boolean =
    com.example.resources.runOnMainDispatcher { !RootUtils.isRootAvailable() }
