/*
 * Forwards the tree flag and the mode to store unchanged to saveModeFor, adding no logic of its
 * own.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.helpers.saveModeFor

internal suspend fun FileManagerMainActivity.saveViewMode(
    allowsTree: Boolean,
    modeToStore: Int
) = saveModeFor(
    allowsTree,
    modeToStore
)
