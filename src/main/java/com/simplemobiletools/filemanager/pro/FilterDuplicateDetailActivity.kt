/*
 * Hosts the duplicate-filter fragment for the filter type passed in the intent, together with a
 * banner ad and an interstitial ad on back navigation. When recreated, it removes restored bottom
 * sheets and reuses the restored fragment rather than adding a second one. Two public flags let
 * outside code suppress the back-press ad.
 */
package com.simplemobiletools.filemanager.pro

import android.os.Bundle
import com.example.resources.RemoteConfigUtils
import com.example.resources.showInterstitialAd
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager

class FilterDuplicateDetailActivity : BaseParentActivityFileManager() {

    var filterType = 0
    var filterFragment: FilterDuplicateFragment? = null
    var skipBackPressAd = false
    var cleanInProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_duplicate_detail)

        loadBannerAd(34)

        // Defaults to 0 when the "filterItem" extra is missing; both extras are handed on to the
        // fragment.
        filterType = intent.getIntExtra("filterItem", 0)
        val wasEmpty = intent.getBooleanExtra("fd_known_empty", false)

        val fm = supportFragmentManager
        // Runs only on restore. The sheets are removed synchronously so they are gone before the
        // fragment lookup and do not come back.
        if (savedInstanceState != null) {
            val staleModals = fm.fragments.filter {
                it is BottomSheetFdGroupGrid || it is BottomSheetDuplicateReview
            }
            if (staleModals.isNotEmpty()) {
                fm.beginTransaction().apply {
                    staleModals.forEach { remove(it) }
                }.commitNowAllowingStateLoss()
            }
        }
        // Reuses the fragment restored by the FragmentManager and creates a new one only on a
        // fresh start.
        filterFragment = fm.findFragmentById(R.id.fragment_holder_duplicatescreen) as? FilterDuplicateFragment
        if (filterFragment == null) {
            filterFragment = FilterDuplicateFragment.newInstance(filterType, wasEmpty)
            fm.beginTransaction()
                .replace(R.id.fragment_holder_duplicatescreen, filterFragment!!)
                .commit()
        }
    }

    fun hideTheAd() = hideAd()

    fun resumeAndShowTheAd() = resumeAndShowAd()

    /**
     * super runs first, so the screen closes even while cleaning. The shared counter only advances
     * when no clean is running, and the ad can show from the third counted press on unless
     * skipBackPressAd is set or the remote config check returns true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (cleanInProgress) return
        filterDuplicateInterstitialAd++
        if (filterDuplicateInterstitialAd > 2 && !skipBackPressAd &&
            !RemoteConfigUtils.isPlaceholderEnabled(this)) {
            showInterstitialAd(this, null)
        }
    }
}
