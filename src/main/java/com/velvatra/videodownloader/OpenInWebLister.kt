/*
 * Implementers receive a UrlBody through openUrl and decide how to open it.
 */
package com.velvatra.videodownloader

interface OpenInWebLister {

    fun openUrl(urlBody: UrlBody)

}
