package com.simplemobiletools.filemanager.pro

/** Session flag: whether banner ads may show to this user in this run. */
object NewUser {
    @JvmStatic var showBannerAd = false
}
