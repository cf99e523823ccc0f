/*
 * Hosts the history list fragment full-screen and hands a chosen URL back to whoever launched it.
 * The caller's launcher starts it with a fromSearch flag, which is passed to the fragment as an
 * argument. When the fragment calls openUrlInBrowser, the URL is returned as the result intent's
 * data and the activity closes. The other listener and banner callbacks do nothing here.
 */
package com.velvatra.videodownloader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.velvatra.videodownloader.engine.connectReloadUrl
import com.velvatra.videodownloader.fragments.HistoryViewAllFragment
import com.velvatra.videodownloader.fragments.ShowHideBannerListener
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener

class HistoryLoadActivity: BaseParentActivityVideoDownloader(), MainFragmentInteractionListener, ShowHideBannerListener {
    companion object {
        fun goToActivity(context: Context, launcher: ActivityResultLauncher<Intent>, fromSearch: Boolean = false) {
            val intent = Intent(
                context, HistoryLoadActivity::class.java
            )
            intent.putExtra("fromSearch", fromSearch)
            // Launched through the caller's ActivityResultLauncher so the caller receives the URL
            // result set in openUrlInBrowser.
            launcher.launch(intent)
        }
    }


    /**
     * Falls back to false when there is no intent or the extra is absent.
     */
    private val fromSearch: Boolean by lazy { intent?.getBooleanExtra("fromSearch",false)?:false }
    private fun openHistoryViewAllFragment() {
        val frag = HistoryViewAllFragment()
        frag.fragmentListener = this
        frag.mBannerListener = this
        val bundle = Bundle()
        bundle.putBoolean("fromSearch", fromSearch)
        frag.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.video_home_page, frag).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_fragment_container)
        openHistoryViewAllFragment()
    }

    override fun onHistoryViewAllClicked() {
    }

    override fun onRecentViewAllClicked() {
    }

    override fun onDownloadButtonClicked() {
    }

    override fun onHiderButtonClicked() {
    }

    override fun openUrlInBrowser(urlOrText: String?) {
        try {
            val resultIntent = Intent()
            resultIntent.data = Uri.parse(connectReloadUrl(urlOrText))
            // Uses the custom result code 56 rather than RESULT_OK, so the caller must check for
            // 56 to read the URL.
            setResult(56,resultIntent)
            // Going back finishes the activity, which delivers the result set above.
            onBackPressed()
        } catch (_: Throwable) {
        }
    }

    override fun openHowToUseScreen() {
    }

    override fun tabClicked() {
    }


    override fun showStatusSaverBottomSheet() {
    }

    override fun bookmarksClicked() {
    }

    override fun optionsClicked() {
    }

    /**
     * Both banner callbacks are no-ops, so banner show and hide requests from the fragment have no
     * effect in this activity.
     */
    override fun showBanner() {
    }

    override fun hideBanner() {
    }

}
