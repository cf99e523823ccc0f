package com.simplemobiletools.filemanager.pro

/** Keys and ids shared by the start screens. */
object AppConstants {
    /** Preference and intent-extra key; "true" once onboarding has been seen. */
    const val HIDE_ONBOARDING = "hide_onboarding"
    /** Ad unit of the splash entry interstitial. */
    const val UPDATE_SPLASH_INT = "ca-app-pub-0000000000000000/0000000000"
}
