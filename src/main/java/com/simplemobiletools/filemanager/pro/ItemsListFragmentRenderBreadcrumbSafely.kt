package com.simplemobiletools.filemanager.pro

/**
 * Renders the breadcrumb, capturing any failure in the returned result.
 */
suspend fun ItemsListFragment.renderBreadcrumbSafely() =
    kotlin.runCatching {
        // A failure is returned in the Result, not thrown, so the caller must check it.
        renderBreadcrumb()
    }
