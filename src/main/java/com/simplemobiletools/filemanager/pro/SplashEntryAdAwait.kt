/*
 * Suspending wrapper that runs loadSplashEntryAd on the splash screen.
 */
package com.simplemobiletools.filemanager.pro

internal suspend fun SplashScreen.awaitSplashEntryAd() {
    loadSplashEntryAd()
}
