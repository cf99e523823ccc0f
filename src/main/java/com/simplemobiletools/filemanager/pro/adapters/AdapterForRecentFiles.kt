/*
 * Builds the home screen list as one RecyclerView adapter: a storage card, shortcut and folder
 * sections, a tools card, a recent-files header and one row per recent-files group. Native ad rows
 * can be added at position 1 and between recent groups. Position math runs through
 * contentPosition, recentStartPosition and recentDisplayItemForAdapterPosition, which all shift by
 * one when showNativeAds() is true, so the content-position notify helpers convert before
 * notifying. Loaded ads sit in recentNativeAds and are handed to NativeAdViewHolder instances by
 * slot number; visible slots are rebound after scrolls, resumes and loads through a debounced
 * runnable. Recent filtering keeps the unfiltered data in originalRecent and publishes a filtered
 * copy to mRecent on the main thread.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.HiderUtils
import com.example.resources.AdConfig
import com.example.resources.EventTracker
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.loadNativeAd
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.commons.adapters.AdapterForStorage
import com.simplemobiletools.filemanager.pro.ChildViewListener
import com.simplemobiletools.filemanager.pro.FixedFolderType
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.databinding.CardStorageBinding
import com.simplemobiletools.filemanager.pro.databinding.FolderItemsBinding
import com.simplemobiletools.filemanager.pro.databinding.LayoutRecentFilterHeaderBinding
import com.simplemobiletools.filemanager.pro.databinding.RecentFilesBinding
import com.simplemobiletools.filemanager.pro.databinding.ToolCardTopBinding
import app.files.adapters.FolderAdapter
import helpers.NativeAdCache
import ads.AdStatus as AdFreeState
import extensions.setVisibleIf
import app.format.ExternalLinks
import models.FolderItem
import models.StorageItem
import models.StorageUsage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import com.example.resources.PreferenceStore
import com.simplemobiletools.commons.AppPreferences
import app.data.TempPremiumUser
import com.bumptech.glide.Glide
import com.example.resources.goToTextRecApp
import com.simplemobiletools.commons.ViewVisibility
import utils.ViewUtils
import ui.helpers.setVisibleFlag
import com.ixrovel.themelibrary.loadImage
import premium.PremiumChecker
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Stores false under the new-feature key, so isNewFeatureTupleEnabled returns false and
 * bindHomeStrip skips the AI strip on later binds. onAiStripClosed calls it from an IO coroutine.
 */
private fun AdapterForRecentFiles.markNewFeatureTupleSeen() {
    // Any failure while saving the flag is ignored
    try {
        PreferenceStore.putBoolean(activity, "new_feature_tr_home_tuple",false )
    } catch (_: Throwable) {
    }
}

/**
 * Writes false under keyCloseLto. enableLto reads the same key with a default of true, so after a
 * close tap bindHomeStrip no longer shows the limited-time offer.
 */
private fun AdapterForRecentFiles.clearKeyCloseLto(keyCloseLto: String) {
    PreferenceStore.putBoolean(activity, keyCloseLto, false)
}

/**
 * Sets the stored rewarded ad count back to 0; bindHomeStrip calls it each time it shows the
 * rewarded strip.
 */
private fun AdapterForRecentFiles.StorageCardViewHolder.resetRewardedAdCount() {
    PreferenceStore.putLong(mContext, "REWARDED_AD_COUNT",0L)
}

/**
 * An unset key reads as true, so the offer shows until clearKeyCloseLto stores false.
 */
private fun AdapterForRecentFiles.enableLto(keyCloseLto: String): Boolean =
    PreferenceStore.getBoolean(activity, keyCloseLto, true)

/**
 * An unset keyTuple also reads as true until markNewFeatureTupleSeen stores false.
 */
private fun AdapterForRecentFiles.isNewFeatureTupleEnabled(keyTuple: String): Boolean =
    PreferenceStore.getBoolean(activity, keyTuple, true)

/**
 * Remote-config payload for the rewarded strip. A null result fails the showPrmStripHS check in
 * bindHomeStrip, so the strip is not shown.
 */
private fun AdapterForRecentFiles.StorageCardViewHolder.fetchAdsFreeRewardAd(): TempPremiumUser? =
    RemoteConfigUtils.getAdsFreeRewardAd(mContext)

/**
 * Stored time in milliseconds. bindHomeStrip treats 0 and any time before
 * System.currentTimeMillis() alike.
 */
private fun AdapterForRecentFiles.StorageCardViewHolder.getRewardedFreeTime(): Long =
    AppPreferences.getLong(mContext, "MAIN_REWARDED_FREE_TIME")

/**
 * Picks what the storage card's strip area shows, in priority order. First comes the limited-time
 * offer, when remote config gives an image and the user has not closed it. Next comes the AI
 * text-recognition strip, when remotely enabled and not yet dismissed. Last comes the rewarded
 * strip for non-premium users. Preference reads hop to Dispatchers.IO, while view changes stay on
 * the calling main-thread coroutine, and each early return leaves the later branches untouched.
 */
private suspend fun AdapterForRecentFiles.StorageCardViewHolder.bindHomeStrip(files: AdapterForRecentFiles) {
    val window = this

    // An empty string from remote config means no offer whatever the stored flag says; &&
    // short-circuits, so the IO read is then skipped.
    val ltoTuple = RemoteConfigUtils.getLtoHomeTuple()
    // A shown limited-time offer takes the slot alone; nothing below is set up then.
    if (ltoTuple.isNotEmpty() && withContext(Dispatchers.IO) { files.enableLto("lto_home_tuple") }) {
        ViewVisibility.show(window.binding.ltoOffer)
        window.binding.ltoOfferImage.loadImage(ltoTuple)
        ViewUtils.setVisible(window.binding.aiStrip, false)
        ViewUtils.setVisible(window.binding.rewardedAdStrip, false)
        // The close tap hides the card at once on the main thread. The flag is stored on a
        // separate IO coroutine, so the view does not wait for the write.
        window.binding.closeOffer.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                files.clearKeyCloseLto("lto_home_tuple")
            }
            ViewVisibility.hide(window.binding.ltoOffer)
        }
        return
    } else {
        ViewVisibility.hide(window.binding.ltoOffer)
    }

    // Must equal the key that markNewFeatureTupleSeen writes, or dismissing the AI strip will not
    // persist.
    val newFeatureTuple = "new_feature_tr_home_tuple"
    // When the remote flag is off, the preference is not read at all and the AI strip is hidden.
    val isNewFeatureEnabled = if (RemoteConfigUtils.getEnableAiStrip())
        withContext(Dispatchers.IO) { files.isNewFeatureTupleEnabled(newFeatureTuple) }
    else false
    if (isNewFeatureEnabled) {
        ViewUtils.setVisible(window.binding.aiStrip, true)
        ViewUtils.setVisible(window.binding.rewardedAdStrip, false)
        // onLowUsageFeatureEntered is reported only when the host is FileManagerMainActivity;
        // navigation and event tracking run for any activity.
        window.binding.aiStrip.setOnClickListener {
            val activity = files.activity
            if (activity is FileManagerMainActivity) {
                activity.onLowUsageFeatureEntered(FileManagerMainActivity.TEXT_RECOGNITION_ID)
            }
            files.activity.goToTextRecApp()
            EventTracker.getInstance(files.activity).trackEvent("hp_event", mapOf("action" to "ai_strip"))
        }
        return
    } else {
        ViewUtils.setVisible(window.binding.aiStrip, false)
    }

    val rcData = withContext(Dispatchers.IO) { window.fetchAdsFreeRewardAd() }
    val enableRewardedStrip = RemoteConfigUtils.getEnableHomeRewardedStrip(true)
    // Worked case: a non-premium user with the home rewarded strip enabled and showPrmStripHS
    // true. If the stored time is 0 or earlier than now, the count is reset to 0 and the strip is
    // shown. If the stored time is in the future, this method leaves the strip's visibility
    // unchanged.
    if (!PremiumChecker.isPremium() && enableRewardedStrip && (rcData?.showPrmStripHS == true)) {
        val time = withContext(Dispatchers.IO) { window.getRewardedFreeTime() }
        if (time == 0L || time < System.currentTimeMillis()) {
            withContext(Dispatchers.IO) { window.resetRewardedAdCount() }
            ViewVisibility.show(window.binding.rewardedAdStrip)
        }
    }

    // Runs whether or not the rewarded strip was shown. The placeholder drawable stands in while
    // Glide loads the remote image.
    try {
        Glide.with(window.mContext)
            .load(rcData?.homeStripImgUrl)
            .placeholder(R.drawable.home_screen_adimg)
            .into(window.binding.imgAd)
        window.binding.adTxt.text = rcData?.homeStripText
    } catch (e: Throwable) {
        // The strip keeps its default look when this fails.
    }
}

/**
 * Sets up the horizontal storage list once per RecyclerView and afterwards only feeds it
 * storageItems. The new AdapterForStorage is kept in storageAdapterRef, so updateStorageBreakdown
 * can push new usage numbers without a rebind. Any exception is swallowed and the list is left as
 * it was.
 */
private suspend fun AdapterForRecentFiles.StorageCardViewHolder.bindStorageList(files: AdapterForRecentFiles) {
    val window = this

    try {
        // An adapter already set only needs the new list.
        val existingAdapter = window.binding.rvStorage.adapter
        // bindItems launches this whenever it finds no adapter, so a later pending launch ends
        // here instead of building a second adapter.
        if (existingAdapter != null) {
            (existingAdapter as? AdapterForStorage)?.submitList(files.storageItems)
            return
        }

        // The cached night mode is used when available; only a null result costs the IO round trip
        // through loadNightMode.
        val nightMode = com.simplemobiletools.commons.ThemeUtils.getNightMode()
            ?: withContext(Dispatchers.IO) { window.loadNightMode() }

        val homeStorageTupleVariant = RemoteConfigUtils.getHomeStorageTupleVariant()

        window.binding.rvStorage.apply {
            // With no item animator, list submissions redraw without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(window.mContext, LinearLayoutManager.HORIZONTAL, false)
            val adpt = AdapterForStorage(
                files.clickListenerStorage,
                window.mContext,
                homeStorageTupleVariant,
                nightMode
            )
            // The breakdowns and the shared reference are set before the first submitList, so
            // updateStorageBreakdown reaches this adapter from here on.
            adpt.usageByType = files.storageBreakdowns
            files.storageAdapterRef = adpt
            adapter = adpt
            adpt.submitList(files.storageItems)
        }
    } catch (e: Throwable) {
    }

}

/**
 * Chooses between two cloud storage entry points on the tools card. The main tile is requested
 * only when the enabled check and the remote placement flag are both true. The strip shows only
 * when cloud storage is enabled and showCloudStorageTile reports the tile not visible, so the two
 * never show together. Worked: enabled with placement false hides the tile and shows the strip,
 * while disabled hides the strip.
 */
private suspend fun AdapterForRecentFiles.ToolsViewHolder.updateCloudStorageStrip() {
    val showCloudStorage = withContext(Dispatchers.IO) {
        shouldShow()
    }
    // The remote placement flag is always fetched, even when cloud storage is hidden
    val cloudStoragePlacement = RemoteConfigUtils.getCloudStoragePlacement(false)
    val showAsMainTile = showCloudStorage && cloudStoragePlacement
    val mainTileVisible = binding.toolCard.showCloudStorageTile(showAsMainTile)
    binding.cloudStorageStrip.setVisibleFlag(showCloudStorage && !mainTileVisible)
}

/**
 * Remote-config check that updateCloudStorageStrip runs on Dispatchers.IO.
 */
private fun AdapterForRecentFiles.ToolsViewHolder.shouldShow(): Boolean = RemoteConfigUtils.isCloudStorageEnabled(mContext)

/**
 * Adapter for the home list. storageItems, folderList and variableFolders are read at bind time
 * rather than copied, so callers change them and then call the matching notify method.
 * DELETE_SHORTCUT is also written by the adapter itself when a recent row or the rewarded strip is
 * tapped.
 */
class AdapterForRecentFiles(
    var storageItems: ArrayList<StorageItem>,
    var variableFolders: HashMap<Int, FolderItem>,
    var activity: FragmentActivity,
    var mRecent: RecentUpdatedFiles?,
    var listener: MoreItemsList,
    var folderList: LinkedHashMap<Int, FolderItem>,
    val clickListener: (FolderItem) -> Unit,
    var deleteShortcut: ActivityEventListener?,
    val clickListenerStorage: (StorageItem) -> Unit,
    var listenerOfChild: ChildViewListener?,
    var DELETE_SHORTCUT: Boolean?,
    val newRecentUi: Boolean = false,
    val abRecentTupleItem: Boolean = false,
    val onStatusBottomSheetShown: (() -> Unit)?,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Storage usage keyed by Int. It is held here so a storage adapter created later in
    // bindStorageList starts with the latest values.
    internal var storageBreakdowns: Map<Int, StorageUsage> = emptyMap()

    // A null argument becomes an empty map. The value is pushed to the live storage adapter if
    // bindStorageList has already created one; otherwise it waits here.
    fun updateStorageBreakdown(breakdowns: Map<Int, StorageUsage>?) {
        storageBreakdowns = breakdowns ?: emptyMap()
        storageAdapterRef?.usageByType = storageBreakdowns
    }

    // Assigned only by bindStorageList.
    internal var storageAdapterRef: AdapterForStorage? = null

    // Loaded once at construction and handed to every MainViewHolder's child adapter.
    private var placeHolders: HashMap<String, Drawable> = ExternalLinks.getPlaceholders(activity)
    // Unfiltered recent data. filterRecentData reads only from here and writes its result to
    // mRecent, so filters never stack on each other.
    private var originalRecent = mRecent
    // Loaded ads in load order, at most desiredNativeAdCacheSize() entries after
    // trimNativeAdCache. Ad slots pick from it by slot number modulo its size.
    private val recentNativeAds = arrayListOf<NativeAd>()
    // Maps a recentNativeAds index to the holder currently showing that ad.
    // NativeAdViewHolder.bind clears any other holder on the same index before taking it over.
    private val activeNativeAdHolders = hashMapOf<Int, NativeAdViewHolder>()
    // Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. Posted callbacks
    // check these before touching the list.
    private var adapterAttached = false
    private var attachedRecyclerView: RecyclerView? = null
    // Starts enabled with the default frequency until loadRecentNativeAdConfig replaces both with
    // remote values.
    private var recentNativeAdsEnabled = true
    private var recentNativeAdFrequency = DEFAULT_RECENT_NATIVE_AD_FREQUENCY
    // Loads launched but not finished. It drops on success, on failure, or when a launch finds it
    // cannot load, and is floored at 0.
    private var nativeAdLoadingCount = 0
    // Loads actually handed to loadNativeAd. trimNativeAdCache clamps it to
    // desiredNativeAdCacheSize(), and requestNativeAd's second limit uses it to bound how many
    // loads are started.
    private var nativeAdLoadRequestCount = 0
    // Set when a launch finds no network or an ad-free state. requestNativeAd then does nothing
    // until loadRecentNativeAdConfig sees changed values and resets it.
    private var nativeAdLoadingBlocked = false
    // Running filter pass, kept so a new selection can cancel it.
    private var filterJob: Job? = null
    // One shared Runnable instance, so removeCallbacks can drop a pending run before a new one is
    // posted; this is what makes scheduleFocusedNativeAdBinding debounce.
    private val nativeAdFocusRunnable = Runnable {
        runCatching {
            attachedRecyclerView?.let { recyclerView ->
                bindFocusedNativeAd(recyclerView, forceRebind = false)
            }
        }
    }
    // Rebinds ad rows when the activity resumes. It is added in init, and again in
    // onAttachedToRecyclerView if onDetachedFromRecyclerView removed it.
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            this@AdapterForRecentFiles.onResume()
        }
    }
    // Index order is the filter position stored in selectedFilterPosition. The labels are also the
    // strings matched by the when in filterRecentData, so renaming one means changing both.
    private val filterList = listOf("All", "Today", "Yesterday", "This Week", "Images", "Videos", "Document")
    // Shared by this adapter and RecentFilterAdapter. 0 means "All", and setRecentFile refilters
    // only when it is above 0.
    private var selectedFilterPosition = 0
    private var lifecycleObserverAdded = false

    // Binds the ad rows in view once scrolling stops, first cancelling any pending debounced run
    // so the work is not repeated.
    private val nativeAdScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            runCatching {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeCallbacks(nativeAdFocusRunnable)
                    bindFocusedNativeAd(recyclerView, forceRebind = false)
                }
            }
        }
    }

    // The config load is asynchronous. The first layout therefore uses the defaults (ads on,
    // frequency 10) and is redrawn if the remote values differ.
    init {
        loadRecentNativeAdConfig()
        runCatching {
            activity.lifecycle.addObserver(lifecycleObserver)
            lifecycleObserverAdded = true
        }
    }

    // Returns the unfiltered data, not what is on screen while a filter is active.
    fun getRecentFile(): RecentUpdatedFiles? = originalRecent

    // With the "All" filter the new value is shown as given. With any other filter, mRecent is
    // replaced again when the background pass finishes.
    fun setRecentFile(value: RecentUpdatedFiles?) {
        originalRecent = value
        mRecent = value

        // Re-apply the active filter to the new data
        if (selectedFilterPosition > 0) {
            filterRecentData(selectedFilterPosition)
        }
    }

    // Filters each recent group on Dispatchers.Default and publishes a new RecentUpdatedFiles on
    // the main thread. Groups left empty are dropped together with their key, so keys and values
    // stay index-aligned. isActive is checked per group and before publishing, so a cancelled pass
    // does not publish. A null original, key list or value list ends the pass with no change.
    private fun filterRecentData(position: Int) {
        filterJob?.cancel()

        filterJob = activity.lifecycleScope.launch(Dispatchers.Default) {
            runCatching {
                val original = originalRecent ?: return@launch
                val keys = original.mKeys ?: return@launch
                val values = original.mValues ?: return@launch

                val newKeys = ArrayList<String>(keys.size)
                val newValues = ArrayList<MutableList<FileItem>>(keys.size)
                var filteredItemCount = 0

                // An out-of-range position falls back to no filtering.
                val filter = filterList.getOrNull(position) ?: "All"

                val now = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                // Day bounds use a fixed 24-hour span from local midnight: today is [todayStart,
                // todayStart + 86,400,000 ms) and yesterday is the span just before it.
                val todayStartMillis = startOfDay(calendar, now)
                val tomorrowStartMillis = todayStartMillis + 24 * 60 * 60 * 1000L
                val yesterdayStartMillis = todayStartMillis - 24 * 60 * 60 * 1000L

                // Worked: with Monday as the locale's first day and now Thursday 15:00, setting
                // DAY_OF_WEEK moves the calendar to Monday of the same week, and startOfDay makes
                // it Monday 00:00. "This Week" has no upper bound.
                calendar.timeInMillis = now
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                val weekStartMillis = startOfDay(calendar, calendar.timeInMillis)

                for (i in keys.indices) {
                    if (!isActive) return@launch
                    val list = values.getOrNull(i) ?: continue

                    // Type filters are substring matches on the mime type. "Document" keeps
                    // anything containing "application" or "text", and a null mime type matches no
                    // type filter.
                    val filteredList = when (filter) {
                        "Today" -> list.filter { it.modified in todayStartMillis until tomorrowStartMillis }
                        "Yesterday" -> list.filter { it.modified in yesterdayStartMillis until todayStartMillis }
                        "This Week" -> list.filter { it.modified >= weekStartMillis }
                        "All" -> list
                        "Images" -> list.filter { it.mimeType?.contains("image") == true }
                        "Videos" -> list.filter { it.mimeType?.contains("video") == true }
                        "Document" -> list.filter {
                            it.mimeType?.contains("application") == true || it.mimeType?.contains("text") == true
                        }
                        else -> list
                    }

                    if (filteredList.isNotEmpty()) {
                        newKeys.add(keys[i])
                        newValues.add(filteredList.toMutableList())
                        filteredItemCount += filteredList.size
                    }
                }

                if (!isActive) return@launch

                val newRecent = RecentUpdatedFiles(
                    newKeys,
                    newValues,
                    filteredItemCount
                )
                // mRecent is replaced only on the main thread, where binding reads it.
                withContext(Dispatchers.Main) {
                    mRecent = newRecent
                    notifyDataSetChangedSafely()
                }
            }
        }
    }

    // Mutates the given calendar and returns local midnight of the instant in that calendar's time
    // zone.
    private fun startOfDay(calendar: Calendar, timeInMillis: Long): Long {
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    // Refreshes the shortcut text, folder grid and variable folder rows.
    fun notifyShortcutHeaderChanged() {
        notifyShortcutRowChanged()
    }

    // Content position 0, the storage card, stays at adapter position 0 whether or not ads are on.
    fun notifyStorageItemsChanged() {
        notifyItemChangedIfValid(adapterPositionForContentPosition(0))
    }

    // Content 2 is the folder grid, which sits at adapter position 3 when ads are on.
    fun notifyFolderItemsChanged() {
        notifyItemChangedIfValid(adapterPositionForContentPosition(2))
    }

    // Content 3 is the VariableFolders row.
    fun notifyVariableFoldersChanged() {
        notifyItemChangedIfValid(adapterPositionForContentPosition(3))
    }

    // notifyDataSetChanged throws while RecyclerView is computing layout. In that case the call is
    // posted and re-checked against adapterAttached, and any exception is swallowed.
    fun notifyDataSetChangedSafely() {
        runCatching {
            attachedRecyclerView?.takeIf { it.isComputingLayout }?.post {
                runCatching {
                    if (adapterAttached) {
                        notifyDataSetChanged()
                    }
                }
            } ?: notifyDataSetChanged()
        }
    }

    // With ads on, every fixed row after the storage card moves down one to make room for the
    // storage ad at position 1. Example: content 0 maps to 0, and content 2 maps to 3.
    private fun adapterPositionForContentPosition(contentPosition: Int): Int {
        return contentPosition + if (showNativeAds() && contentPosition > 0) 1 else 0
    }

    private fun notifyShortcutRowChanged() {
        notifyItemChangedIfValid(adapterPositionForContentPosition(1))
        notifyItemChangedIfValid(adapterPositionForContentPosition(2))
        notifyItemChangedIfValid(adapterPositionForContentPosition(3))
    }

    // Out-of-range positions are ignored. A call made during layout is posted and rechecked
    // against attachment and the current itemCount, which may have changed by then.
    private fun notifyItemChangedIfValid(position: Int) {
        runCatching {
            if (position < 0 || position >= itemCount) return
            val recyclerView = attachedRecyclerView
            if (recyclerView != null && recyclerView.isComputingLayout) {
                recyclerView.post {
                    runCatching {
                        if (adapterAttached && position >= 0 && position < itemCount) {
                            notifyItemChanged(position)
                        }
                    }
                }
            } else {
                notifyItemChanged(position)
            }
        }
    }

    // The remote frequency goes through toInt(); zero or negative falls back to 10. A change in
    // either value unblocks loading and redraws everything, since ad rows appear, vanish or move.
    private fun loadRecentNativeAdConfig() {
        activity.lifecycleScope.launch {
            runCatching {
                val enabled = RemoteConfigUtils.getValueOfHomeRecentNativeAdsEnabled()
                val frequency = RemoteConfigUtils.getValueOfHomeRecentNativeAdsFq()
                    .toInt()
                    .takeIf { it > 0 }
                    ?: DEFAULT_RECENT_NATIVE_AD_FREQUENCY
                val changed = recentNativeAdsEnabled != enabled || recentNativeAdFrequency != frequency
                recentNativeAdsEnabled = enabled
                recentNativeAdFrequency = frequency
                trimNativeAdCache()
                if (changed) {
                    nativeAdLoadingBlocked = false
                    notifyDataSetChangedSafely()
                }
            }
        }
    }

    // Ads show only when enabled remotely and the user is not ad-free. An exception from either
    // check hides ads.
    private fun showNativeAds(): Boolean {
        return runCatching { recentNativeAdsEnabled && !AdFreeState.isAdFree() }
            .getOrDefault(false)
    }

    // 1 when the storage ad takes position 1, otherwise 0.
    private fun storageAdOffset(): Int = if (showNativeAds()) 1 else 0

    // First adapter position of the recent groups: 7 without ads, 8 with.
    private fun recentStartPosition(): Int = BASE_RECENT_START_POSITION + storageAdOffset()

    // Reverse of adapterPositionForContentPosition for the fixed rows. With ads on, position 1
    // also yields 0, but getItemViewType handles that slot before calling this.
    private fun contentPosition(position: Int): Int {
        return if (showNativeAds() && position > 0) position - 1 else position
    }

    // View types 0 to 5 equal the content position; type 0 has no case in onCreateViewHolder and
    // falls to the storage card. Content 6 is the plain header, or the filter header when
    // newRecentUi is set. Later positions are recent rows (7) or recent ads (10). Any position the
    // mapping cannot place also gets 7, which then binds as an empty row.
    override fun getItemViewType(position: Int): Int {
        if (showNativeAds() && position == storageAdOffset()) {
            return VIEW_TYPE_STORAGE_NATIVE_AD
        }

        return when (val contentPosition = contentPosition(position)) {
            0, 1, 2, 3, 4, 5 -> contentPosition
            6 -> if (newRecentUi) 8 else 6
            else -> {
                if (position >= recentStartPosition()) {
                    return when (recentDisplayItemForAdapterPosition(position)) {
                        is RecentDisplayItem.Row -> 7
                        RecentDisplayItem.NativeAd -> VIEW_TYPE_RECENT_NATIVE_AD
                        null -> 7
                    }
                }
                7
            }
        }
    }

    // Without recent keys the header is left out too, giving 6 rows, or 7 with the storage ad.
    // Worked with ads on, frequency 10 and 12 groups: 8 + 12 + 2 ads = 22.
    override fun getItemCount(): Int {
        val recentCount = mRecent?.mKeys?.size
            ?: return storageAdOffset() + BASE_RECENT_START_POSITION - 1
        return recentStartPosition() + recentCount + recentAdCount(recentCount)
    }

    // ToolsViewHolder, TextViewHolder and RecentHeaderViewHolder have no case here; they set
    // themselves up at creation. A MainViewHolder whose position maps to no group gets an empty
    // title and an empty list, so it shows no stale data.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainViewHolder -> {
                runCatching {
                    val recentIndex = recentIndexForAdapterPosition(position)
                    if (recentIndex == -1) {
                        holder.binding.recentFileText.text = ""
                        holder.childAdapter.setData(emptyList())
                    } else {
                        holder.binding.recentFileText.text = mRecent?.mKeys?.getOrNull(recentIndex)
                        holder.childAdapter.setData(mRecent?.mValues?.getOrNull(recentIndex) ?: emptyList())
                    }
                }
            }

            is NativeAdViewHolder -> holder.bind(position)
            is StorageCardViewHolder -> runCatching { holder.bindItems() }
            is FolderViewHolder -> runCatching { holder.bindItemsFolders() }
            is VariableFolders -> runCatching { holder.bindVariableFolders() }
            is FilterViewHolder -> runCatching { holder.bind() }
        }
    }

    // Builds a container with 5 dp side margins and a 10 dp top margin; at density 2.75 that
    // truncates to 13 px and 27 px. If building the margins fails, the container is returned
    // without them.
    private fun createNativeAdContainer(parent: ViewGroup): FrameLayout {
        return try {
            val dp = parent.resources.displayMetrics.density
            val sideMargin = (5 * dp).toInt()
            val topMargin = (10 * dp).toInt()
            FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(sideMargin, topMargin, sideMargin, 0)
                }
            }
        } catch (_: Throwable) {
            FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    // Picks one of two ad layouts using the same flag bindNativeAd checks, so layout and populate
    // routine match. Returns null if inflation fails or the root view is not a NativeAdView.
    private fun inflateNativeAdView(container: ViewGroup): NativeAdView? {
        return runCatching {
            val adLayout = if (AdConfig.enableRecentNativeUiAb()) {
                com.next.gen.sdk.R.layout.d
            } else {
                com.example.resources.R.layout.w
            }
            val inflatedView = LayoutInflater.from(container.context)
                .inflate(adLayout, container, false)
            inflatedView as? NativeAdView
        }.getOrNull()
    }

    // Starts as many loads as the cache still lacks. Example: desired 2, one ad cached, none
    // loading and one request made gives min(2-1-0, 2-1) = 1 load. Each launch first checks
    // network and ad-free state, and a failed check blocks further requests. A loaded ad goes to
    // NativeAdCache and, unless already present, to recentNativeAds. The row whose bind asked for
    // it and the visible ad rows are then refreshed, and a focused bind is scheduled.
    private fun requestNativeAd(position: Int) {
        runCatching {
            if (!showNativeAds() || nativeAdLoadingBlocked) return
            syncSharedNativeAdCache()

            val desiredCount = desiredNativeAdCacheSize()
            val availableSlots = minOf(
                desiredCount - recentNativeAds.size - nativeAdLoadingCount,
                desiredCount - nativeAdLoadRequestCount
            )
            // Zero or negative slots return without launching anything.
            repeat(availableSlots.takeIf { it > 0 } ?: return) {
                nativeAdLoadingCount++
                activity.lifecycleScope.launch {
                    val canLoadAd = runCatching {
                        ThemeUtils.isNetworkAvailable(activity) &&
                            withContext(Dispatchers.IO) { !AdFreeState.isAdFree() }
                    }.getOrDefault(false)
                    if (!canLoadAd) {
                        nativeAdLoadingBlocked = true
                        nativeAdLoadingCount = maxOf(nativeAdLoadingCount - 1, 0)
                        return@launch
                    }

                    nativeAdLoadRequestCount++
                    loadNativeAd(
                        AdConfig.getNativeExitAdId(),
                        { nativeAd ->
                            NativeAdCache.getInstance().storeNativeAd(nativeAd)
                            activity.runOnUiThread {
                                nativeAdLoadingCount = maxOf(nativeAdLoadingCount - 1, 0)
                                // A duplicate is not added again, but the rows are still
                                // refreshed.
                                if (nativeAd in recentNativeAds) {
                                    notifyNativeAdRowsChanged(anchorPosition = position)
                                    scheduleFocusedNativeAdBinding()
                                    return@runOnUiThread
                                }

                                recentNativeAds.add(nativeAd)
                                trimNativeAdCache()
                                notifyNativeAdRowsChanged(anchorPosition = position)
                                scheduleFocusedNativeAdBinding()
                            }
                        },
                        {
                            activity.runOnUiThread {
                                nativeAdLoadingCount = maxOf(nativeAdLoadingCount - 1, 0)
                            }
                        }
                    )
                }
            }
        }.onFailure {
            // An exception thrown before or during the launch loop undoes one loading count.
            nativeAdLoadingCount = maxOf(nativeAdLoadingCount - 1, 0)
        }
    }

    // Worked: frequency 10 keeps two ads, so neighbouring ad slots can show different ads;
    // frequency 30 or more keeps one.
    private fun desiredNativeAdCacheSize(): Int {
        return if (recentNativeAdFrequency < TWO_NATIVE_ADS_FREQUENCY_THRESHOLD) {
            MAX_RECENT_NATIVE_AD_CACHE_SIZE
        } else {
            1
        }
    }

    // Row 0 comes first, then an ad precedes every block of recentNativeAdFrequency rows
    private fun recentDisplayItemForAdapterPosition(position: Int): RecentDisplayItem? {
        val recentPosition = position - recentStartPosition()
        if (recentPosition < 0) return null
        // Null data means there are no recent rows at all.
        val recentCount = mRecent?.mKeys?.size ?: return null
        if (recentPosition == 0 && recentCount > 0) {
            return RecentDisplayItem.Row(index = 0)
        }

        // Without ads, recent positions map one to one to group indices.
        if (!showNativeAds()) {
            return recentPosition.takeIf { it in 0 until recentCount }
                ?.let { RecentDisplayItem.Row(index = it) }
        }

        // Worked with frequency 10: recent positions 0, 1, 2 to 11, 12 and 13 map to row 0, ad,
        // rows 1 to 10, ad and row 11. A row index past the group count gives null.
        val blockPosition = recentPosition - 1
        val blockSize = recentNativeAdFrequency + 1
        val blockOffset = blockPosition % blockSize
        if (blockOffset == 0) return RecentDisplayItem.NativeAd

        val blockIndex = blockPosition / blockSize
        val recentIndex = 1 + (blockIndex * recentNativeAdFrequency) + blockOffset - 1
        return recentIndex.takeIf { it in 0 until recentCount }
            ?.let { RecentDisplayItem.Row(index = it) }
    }

    // Counts the ad slots before groups 1, 1 + f, 1 + 2f and so on that have a group to precede.
    // Example with f = 10: 2 groups give 1 ad, 11 give 1, 12 give 2, and 0 or 1 group give none.
    private fun recentAdCount(recentCount: Int): Int {
        if (!showNativeAds() || recentCount <= 1) return 0
        return ((recentCount - 2) / recentNativeAdFrequency) + 1
    }

    // Returns the adapter position of the ad placed just before group index, for indices 1, 1 + f
    // and so on. Example with f = 10 and start 8: index 11 gives 8 + 1 + 11 = 20.
    private fun recentAdAdapterPositionBeforeIndex(index: Int): Int {
        val blockIndex = (index - 1) / recentNativeAdFrequency
        return recentStartPosition() + 1 + (blockIndex * (recentNativeAdFrequency + 1))
    }

    // Returns the group index of the first recent ad at or after position, rounding the block
    // number up. Example with f = 10: recent position 5 gives index 11, whose ad is at recent
    // position 12. Positions up to 1 give index 1.
    private fun recentAdIndexAtOrAfterAdapterPosition(position: Int): Int {
        val recentPosition = position - recentStartPosition()
        if (recentPosition <= 1) return 1

        val blockPosition = recentPosition - 1
        val blockSize = recentNativeAdFrequency + 1
        val blockIndex = (blockPosition + blockSize - 1) / blockSize
        return 1 + (blockIndex * recentNativeAdFrequency)
    }

    // Returns -1 for ad slots, fixed rows and positions past the data.
    private fun recentIndexForAdapterPosition(position: Int): Int {
        return (recentDisplayItemForAdapterPosition(position) as? RecentDisplayItem.Row)?.index ?: -1
    }

    // Rebinds every visible ad slot: the storage ad, then each recent ad between the first and
    // last visible positions, stepping by the frequency. Only holders already laid out as
    // NativeAdViewHolder are touched. When the list is detached, laying out, or has no visible
    // range yet, it reschedules itself instead.
    private fun bindFocusedNativeAd(recyclerView: RecyclerView, forceRebind: Boolean) {
        runCatching {
            syncSharedNativeAdCache()
            if (!showNativeAds() || recentNativeAds.isEmpty()) return
            if (!adapterAttached || recyclerView.isComputingLayout) {
                scheduleFocusedNativeAdBinding()
                return
            }

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
                scheduleFocusedNativeAdBinding()
                return
            }

            // Skips targets outside the visible range or the item count, and targets whose view is
            // missing or whose holder is not an ad holder.
            fun inspectAdTarget(target: Int) {
                runCatching {
                    if (target !in firstVisiblePosition..lastVisiblePosition || target !in 0 until itemCount) {
                        return@runCatching
                    }

                    layoutManager.findViewByPosition(target) ?: return@runCatching
                    val adHolder = recyclerView.findViewHolderForAdapterPosition(target) as? NativeAdViewHolder
                        ?: return@runCatching
                    adHolder.bind(target, forceRebind = forceRebind)
                }
            }

            if (showNativeAds()) {
                inspectAdTarget(storageAdOffset())
            }

            val totalRecentItems = mRecent?.mKeys?.size ?: 0
            var recentAdIndex = recentAdIndexAtOrAfterAdapterPosition(firstVisiblePosition)
            while (recentAdIndex < totalRecentItems) {
                val target = recentAdAdapterPositionBeforeIndex(recentAdIndex)
                if (target > lastVisiblePosition) break
                inspectAdTarget(target)
                recentAdIndex += recentNativeAdFrequency
            }
        }
    }

    // The populate routine is chosen by the same flag as inflateNativeAdView.
    private fun bindNativeAd(adView: NativeAdView, nativeAd: NativeAd) {
        if (AdConfig.enableRecentNativeUiAb()) {
            HiderUtils.populateNativeAdFull(nativeAd, adView)
        } else {
            RemoteConfigUtils.populateNativeAdView(nativeAd, adView)
        }
    }

    // The storage ad (slot 0) and the recent ads (slots 1, 2 and so on) share the cache
    // round-robin. Example with two cached ads: slot 0 shows ad 0, slot 1 ad 1, slot 2 ad 0. With
    // one ad every slot shows it; with none the result is -1.
    private fun nativeAdCacheIndexForAdapterPosition(position: Int): Int {
        syncSharedNativeAdCache()
        val cacheSize = minOf(recentNativeAds.size, desiredNativeAdCacheSize())
        if (cacheSize <= 0) return -1
        val nativeAdNumber = nativeAdSlotNumberForAdapterPosition(position)
        return if (nativeAdNumber == -1) -1 else nativeAdNumber % cacheSize
    }

    // The storage ad is slot 0, and the k-th recent ad is slot k. Example with f = 10: recent
    // position 12 gives (11 / 11) + 1 = 2.
    private fun nativeAdSlotNumberForAdapterPosition(position: Int): Int {
        if (showNativeAds() && position == storageAdOffset()) {
            return 0
        }

        if (recentDisplayItemForAdapterPosition(position) !is RecentDisplayItem.NativeAd) {
            return -1
        }

        val recentStartPosition = recentStartPosition()
        val recentPosition = position - recentStartPosition
        val blockSize = recentNativeAdFrequency + 1
        return ((recentPosition - 1) / blockSize) + 1
    }

    // Iterates over a copy because each clear() removes its own entry from activeNativeAdHolders.
    private fun clearActiveNativeAdHolder() {
        runCatching {
            activeNativeAdHolders.values.toList().forEach { holder ->
                holder.clear()
            }
            activeNativeAdHolders.clear()
        }
    }

    // Registers the lifecycle observer if needed and the scroll listener, then posts a forced bind
    // of the visible ad slots.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        runCatching { super.onAttachedToRecyclerView(recyclerView) }
        runCatching {
            adapterAttached = true
            attachedRecyclerView = recyclerView
            if (!lifecycleObserverAdded) {
                activity.lifecycle.addObserver(lifecycleObserver)
                lifecycleObserverAdded = true
            }
            recyclerView.addOnScrollListener(nativeAdScrollListener)
            recyclerView.post {
                runCatching { bindFocusedNativeAd(recyclerView, forceRebind = true) }
            }
        }
    }

    // Cancels pending focus runs and drops the scroll listener and observer. Every ad holder is
    // cleared, so none keeps an ad view after detaching.
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        runCatching {
            adapterAttached = false
            recyclerView.removeCallbacks(nativeAdFocusRunnable)
            recyclerView.removeOnScrollListener(nativeAdScrollListener)
            attachedRecyclerView = null
            clearActiveNativeAdHolder()
            if (lifecycleObserverAdded) {
                activity.lifecycle.removeObserver(lifecycleObserver)
                lifecycleObserverAdded = false
            }
        }
        runCatching { super.onDetachedFromRecyclerView(recyclerView) }
    }

    // Forces each active ad holder that still has a valid position to rebind. It then runs three
    // forced focus binds: on the next post, after 120 ms and after 350 ms.
    fun onResume() {
        runCatching {
            activeNativeAdHolders.values.toList().forEach { holder ->
                val position = holder.bindingAdapterPosition
                if (position in 0 until itemCount) {
                    holder.bind(position, forceRebind = true)
                }
            }
            attachedRecyclerView?.let { recyclerView ->
                recyclerView.removeCallbacks(nativeAdFocusRunnable)
                recyclerView.post { runCatching { bindFocusedNativeAd(recyclerView, forceRebind = true) } }
                recyclerView.postDelayed(
                    { runCatching { bindFocusedNativeAd(recyclerView, forceRebind = true) } },
                    120L
                )
                recyclerView.postDelayed(
                    { runCatching { bindFocusedNativeAd(recyclerView, forceRebind = true) } },
                    350L
                )
            }
        }
    }

    // A recycled ad holder drops its ad, and a focus bind 80 ms later lets the remaining visible
    // slots take it up.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        runCatching {
            if (holder is NativeAdViewHolder) {
                holder.clear()
                scheduleFocusedNativeAdBinding(delayMillis = 80L)
            }
        }
        runCatching { super.onViewRecycled(holder) }
    }

    // A newly attached ad holder triggers a focus bind on the next post.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        runCatching { super.onViewAttachedToWindow(holder) }
        runCatching {
            if (holder is NativeAdViewHolder) {
                scheduleFocusedNativeAdBinding(delayMillis = 0L)
            }
        }
    }

    // Each call cancels the pending run and posts a new one, so several calls within the delay
    // lead to one bind. Nothing happens while detached.
    private fun scheduleFocusedNativeAdBinding(delayMillis: Long = 80L) {
        runCatching {
            val recyclerView = attachedRecyclerView ?: return
            if (!adapterAttached) return
            recyclerView.removeCallbacks(nativeAdFocusRunnable)
            recyclerView.postDelayed(nativeAdFocusRunnable, delayMillis)
        }
    }

    // Refreshes the anchor position first, then the storage ad and each recent ad in view,
    // skipping the anchor so it is not notified twice. It stops after the anchor when the list is
    // detached, laying out, or has no visible range.
    private fun notifyNativeAdRowsChanged(anchorPosition: Int = RecyclerView.NO_POSITION) {
        if (!showNativeAds()) return

        if (anchorPosition in 0 until itemCount) {
            notifyItemChangedIfValid(anchorPosition)
        }

        val recyclerView = attachedRecyclerView ?: return
        if (recyclerView.isComputingLayout) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            return
        }

        val storageAdPosition = storageAdOffset()
        if (
            firstVisiblePosition <= storageAdPosition &&
            storageAdPosition <= lastVisiblePosition &&
            anchorPosition != storageAdPosition
        ) {
            notifyItemChangedIfValid(storageAdPosition)
        }

        val totalRecentItems = mRecent?.mKeys?.size ?: 0
        var recentAdIndex = recentAdIndexAtOrAfterAdapterPosition(firstVisiblePosition)
        while (recentAdIndex < totalRecentItems) {
            val adapterPosition = recentAdAdapterPositionBeforeIndex(recentAdIndex)
            if (adapterPosition > lastVisiblePosition) break
            if (adapterPosition != anchorPosition) {
                notifyItemChangedIfValid(adapterPosition)
            }
            recentAdIndex += recentNativeAdFrequency
        }
    }

    // Adds the NativeAdCache instance's shared ad once. It is appended last, so when the list is
    // already at capacity the trim removes it again.
    private fun syncSharedNativeAdCache() {
        val sharedNativeAd = NativeAdCache.getInstance().sharedNativeAd() ?: return
        if (sharedNativeAd !in recentNativeAds) {
            recentNativeAds.add(sharedNativeAd)
            trimNativeAdCache()
        }
    }

    // Removes ads from the end until the list fits, clamps the request counter to the same size,
    // and clears holders bound to indices that no longer exist. Example: frequency going from 10
    // to 40 lowers desired from 2 to 1, so ad 1 is removed and its holder cleared.
    private fun trimNativeAdCache() {
        val desiredCount = desiredNativeAdCacheSize()
        nativeAdLoadRequestCount = minOf(nativeAdLoadRequestCount, desiredCount)
        while (recentNativeAds.size > desiredCount) {
            recentNativeAds.removeAt(recentNativeAds.lastIndex)
        }
        activeNativeAdHolders.keys
            .filter { it >= desiredCount }
            .forEach { index ->
                activeNativeAdHolders.remove(index)?.clear()
            }
    }

    // View types follow getItemViewType. Type 0 and any unknown type produce the storage card, and
    // 9 and 10 share the ad holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.text_shortcut, parent, false)
                TextViewHolder(view, activity)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.folder_items, parent, false)
                FolderViewHolder(FolderItemsBinding.bind(view))
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.removable_folder_items, parent, false)
                VariableFolders(view, activity)
            }

            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.text_tools, parent, false)
                TextViewHolder(view, activity)
            }

            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.tool_card_top, parent, false)
                ToolsViewHolder(ToolCardTopBinding.bind(view),activity)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.text_recent, parent, false)
                RecentHeaderViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recent_files, parent, false)
                MainViewHolder(RecentFilesBinding.bind(view))
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_recent_filter_header, parent, false)
                FilterViewHolder(LayoutRecentFilterHeaderBinding.bind(view))
            }
            VIEW_TYPE_RECENT_NATIVE_AD, VIEW_TYPE_STORAGE_NATIVE_AD -> {
                NativeAdViewHolder(createNativeAdContainer(parent))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_storage, parent, false)
                StorageCardViewHolder(CardStorageBinding.bind(view), activity)
            }
        }
    }

    // Does all its setup at creation, since onBindViewHolder has no case for it. That covers the
    // tool card layout and listeners, the cloud storage strip tap, and the async choice between
    // cloud storage tile and strip.
    inner class ToolsViewHolder(val binding: ToolCardTopBinding, val mContext: Context) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.toolCard.applyLayout(true)

            binding.cloudStorageStrip.setOnClickListener {
                openCloudStorage()
            }

            activity.lifecycleScope.launch {
                loadToolsStrip(this@ToolsViewHolder)
            }

            binding.toolCard.setListeners(ToolsViewHolderListener(this,this@AdapterForRecentFiles))

        }

        /**
         * Acts only when mContext is FileManagerMainActivity; with any other context the tap does
         * nothing.
         */
        fun openCloudStorage(){
            (mContext as? FileManagerMainActivity)
                ?.onCategoryClick(31, "", false, null, null, null)
        }


    }


    // Shows variableFolders through a FolderAdapter that is rebuilt only when DELETE_SHORTCUT
    // differs from the value it was built with.
    inner class VariableFolders(itemView: View,var mContext: Context): RecyclerView.ViewHolder(itemView){
        private var variableAdapter: FolderAdapter? = null
        /**
         * The DELETE_SHORTCUT value used to build variableAdapter, compared on each bind.
         */
        private var lastDeleteShortcutState: Boolean? = null

        fun bindVariableFolders(){
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerViewVariable) ?: return



            // A null DELETE_SHORTCUT yields no adapter, and the list is then given null. A bind
            // with an unchanged state reuses the adapter and refreshes it whole with the current
            // map and edit flag.
            if (variableAdapter == null ||lastDeleteShortcutState != DELETE_SHORTCUT) {
                variableAdapter = DELETE_SHORTCUT?.let {
                    FolderAdapter(variableFolders, clickListener, mContext, deleteShortcut, it)
                }
                lastDeleteShortcutState = DELETE_SHORTCUT
            } else{
                // Update existing adapter data
                variableAdapter?.folderList = variableFolders
                variableAdapter?.isEditMode = DELETE_SHORTCUT == true
                variableAdapter?.notifyDataSetChanged()
            }

            // Set adapter only if it changed
            if (recyclerView.adapter != variableAdapter) {
                recyclerView.adapter = variableAdapter
            }

        }

    }


    inner class TextViewHolder(itemView: View, mContext: Context) : ViewHolder(itemView)

    // Fourteen fixed folder slots, bound from folderList in its iteration order.
    inner class FolderViewHolder(val binding: FolderItemsBinding): ViewHolder(binding.root){
        init {
            binding.llFolderOne.setOnClickListener { folderClick(0) }
            binding.llFolderTwo.setOnClickListener { folderClick(1) }
            binding.llFolderThree.setOnClickListener { folderClick(2) }
            binding.llFolderFour.setOnClickListener { folderClick(3) }
            binding.llFolderFive.setOnClickListener { folderClick(4) }
            binding.llFolderSix.setOnClickListener { folderClick(5) }
            binding.llFolderSeven.setOnClickListener { folderClick(6) }
            binding.llFolderEight.setOnClickListener { folderClick(7) }
            // Slots nine to fourteen use safe calls because these binding fields are nullable, as
            // ViewBinding generates for views missing from some variant of the layout.
            binding.llFolderNine?.setOnClickListener { folderClick(8) }
            binding.llFolderTen?.setOnClickListener { folderClick(9) }
            binding.llFolderEleven?.setOnClickListener { folderClick(10) }
            binding.llFolderTwelve?.setOnClickListener { folderClick(11) }
            binding.llFolderThirteen?.setOnClickListener { folderClick(12) }
            binding.llFolderFourteen?.setOnClickListener { folderClick(13) }
        }

        private fun folderClick(index: Int) {
            folderAt(index)?.let { clickListener(it) }
        }

        /**
         * folderList is a LinkedHashMap, so index n is the n-th inserted entry. An out-of-range
         * index gives null, and the tap is ignored.
         */
        private fun folderAt(index: Int): FolderItem? {
            return folderList.values.toList().getOrNull(index)
        }




        /**
         * Lays out rows of four slots: the second row shows from 5 folders, the third from 9 and
         * the fourth from 13. Example with 6 folders: rows one and two show, slots 1 to 6 are
         * filled, and slots 7 and 8 are INVISIBLE so the row keeps its spacing. Size text prefers
         * sizeText, then a plural file count, then empty. An exception stops binding of the
         * remaining slots.
         */
        fun bindItemsFolders(){
           runCatching {
               val folderViews = mutableListOf<FixedFolderType>()
               folderViews.add(FixedFolderType(binding.folderNameOne,binding.folderIconOne,binding.llFolderOne,binding.countTextOne,binding.folderSizeOne))
               folderViews.add(FixedFolderType(binding.folderNameTwo,binding.folderIconTwo,binding.llFolderTwo,binding.countTextTwo,binding.folderSizeTwo))
               folderViews.add(FixedFolderType(binding.folderNameThree,binding.folderIconThree,binding.llFolderThree,binding.countTextThree,binding.folderSizeThree))
               folderViews.add(FixedFolderType(binding.folderNameFour,binding.folderIconFour,binding.llFolderFour,binding.countTextFour,binding.folderSizeFour))
               folderViews.add(FixedFolderType(binding.folderNameFive,binding.folderIconFive,binding.llFolderFive,binding.countTextFive,binding.folderSizeFive))
               folderViews.add(FixedFolderType(binding.folderNameSix,binding.folderIconSix,binding.llFolderSix,binding.countTextSix,binding.folderSizeSix))
               folderViews.add(FixedFolderType(binding.folderNameSeven,binding.folderIconSeven,binding.llFolderSeven,binding.countTextSeven,binding.folderSizeSeven))
               folderViews.add(FixedFolderType(binding.folderNameEight,binding.folderIconEight,binding.llFolderEight,binding.countTextEight,binding.folderSizeEight))
               folderViews.add(FixedFolderType(binding.folderNameNine,binding.folderIconNine,binding.llFolderNine,binding.countTextNine,binding.folderSizeNine))
               folderViews.add(FixedFolderType(binding.folderNameTen,binding.folderIconTen,binding.llFolderTen,binding.countTextTen,binding.folderSizeTen))
               folderViews.add(FixedFolderType(binding.folderNameEleven,binding.folderIconEleven,binding.llFolderEleven,binding.countTextEleven,binding.folderSizeEleven))
               folderViews.add(FixedFolderType(binding.folderNameTwelve,binding.folderIconTwelve,binding.llFolderTwelve,binding.countTextTwelve,binding.folderSizeTwelve))
               folderViews.add(FixedFolderType(binding.folderNameThirteen,binding.folderIconThirteen,binding.llFolderThirteen,binding.countTextThirteen,binding.folderSizeThirteen))
               folderViews.add(FixedFolderType(binding.folderNameFourteen,binding.folderIconFourteen,binding.llFolderFourteen,binding.countTextFourteen,binding.folderSizeFourteen))


               binding.secondHalf.visibility = if (folderList.size >= 5) View.VISIBLE else View.GONE
               binding.thirdHalf.visibility = if (folderList.size >= 9) View.VISIBLE else View.GONE
               binding.fourthHalf.visibility = if (folderList.size >= 13) View.VISIBLE else View.GONE

               val folderItems = folderList.values.toList()
               for (i in folderViews.indices) {
                   val viewHolder = folderViews[i]
                   if (i < folderList.keys.size) {
                       if (i < folderViews.size) {
                           folderItems.getOrNull(i)?.let { folderItem ->
                               viewHolder.folderName?.text = folderItem.name
                               viewHolder.folderSize?.text =
                                   when {
                                       !folderItem.sizeText.isBlank() -> folderItem.sizeText
                                       folderItem.fileCount > 0 -> activity.resources.getQuantityString(R.plurals.file_count, folderItem.fileCount, folderItem.fileCount)
                                       else -> ""
                                   }
                               // An icon that fails to set leaves the previous icon and does not
                               // stop the other slots.
                               try {
                                   folderViews[i].folderIcon.setImageResource(
                                       folderItem.iconRes
                                   )
                               } catch (e: Exception) {}
                               viewHolder.count?.visibility = View.GONE
                               viewHolder.viewFolder?.visibility = View.VISIBLE
                           } ?: run {
                               viewHolder.viewFolder?.visibility = View.INVISIBLE
                           }
                       } else {

                           viewHolder.viewFolder?.visibility = View.INVISIBLE
                       }
                   } else {

                       viewHolder.viewFolder?.visibility = View.INVISIBLE
                   }
               }
           }
        }
    }

    // Wires the strip taps on every bind, loads the home strip once, and fills the storage list
    // either directly or through bindStorageList.
    inner class StorageCardViewHolder(val binding: CardStorageBinding, var mContext: Context) : ViewHolder(binding.root) {

        /**
         * Set before the launch, so a rebind while the first load is still running does not start
         * a second one.
         */
        private var homeStripLoaded = false

        fun bindItems() {
            // Sets DELETE_SHORTCUT, which VariableFolders passes on as edit mode, and clears every
            // folder's selection. The shortcut rows are refreshed before the main activity is
            // asked to open the reward screen.
            binding.rewardedAdStrip.setOnClickListener {
                DELETE_SHORTCUT = true
                folderList.map { map ->
                    map.value.isSelected = false
                }
                notifyShortcutRowChanged()
                (mContext as? FileManagerMainActivity)?.openRewardActivity()
                EventTracker.getInstance(activity)
                    .trackEvent("hp_event", mapOf("action" to "rewarded_ad_strip"))
            }

            // Hides the AI strip at once; the stored flag keeps it hidden on later binds.
            binding.closeTr.setOnClickListener {
                binding.aiStrip.setVisibleIf(false)
                CoroutineScope(Dispatchers.IO).launch {
                    onAiStripClosed()
                }
            }

            // LTO offer card tap
            binding.ltoOffer.setOnClickListener {
                // A failed launch is ignored, but the event is still tracked.
                runCatching {
                    LimitedTimeOfferActivity.launch(
                        activity,
                        LimitedTimeOfferActivity.Params(false)
                    )
                }
                EventTracker.getInstance(activity)
                    .trackEvent("hp_event", mapOf("action" to "lto_offer"))
            }

            // Load the home strip only once per holder
            if (!homeStripLoaded) {
                homeStripLoaded = true
                activity.lifecycleScope.launch {
                    loadHomeStrip(this@StorageCardViewHolder)
                }
            }

            // bindStorageList repeats this same check inside its coroutine.
            val adapter = binding.rvStorage.adapter as? AdapterForStorage

            if (adapter != null) {
                adapter.submitList(storageItems)
            } else {
                activity.lifecycleScope.launch {
                    loadStorageAdapter(this@StorageCardViewHolder)
                }
            }
        }

        private suspend fun loadHomeStrip(holder: StorageCardViewHolder) {
            holder.bindHomeStrip(this@AdapterForRecentFiles)
        }
    }

    inner class RecentHeaderViewHolder(itemView: View) : ViewHolder(itemView)

    inner class FilterViewHolder(
        val binding: LayoutRecentFilterHeaderBinding
    ) : ViewHolder(binding.root) {

        /**
         * Builds the horizontal filter strip once per holder. The callback stores the position and
         * runs the filter pass.
         */
        fun bind() {
            val recyclerView = binding.rvFilters

            if (recyclerView.adapter == null) {
                recyclerView.layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(
                        recyclerView.context,
                        androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
                        false
                    )

                recyclerView.adapter = RecentFilterAdapter(filterList) { position ->
                    selectedFilterPosition = position
                    filterRecentData(position)
                }
            }
        }
    }

    // Filter chips that read and write the outer selectedFilterPosition directly, so the highlight
    // survives rebinds of this adapter.
    inner class RecentFilterAdapter(
        private val filters: List<String>,
        private val onFilterClick: (Int) -> Unit
    ) : RecyclerView.Adapter<RecentFilterAdapter.FilterViewHolder>() {

        inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.filterText)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recent_filter, parent, false)
            return FilterViewHolder(view)
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            val item = filters[position]
            holder.textView.text = item

            val context = holder.itemView.context
            // The selected chip gets the selected drawable and white text; the others get the
            // unselected drawable and R.color.recent_tab_color_txt.
            if (position == selectedFilterPosition) {
                holder.textView.setBackgroundResource(R.drawable.bg_recent_filter_selected)
                holder.textView.setTextColor(Color.WHITE)
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_recent_filter_unselected)
                holder.textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.recent_tab_color_txt
                    )
                )
            }

            // The position is read at tap time rather than captured at bind, because the holder
            // may have moved; an unset or stale position is ignored. The old and new chips are
            // redrawn before the filter runs.
            holder.itemView.setOnClickListener {
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition == RecyclerView.NO_POSITION || clickedPosition !in filters.indices) {
                    return@setOnClickListener
                }

                val previousPosition = selectedFilterPosition
                selectedFilterPosition = clickedPosition

                if (previousPosition in filters.indices) {
                    notifyFilterItemChangedSafely(this, previousPosition)
                }
                notifyFilterItemChangedSafely(this, selectedFilterPosition)

                onFilterClick(selectedFilterPosition)
            }
        }

        override fun getItemCount(): Int = filters.size
    }

    // Redraws one chip of the given adapter. The call is posted when the outer home list is laying
    // out, and the position is re-checked against the adapter's count when the post runs.
    private fun notifyFilterItemChangedSafely(
        adapter: RecyclerView.Adapter<*>,
        position: Int
    ) {
        runCatching {
            if (position == RecyclerView.NO_POSITION || position < 0 || position >= adapter.itemCount) {
                return
            }

            attachedRecyclerView?.takeIf { it.isComputingLayout }?.post {
                runCatching {
                    if (position in 0 until adapter.itemCount) {
                        adapter.notifyItemChanged(position)
                    }
                }
            } ?: adapter.notifyItemChanged(position)
        }
    }

    // Thin wrappers that let the holders start the suspend extensions from their own coroutines.
    private suspend fun loadStorageAdapter(holder: StorageCardViewHolder) {
        holder.bindStorageList(this)
    }

    private suspend fun loadToolsStrip(holder: ToolsViewHolder) {
        holder.updateCloudStorageStrip()
    }

    // Runs on the IO coroutine that the close tap starts.
    private fun onAiStripClosed() {
        markNewFeatureTupleSeen()
    }

    // Hosts one native ad view in a FrameLayout. The view is inflated once and reused across
    // binds, and the container is GONE whenever there is no ad to show.
    inner class NativeAdViewHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /**
         * Records of the last bind, which bind compares to skip redundant rebinding.
         */
        private var boundNativeAd: NativeAd? = null
        private var boundPosition = RecyclerView.NO_POSITION
        private var boundNativeAdIndex = -1
        private var adView: NativeAdView? = null

        fun bind(position: Int, forceRebind: Boolean = false) {
            runCatching {
                if (position !in 0 until itemCount) {
                    clear()
                    return
                }

                if (!showNativeAds()) {
                    clear()
                    return
                }

                // Each bind may start loads. The ad chosen below is whatever is cached now, and a
                // later load refreshes this row through notifyNativeAdRowsChanged.
                requestNativeAd(position)

                val nativeAdIndex = nativeAdCacheIndexForAdapterPosition(position)
                val nativeAd = recentNativeAds.getOrNull(nativeAdIndex)
                // Hidden without clearing; a later bind with a loaded ad fills it.
                if (nativeAd == null) {
                    container.visibility = View.GONE
                    return
                }

                // Nothing changed since the last bind, so the container only needs to be visible.
                if (
                    !forceRebind &&
                    boundNativeAd === nativeAd &&
                    boundPosition == position &&
                    boundNativeAdIndex == nativeAdIndex &&
                    container.childCount > 0
                ) {
                    container.visibility = View.VISIBLE
                    return
                }

                // Each ad index is shown by one holder at a time; the previous owner is cleared
                // first.
                if (activeNativeAdHolders[nativeAdIndex] != this) {
                    activeNativeAdHolders[nativeAdIndex]?.clear()
                }

                val nativeAdView = adView ?: inflateNativeAdView(container).also { view ->
                    adView = view
                }
                if (nativeAdView == null) {
                    container.visibility = View.GONE
                    return
                }

                // clear() removes the view from the container, so a reused view has no parent and
                // is added back here.
                if (nativeAdView.parent == null) {
                    container.removeAllViews()
                    container.addView(nativeAdView)
                }

                // A populate failure clears the holder and ends the bind.
                runCatching {
                    bindNativeAd(nativeAdView, nativeAd)
                }.onFailure {
                    clear()
                    return
                }

                boundNativeAd = nativeAd
                boundPosition = position
                boundNativeAdIndex = nativeAdIndex
                activeNativeAdHolders[nativeAdIndex] = this
                container.visibility = View.VISIBLE
            }.onFailure {
                clear()
            }
        }

        /**
         * Releases its ad index only if this holder still owns it, so clearing an evicted holder
         * leaves the new owner's entry in place.
         */
        fun clear() {
            runCatching {
                if (boundNativeAdIndex != -1 && activeNativeAdHolders[boundNativeAdIndex] === this) {
                    activeNativeAdHolders.remove(boundNativeAdIndex)
                }
                boundNativeAd = null
                boundPosition = RecyclerView.NO_POSITION
                boundNativeAdIndex = -1
                container.removeAllViews()
                container.visibility = View.GONE
            }
        }
    }

    // Result of mapping a recent-area position: either a group index or an ad slot.
    sealed class RecentDisplayItem {
        data class Row(val index: Int) : RecentDisplayItem()
        object NativeAd : RecentDisplayItem()
    }

    companion object {
        /**
         * Count of fixed rows before the recent groups when ads are off: content positions 0 to 6.
         */
        private const val BASE_RECENT_START_POSITION = 7
        private const val DEFAULT_RECENT_NATIVE_AD_FREQUENCY = 10
        private const val FIRST_RECENT_AD_AFTER_ITEMS = 1
        private const val MAX_RECENT_NATIVE_AD_CACHE_SIZE = 2
        private const val TWO_NATIVE_ADS_FREQUENCY_THRESHOLD = 30
        /**
         * Outside 0 to 8, so they do not collide with the content view types.
         */
        private const val VIEW_TYPE_RECENT_NATIVE_AD = 10
        private const val VIEW_TYPE_STORAGE_NATIVE_AD = 9
    }

    // One recent group: a title and a horizontal list of its files.
    inner class MainViewHolder(val binding: RecentFilesBinding) : ViewHolder(binding.root){
        /**
         * Created once per holder with no data; onBindViewHolder supplies each group's files
         * through setData.
         */
        val childAdapter: ChildAdapterForRecentFiles = ChildAdapterForRecentFiles(activity, null, listener,listenerOfChild,placeHolders,abRecentTupleItem)

        init {
            binding.recentFileItem.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = childAdapter
            }

            binding.viewAll.setOnClickListener {
                // Looks the group up at tap time, so ad slots in between do not change which
                // group's files are opened.
                val recentIndex = recentIndexForAdapterPosition(bindingAdapterPosition)
                if (recentIndex == -1) return@setOnClickListener
                val items = mRecent?.mValues?.getOrNull(recentIndex) ?: emptyList()
                listener.moreItemsList(items)

                // Track event
                EventTracker.getInstance(activity)
                    .trackEvent("hp_event", mapOf("action" to "view_all_recent_files"))
            }

            // Tapping the row itself sets the same DELETE_SHORTCUT state as the rewarded strip,
            // without opening anything.
            binding.root.setOnClickListener {
                DELETE_SHORTCUT = true
                folderList.map { value ->
                    value.value.isSelected = false
                }
                notifyShortcutRowChanged()
            }
        }
    }

}
