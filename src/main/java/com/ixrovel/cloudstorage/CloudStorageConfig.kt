package com.ixrovel.cloudstorage

/** Cloud storage flags read by the app-open ad manager. */
object CloudStorageConfig {
    /** Set before leaving the app for a cloud sign-in; the next app-open ad is skipped and this cleared. */
    @JvmStatic var isAdSkipPending = false
}
