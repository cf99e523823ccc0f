package com.simplemobiletools.filemanager.pro

import extensions.MimeTypeResolver

/**
 * Null when there is no adapter or any step yields null.
 */
fun ItemsListFragment.updateCardTypeBasePath(): String? {
    // The breadcrumb's last segment is the folder shown.
    return this.adapterForPath?.let { currentPath.ifEmpty { null } }
        ?.let { MimeTypeResolver.getBasePath(it, requireContext()) }
}
