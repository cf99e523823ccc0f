/*
 * Reports whether hidden items are shown; false when the context or config is null.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.extensions.config

internal suspend fun ItemsListFragment.isShowHiddenEnabled() = context?.let { it.config?.shouldShowHidden == true } ?: false
