package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.AppPreferences

/**
 * Uses the same "hide_onboarding" key as onCreateHideOnboardingFlag. Callers must handle null.
 */
internal suspend fun SplashScreen.startHideOnboardingFlag(): String? {
    return AppPreferences.getStringValue(this, "hide_onboarding")
}
