package com.simplemobiletools.filemanager.pro

import extensions.MimeTypeResolver
import i9.D_2

/**
 * Null when there is no adapter or any step yields null.
 */
fun ItemsListFragment.updateCardTypeBasePath(): String? {
    return this.adapterForPath?.a()
        ?.let { D_2.o0(it) as String? }
        ?.let { MimeTypeResolver.getBasePath(it, requireContext()) }
}
