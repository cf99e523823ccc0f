/*
 * Gives the splash screen a suspending call that fetches consent information through
 * ConsentInfoProvider with the application context.
 */
package com.simplemobiletools.filemanager.pro

import consent.ConsentInfoProvider
import com.google.android.ump.ConsentInformation

internal suspend fun SplashScreen.askEuUserConsent(): ConsentInformation {
    return ConsentInfoProvider.getConsentInformation(applicationContext)
}
