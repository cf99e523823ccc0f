/*
 * Shows recently added files in an ItemsListFragment when the screen is opened from a widget or a
 * notification, and connects the screen's search box and bottom action sheet to that fragment.
 * onCreate logs analytics and may load an interstitial ad, depending on where the launch came
 * from. For widget launches only, it also starts a fetch of recent media, then attaches the
 * fragment. The fragment reports back through the listener callbacks, and the activity forwards
 * search text and sheet taps to fragment methods. Viewers opened with request code 420 make the
 * fragment refresh on an OK result.
 */
package com.simplemobiletools.filemanager.pro

import app.data.AnalyticsHelper
import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import activities.SimpleActivity
import com.example.common_player.activity.CommonPlayerMainActivity
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.loadInterstitialAd
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.MediaItem
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.commons.collapse
import com.simplemobiletools.commons.expand
import com.simplemobiletools.filemanager.pro.databinding.ActivityRecentAddedFilesNotificationBinding
import com.simplemobiletools.filemanager.pro.extensions.setBottomActionEnabled
import com.simplemobiletools.filemanager.pro.notification.FetchRecentVideoOrPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements several callback interfaces for the fragment and helpers. sortByVisibility,
 * changeLayout, threedotVisibility and updateDatabase are deliberately empty here.
 */
class RecentAddedFilesNotificationActivity : SimpleActivity(), ActivityListener, CallbacksFromFragmentToMainActivity, FetchRecentVideoOrPhoto.OnRecentDataFetched, CommonsCallback {
    /**
     * Stays null until onCreate attaches the fragment. Every forwarding call uses a safe call, so
     * a tap before then does nothing.
     */
    var itemsListFragtment: ItemsListFragment? = null
    var pathText: String = ""
    /**
     * Starts true and nothing in this class changes it, so onQueryTextChange always forwards text
     * to the fragment.
     */
    private var isSearchOpen = true
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityRecentAddedFilesNotificationBinding by lazy { ActivityRecentAddedFilesNotificationBinding.inflate(layoutInflater) }
    var darktheme = false
    var pathList = ArrayList<String>()
    /**
     * Tracks whether the second sheet layer is shown. The More button toggles it, and
     * btmVisible(false) resets it.
     */
    var isBottomMoreExpanded = false

    override fun sortByVisibility(isVisible: Boolean) {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the inflated views pick it up.
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A launch counts as a widget launch when the extra merely contains the marker text. A
        // null or different extra takes the notification branch.
        val comingfromExtra = intent.getStringExtra("COMING_FROM")
        if (comingfromExtra?.contains("COMING_FROM_WIDGET") == true) {
            AnalyticsHelper.logEventWithParam(this, "Notification", "opened", "widget", true)
            AnalyticsHelper.logEventWithParam(this, "Notification_opened", "type", "widget", true)
            // The remote placeholder flag is read on the IO dispatcher. The widget interstitial is
            // loaded only when that flag is off.
            lifecycleScope.launch {
                val isEnable = withContext(Dispatchers.IO) {
                    !RemoteConfigUtils.isPlaceholderEnabled(this@RecentAddedFilesNotificationActivity)
                }
                if (isEnable) {
                    loadInterstitialAd(this@RecentAddedFilesNotificationActivity, AdConfig.getWidgetInterstitialAdId(),null)
                }
            }
        } else {
            lifecycleScope.launch {
                val isEnable = withContext(Dispatchers.IO) {
                    !RemoteConfigUtils.isPlaceholderEnabled(this@RecentAddedFilesNotificationActivity)
                }
                if (isEnable) {
                    // The notification branch also reads its ad unit id from remote config off the
                    // main thread, then loads the ad with it.
                    val adUnitId=withContext(Dispatchers.IO) {
                        RemoteConfigUtils.getNotificationAdId(this@RecentAddedFilesNotificationActivity)
                    }
                    loadInterstitialAd(this@RecentAddedFilesNotificationActivity, adUnitId,null)
                }
            }
            AnalyticsHelper.logEventWithParam(this, "Notification", "opened", "check_recent", true)
            AnalyticsHelper.logEventWithParam(this, "Notification_opened", "type", "check_recent", true)
        }
        if (comingfromExtra?.contains("COMING_FROM_WIDGET") == true) {
           // Only widget launches fetch recent media. The result arrives in onDataFetched, which
           // asks the fragment to reload.
           FetchRecentVideoOrPhoto(this, this).execute()
        }
        // The field is null on every new activity instance, so this block runs on each onCreate,
        // including recreation. replace then swaps out whatever fragment sits in the holder.
        if (itemsListFragtment == null || itemsListFragtment?.isAdded == false) {

            itemsListFragtment = ItemsListFragment.newInstance(16, "")
            itemsListFragtment?.listener = this
            itemsListFragtment?.listenerUpdate = this
            itemsListFragtment?.recentNotification = true
            itemsListFragtment?.listenerWidgetRecent = this
            // Any exception from building or committing the transaction is swallowed, which leaves
            // the holder without this fragment.
            if (itemsListFragtment?.isAdded == false) {
                try {
                    // Because the fragment is added to the back stack, the super call in
                    // onBackPressed first deals with it before this activity routes back to
                    // SplashScreen.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_holder_notification, itemsListFragtment!!)
                        .addToBackStack("").commit()
                } catch (_: Exception) {
                }
            }
        }
        binding.backMainNotification.setOnClickListener {
            onBackPressed()
        }
        // The only path entry is the localized title of this list.
        pathList.add(getString(R.string.newly_added_files))
        // Tapping anywhere on the container expands the SearchView and hides the overlay hint.
        binding.searchContainerNotification.setOnClickListener {
            binding.searchDfNotification.isIconified = false
            if (binding.myhintNotification.visibility == View.VISIBLE) {
                binding.myhintNotification.visibility = View.GONE
            }
        }
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchView = binding.searchDfNotification
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.isSubmitButtonEnabled = false
        searchView.queryHint = getString(com.example.resources.R.string.search_hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                // Counts the adapter's current items, or 0 when the fragment or its adapter is
                // missing. For example, submitting "pdf" while 12 items are shown tracks
                // keyword_length "3" and result_count "12".
                val visibleCount = itemsListFragtment?.mainAdapter?.itemCount ?: 0
                AsdFmEvents.track(
                    this@RecentAddedFilesNotificationActivity,
                    "search_used",
                    mapOf(
                        "keyword_length" to query.length.toString(),
                        "result_count" to visibleCount.toString()
                    )
                )

                // Returning false leaves the SearchView to run its default submit handling after
                // the event is tracked.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                if (isSearchOpen) {

                    // Clearing the text hides the no-results view and restores the full list. Any
                    // other text filters the fragment by that string.
                    if (TextUtils.isEmpty(newText)) {
                        itemsListFragtment?.hideZrp()
                        itemsListFragtment?.searchTextIsEmpty()
                    } else {
                        itemsListFragtment?.searchInFolder(newText)
                    }
                }
                return true
            }
        })
        bottomSheetClickListener()
    }

    /**
     * When only sharing applies, the ten actions below are disabled. Send, More and Details are
     * not touched and stay active.
     */
    override fun showOnlyShareOption(onlyShare:Boolean){
        if(onlyShare){
            doOtherOptionWork(false)
        }else{
            doOtherOptionWork(true)
        }
    }

    private fun doOtherOptionWork(workOtherOption:Boolean){
        binding.bottomnavigation.bottomMove.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomRename.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCopyto.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCopyPath.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomHide.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomUnhide.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCompress.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomDecompress.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomOpenwith.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomDelete.setBottomActionEnabled(workOtherOption)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // SplashScreen is opened after the super call, and then this activity finishes. So leaving
        // this screen always passes through the splash screen.
        startActivity(Intent(this@RecentAddedFilesNotificationActivity, SplashScreen::class.java))
        finish()
    }

    override fun changeLayout(isVisible: Boolean) {
    }

    fun bottomSheetClickListener() {

        // Flips the expanded flag, then updates the icon and expands or collapses the extra layer
        // to match it.
        binding.bottomnavigation.bottomMore.setOnClickListener {
            isBottomMoreExpanded = !isBottomMoreExpanded
            if (isBottomMoreExpanded) {
                binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more_expanded))
                binding.bottomnavigation.firstlayerBtmsheet.expand()
            } else {
                binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more))
                binding.bottomnavigation.firstlayerBtmsheet.collapse()
            }
        }
        // Each remaining sheet button forwards straight to the matching fragment action, which
        // works on the fragment's current selection.
        binding.bottomnavigation.bottomSend.setOnClickListener {
            itemsListFragtment?.send()
        }
        binding.bottomnavigation.bottomMove.setOnClickListener {
            itemsListFragtment?.move()
        }
        binding.bottomnavigation.bottomRename.setOnClickListener {
            itemsListFragtment?.rename()
        }
        binding.bottomnavigation.bottomCopyto.setOnClickListener {
            itemsListFragtment?.copy_to()
        }
        binding.bottomnavigation.bottomCopyPath.setOnClickListener {
            itemsListFragtment?.copy_path()
        }
        binding.bottomnavigation.bottomHide.setOnClickListener {
            itemsListFragtment?.hide()
        }
        binding.bottomnavigation.bottomUnhide.setOnClickListener {
            itemsListFragtment?.unhide()
        }
        binding.bottomnavigation.bottomCompress.setOnClickListener {
            itemsListFragtment?.compress()
        }
        binding.bottomnavigation.bottomDecompress.setOnClickListener {
            itemsListFragtment?.decompress()
        }
        binding.bottomnavigation.bottomOpenwith.setOnClickListener {
            itemsListFragtment?.openWith()
        }
        binding.bottomnavigation.bottomDelete.setOnClickListener {
            itemsListFragtment?.delete()
        }
        binding.bottomnavigation.bottomDetails.setOnClickListener {
            itemsListFragtment?.details()
        }

    }

    override fun btmVisible(yes: Boolean ,showDownload:Boolean) {
        if (yes)
            // Hiding the sheet also collapses the extra layer and clears the flag, so the sheet
            // starts collapsed the next time it is shown.
            binding.bottomnavigation.root.setVisibility(View.VISIBLE) else {
            isBottomMoreExpanded = false
            binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more))
            binding.bottomnavigation.firstlayerBtmsheet.collapse()
            binding.bottomnavigation.root.setVisibility(View.GONE)
        }

    }
    override fun zipFile(yes: Boolean) {
        // The decompress action is shown only when the fragment reports a zip file.
        binding.bottomnavigation.bottomDecompress.setVisibility(if (yes) View.VISIBLE else View.GONE)
    }
    fun loadPhotoViewerFragment(position: Int) {
        val intent = Intent(this, ImageViewer::class.java)
        intent.putExtra("pos", position)
        // With the placeholder flag off, the viewer opens at once. With it on, the viewer opens
        // from the interstitial controller's callback. Both paths use request code 420 so that
        // onActivityResult can react.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            startActivityForResult(intent, 420)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this@RecentAddedFilesNotificationActivity) {
                startActivityForResult(intent, 420)
            }

        }
    }
    /**
     * Same ad gating as the photo viewer, but the player is started without a result code, so
     * returning from it triggers no refresh.
     */
    fun startVideoPlayer(position: Int){
        val intent = Intent(this, CommonPlayerMainActivity::class.java)
        intent.putExtra("pos", position)
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            this.startActivity(intent)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this@RecentAddedFilesNotificationActivity) {
                startActivity(intent)
            }

        }
    }
    override fun threedotVisibility(isVisible: Boolean) {
    }

    override fun updateDatabase(isChanged: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // This runs only for a viewer result of OK, and only while the holder still contains an
        // ItemsListFragment. In that case the fragment handles the change through renamedone.
        if (requestCode == 420 && resultCode == Activity.RESULT_OK) {
            val check = supportFragmentManager.findFragmentById(R.id.fragment_holder_notification)

            if (check is ItemsListFragment)
                itemsListFragtment?.renamedone()
        }
    }

    override fun onDataFetched(list: ArrayList<MediaItem>?) {
        // The fetched list is ignored. The fragment reloads its own recent data instead.
        itemsListFragtment?.widgetFetchRecentAgain()
    }

}
