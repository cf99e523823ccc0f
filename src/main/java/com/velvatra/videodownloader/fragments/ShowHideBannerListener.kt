package com.velvatra.videodownloader.fragments

/** Lets a fragment show or hide its host's banner. */
interface ShowHideBannerListener {
    fun showBanner()
    fun hideBanner()
}
