package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.filemanager.pro.extensions.config

/**
 * Returns the shouldShowHidden setting; requireContext throws if the fragment is detached.
 */
internal fun ItemsFragment.shouldShowHidden(): Boolean = requireContext().config.shouldShowHidden
