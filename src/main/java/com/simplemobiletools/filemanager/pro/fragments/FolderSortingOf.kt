package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.filemanager.pro.extensions.config

/**
 * Reads the sorting stored for currentPath; requireContext throws if the fragment is detached.
 */
internal fun ItemsFragment.folderSortingOf(): Int = requireContext().config.getFolderSorting(currentPath)
