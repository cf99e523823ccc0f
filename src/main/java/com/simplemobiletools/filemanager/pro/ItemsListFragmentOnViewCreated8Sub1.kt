package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.extensions.config

/**
 * Whether hidden items should be shown; false without a context.
 */
suspend fun ItemsListFragment.onViewCreated8Sub1() =
    context?.config?.shouldShowHidden == true
