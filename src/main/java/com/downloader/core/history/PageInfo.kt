package com.downloader.core.history

/** A visited page: its title and address. */
class PageInfo {
    var title: String? = null
    var url: String? = null
}
