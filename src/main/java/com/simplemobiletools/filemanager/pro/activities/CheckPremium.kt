/*
 * Reports premium status by delegating to PremiumChecker.isPremium, suspending until it answers.
 */
package com.simplemobiletools.filemanager.pro.activities

import premium.PremiumChecker

internal suspend fun checkPremium(): Boolean {
    return PremiumChecker.isPremium()
}
