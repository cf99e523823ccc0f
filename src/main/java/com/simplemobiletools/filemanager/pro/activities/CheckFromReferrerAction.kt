/*
 * Returns PremiumChecker.isPremium's result directly and keeps no state of its own.
 */
package com.simplemobiletools.filemanager.pro.activities

import premium.PremiumChecker

class CheckFromReferrerAction {
    fun run() : Boolean {
        return PremiumChecker.isPremium()
    }
}
