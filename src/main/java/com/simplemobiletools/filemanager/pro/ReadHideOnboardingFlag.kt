package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.AppPreferences

/**
 * Reads the "hide_onboarding" preference. Callers must handle null.
 */
internal suspend fun SplashScreen.readHideOnboardingFlag(): String? {
    return AppPreferences.getStringValue(this, AppConstants.HIDE_ONBOARDING)
}
