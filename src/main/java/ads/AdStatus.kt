package ads

import premium.PremiumChecker

/** Ad-free means premium. */
object AdStatus {
    @JvmStatic
    fun isAdFree(): Boolean = PremiumChecker.isPremium()
}
