/*
 * Collects the paths of the selected items and keeps only those isZipFile accepts, running this
 * through the main-dispatcher helper.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.filemanager.pro.extensions.isZipFile

suspend fun ItemsListAdapter.selectedZipPaths(): List<String> =
    com.example.resources.runOnMainDispatcher {
        getSelectedFileDirItems().map { it.path }.filter { it.isZipFile() }
    }
