package com.velvatra.videodownloader.datamodel

/** A page of the browsing history: its title and link. */
class VisitedPage {
    var title: String? = null
    var link: String? = null
}
