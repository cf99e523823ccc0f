/*
 * Runs the duplicate-finder home screen: rows for photos, videos, music and documents, a hero
 * total over the types checked for scan-all, a similar-photos line and a settings card backed by
 * shared preferences. Each list that DataViewModel emits goes to computeStats. computeStats groups
 * duplicates on the IO dispatcher and stores the duplicate count and bytes in stats. It then
 * redraws that type's row and the hero, plus the similar row for photos. onResume fetches the
 * lists only while refreshOnResume is set; it starts true and is set again on every detail launch.
 * A RESULT_OK from the detail screen clears stats, and the next fetch rebuilds them.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.data.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.runOnMainDispatcher
import com.example.resources.showAdWithId
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.filemanager.pro.databinding.ActivityFilterDuplicateHomeScreenBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import extensions.formatFileSize
import extensions.relativeSizeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Intent extra key for the type id; launchDetail writes the same literal.
 */
const val FilterItem = "filterItem"
/**
 * Type ids used as intent values and as keys of stats, statsJobs and includedTypes. Only the four
 * media ids ever become stats keys here.
 */
const val FilterImage = 198
const val FilterVideo = 199
const val FilterAudio = 200
const val FilterDocuments = 201
const val FilterAll = 202
const val FilterSimilar = 203

/**
 * Process-wide counter. It goes up on every detail launch and is reset to 0 when this screen is
 * left through back.
 */
var filterDuplicateInterstitialAd: Int = 0

// Resolves a theme color attribute, reading the referenced color resource when the theme points at one.
fun Context.fdColor(attrId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attrId, value, true)
    // resourceId is 0 when the attribute holds a literal color, so the raw data is the color
    // itself.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/**
 * Preference file name. The next two keys match the literals launchDetail puts on the intent.
 */
const val FD_PREFS = "fd_prefs"
const val FD_KNOWN_EMPTY = "fd_known_empty"
const val FD_INCLUDED_TYPES = "fd_included_types"

/**
 * Boolean keys inside FD_PREFS, read and written by the extension properties below.
 */
const val KEY_FD_INCLUDE_TINY = "fd_include_tiny"
const val KEY_FD_SAFE_SELECTION = "fd_safe_selection"
const val KEY_FD_BEST_PROTECTED_DISMISSED = "fd_best_protected_dismissed"

// Whether files under 100 KB are included in the results; off by default.
var Context.fdIncludeTinyFiles: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_INCLUDE_TINY, false)
    set(value) {
        // commit = true writes to disk synchronously on the calling thread before returning.
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_INCLUDE_TINY, value) }
    }

// Whether safe selection is on; on by default.
var Context.fdSafeSelection: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_SAFE_SELECTION, true)
    set(value) {
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_SAFE_SELECTION, value) }
    }

// Whether the best-protected hint has been dismissed; not dismissed by default.
var Context.fdBestProtectedHintDismissed: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_BEST_PROTECTED_DISMISSED, false)
    set(value) {
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_BEST_PROTECTED_DISMISSED, value) }
    }

/**
 * All state lives in the activity: stats and statsJobs are keyed by type id, and includedTypes
 * drives the hero total and the scan-all button.
 */
class FilterDuplicateHomeScreen : BaseParentActivityFileManager() {

    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    private val binding by lazy { ActivityFilterDuplicateHomeScreenBinding.inflate(layoutInflater) }

    /**
     * Defaults to true when the AD_SHOW extra is missing or the intent is null.
     */
    private val showAd by lazy { intent?.getBooleanExtra("AD_SHOW", true) ?: true }

    /**
     * Set in onCreate before the observers attach. Every other use is null-safe.
     */
    private var viewModel: DataViewModel? = null


    // Per-type duplicate stats (duplicate count, bytes to recover), keyed by type.
    private val stats = HashMap<Int, Pair<Int, Long>>()
    /**
     * The running computeStats job per type, so a newer list can cancel the older computation.
     */
    private val statsJobs = HashMap<Int, Job>()

    // Types included in scan-all.
    private val includedTypes = mutableSetOf(FilterImage, FilterVideo, FilterAudio, FilterDocuments)

    // Only the newest similar-count request applies; an older one is cancelled.
    private var similarCountJob: Job? = null

    // Opens the detail screen, behind an interstitial when remote config enables it.
    private fun openDetailIntent(type: Int) {
        fun launchDetail() {
            // Makes the next onResume fetch the lists again after the detail screen returns.
            refreshOnResume = true
            filterDuplicateInterstitialAd++
            // Tells the detail screen up front when the known stats show no duplicates.
            val knownEmpty = when (type) {
                // Similar-photo counts are never kept in stats, so emptiness can't be known up
                // front.
                FilterSimilar  -> false
                FilterAll  -> stats.isNotEmpty() &&
                        includedTypes.isNotEmpty() && includedTypes.all { stats[it]?.first == 0 }
                else                   -> stats[type]?.first == 0
            }
            val intent = Intent(this, FilterDuplicateDetailActivity::class.java)
            intent.putExtra("filterItem", type)
            intent.putExtra("fd_known_empty", knownEmpty)
            // Only scan-all carries the type list. toIntArray copies the set, so later toggles
            // don't change the launched intent.
            if (type == FilterAll) {
                intent.putExtra("fd_included_types", includedTypes.toIntArray())
            }
            detailLauncher.launch(intent)
        }
        // Without the placeholder flag the detail opens at once. Otherwise launchDetail runs as
        // the interstitial's callback.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) launchDetail()
        else AdDisplayController.showInterstitialWithFrequency(this) { launchDetail() }
    }

    // A RESULT_OK from the detail screen means files may have changed, so the stats are dropped.
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // With stats empty, renderHero shows "…". The rows are reset to "…" below until the fetch
        // queued by refreshOnResume refills them.
        stats.clear()
        renderHero()
        // Only the four media rows carry meta text; the similar-count line is left as it was.
        val ids = listOf(FilterImage, FilterVideo, FilterAudio, FilterDocuments)
        ids.forEach { metaView(it).text = "…" }
    }

    // Set when the detail screen is opened; onResume then re-fetches.
    private var refreshOnResume = true

    /**
     * observe(this) ties each observer to the activity lifecycle. Every emission recomputes only
     * that type.
     */
    private fun observeDuplicateStats() {
        viewModel?.photos?.observe(this) { computeStats(FilterImage, it) }
        viewModel?.videos?.observe(this) { computeStats(FilterVideo, it) }
        viewModel?.audios?.observe(this) { computeStats(FilterAudio, it) }
        viewModel?.documents?.observe(this) { computeStats(FilterDocuments, it) }
    }

    // Counts duplicates and recoverable bytes for one type off the main thread.
    private fun computeStats(filter: Int, all: List<FileItem>?) {
        // A null list leaves that type's previous stats in place.
        if (all == null) return
        // Read on the main thread before launching, so the job uses the setting in force at
        // request time.
        val includeTiny = fdIncludeTinyFiles
        // The newest request for this type wins.
        statsJobs[filter]?.cancel()
        // If this job is cancelled, withContext throws on return, so a stale result never reaches
        // stats or the views.
        statsJobs[filter] = lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // 102400 bytes is the 100 KB cutoff. For example, a 50,000-byte file is dropped
                // unless tiny files are included.
                val input = if (includeTiny) all else all.filter { it.size >= 102400L }
                val dups = DuplicateFinder.groupsFor(filter, input)
                // The count is the extra copies per group. Groups of 3 and 2 give (3-1)+(2-1)=3.
                // The bytes are the sum of DuplicateFinder.duplicateBytes over the groups.
                Pair(dups.sumOf { it.size - 1 }, dups.sumOf(DuplicateFinder::duplicateBytes))
            }
            // Back on lifecycleScope's main dispatcher, so stats writes and view updates stay on
            // the main thread.
            stats[filter] = result
            renderTypeRow(filter)
            renderHero()
            // The similar-photo line is refreshed only from the photo list.
            if (filter == FilterImage) renderSimilarRow(all)
        }
    }

    private fun setListeners() {
        // The counter is reset first because onBackPressed may only collapse the settings card and
        // return.
        binding.backkIcon.setOnClickListener { filterDuplicateInterstitialAd = 0;onBackPressed() }

        // Each row logs its own analytics event name, then opens the detail screen for its type.
        binding.llPhotos.setOnClickListener { openDetail(FilterImage, "photos") }
        binding.llVideos.setOnClickListener { openDetail(FilterVideo, "videos") }
        binding.llMusic.setOnClickListener { openDetail(FilterAudio, "music") }
        binding.llDocument.setOnClickListener { openDetail(FilterDocuments, "documents") }
        binding.llSimilarPhotos.setOnClickListener { openDetail(FilterSimilar, "similar_photos") }

        // Check taps toggle a type in or out of scan-all.
        listOf(
            binding.fdCheckPhotosTap to FilterImage,
            binding.fdCheckVideosTap to FilterVideo,
            binding.fdCheckMusicTap  to FilterAudio,
            binding.fdCheckDocsTap   to FilterDocuments
        ).forEach { (view, filter) ->
            view.setOnClickListener {
                // remove returns false when the type was absent, and then it is added. One tap
                // always flips membership.
                if (!includedTypes.remove(filter)) includedTypes.add(filter)
                renderChecks()
                renderHero()
            }
        }

        binding.fdClearAll.setOnClickListener {
            // A partial selection is cleared as well; all four come back only from an empty set.
            // This matches the label that renderChecks sets.
            if (includedTypes.isEmpty()) includedTypes.addAll(
                listOf(FilterImage, FilterVideo, FilterAudio, FilterDocuments)
            ) else includedTypes.clear()
            renderChecks()
            renderHero()
        }

        // Tappable only while includedTypes is non-empty, because renderHero disables the button
        // otherwise.
        binding.fdScanAll.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this, "FilterDuplicate_Category", "Click_On", "scan_all", false)
            openDetailIntent(FilterAll)
        }
    }

    private fun openDetail(filter: Int, event: String) {
        AnalyticsHelper.logEventWithParam(this, "FilterDuplicate_Category", "Click_On", event, false)
        openDetailIntent(filter)
    }

    // Sums the selected types into the hero size and the highlighted duplicate-count line;
    // shows "…" until any stats have arrived.
    private fun renderHero() {
        // Included types without stats add nothing. Example: included {Image, Video}, Image=(3, 5
        // MB), Video not computed gives 3 duplicates and 5 MB.
        val selected = includedTypes.mapNotNull { stats[it] }
        // ready turns true as soon as any type has stats, even one that isn't included. Then the
        // hero can show 0.
        val ready = stats.isNotEmpty()
        val groups = selected.sumOf { it.first }
        val bytes = selected.sumOf { it.second }
        binding.fdHeroSize.text = if (ready) formatFileSize(bytes).relativeSizeSpan(0.52f) else "…"
        if (ready) {
            val count = groups.toString()
            val text = getString(R.string.fd_duplicates_found, count)
            // Highlight the count in the accent color and bold.
            val span = SpannableStringBuilder(text)
            // start is -1 when the count text isn't found in the string, and then no span is
            // applied.
            val start = text.indexOf(count)
            if (start >= 0) {
                span.setSpan(ForegroundColorSpan(fdColor(CommonsR.attr.accentColor)), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(StyleSpan(Typeface.BOLD), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.fdHeroFiles.text = span
        } else binding.fdHeroFiles.text = ""
        // Scan-all is dimmed to 40% and disabled when no type is selected.
        val scannable = includedTypes.isNotEmpty()
        binding.fdScanAll.isEnabled = scannable
        binding.fdScanAll.alpha = if (scannable) 1f else 0.4f
    }

    // Shows how many similar photos could be removed; hidden while the similar-photo snapshot is empty.
    private fun renderSimilarRow(photos: List<FileItem>) {
        // An empty snapshot hides the line and skips the count entirely.
        if (SimilarPhotoFinder.snapshot().isEmpty()) {
            binding.fdSimilarCount.isVisible = false
            return
        }
        // Only the newest photo list's count is kept.
        similarCountJob?.cancel()
        similarCountJob = lifecycleScope.launch {
            // Grouping is CPU work, so it runs on the Default dispatcher rather than IO.
            val count = withContext(Dispatchers.Default) {
                val candidates = photos.filter(SimilarPhotoFinder::isCandidate)
                // Extra copies per group, e.g. groups of 4 and 2 give 3+1=4.
                SimilarPhotoFinder.groups(candidates, SimilarPhotoFinder.snapshot()).sumOf { it.size - 1 }
            }
            binding.fdSimilarCount.isVisible = count > 0
            if (count > 0) binding.fdSimilarCount.text = getString(R.string.fd_similar_found, count)
        }
    }

    /**
     * Any id other than photos, videos or music maps to the documents check.
     */
    private fun checkView(filter: Int): ImageView = when (filter) {
        FilterImage -> binding.fdCheckPhotos
        FilterVideo -> binding.fdCheckVideos
        FilterAudio -> binding.fdCheckMusic
        else          -> binding.fdCheckDocs
    }

    private fun renderChecks() {
        listOf(FilterImage, FilterVideo, FilterAudio, FilterDocuments).forEach { filter ->
            checkView(filter).setImageResource(
                if (includedTypes.contains(filter)) R.drawable.ic_fd_checkbox_on
                else R.drawable.ic_fd_checkbox_off
            )
        }
        // The label reads select-all only when nothing is included, matching fdClearAll's branch.
        binding.fdClearAll.text = getString(
            if (includedTypes.isEmpty()) R.string.fd_select_all else R.string.fd_deselect_all
        )
    }

    /**
     * Same fallback as checkView: any other id maps to the documents meta line.
     */
    private fun metaView(filter: Int): TextView = when (filter) {
        FilterImage -> binding.fdMetaPhotos
        FilterVideo -> binding.fdMetaVideos
        FilterAudio -> binding.fdMetaMusic
        else          -> binding.fdMetaDocs
    }

    /**
     * Three states: not computed ("…"), zero duplicates, or the count with its formatted size.
     */
    private fun renderTypeRow(filter: Int) {
        val s = stats[filter]
        metaView(filter).text = when {
            s == null   -> "…"   // not computed yet
            s.first == 0 -> getString(R.string.fd_no_duplicates_yet)
            else        -> getString(R.string.fd_files_size, s.first, formatFileSize(s.second))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so inflated views pick it up.
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadBannerAdRectAngle()
        // The interstitial id is resolved through runOnMainDispatcher and shown only when showAd
        // is true.
        if (showAd) lifecycleScope.launch {
            val id = runOnMainDispatcher { RemoteConfigUtils.getFilterDuplicateInterstitialId(this@FilterDuplicateHomeScreen) }
            showAdWithId(this@FilterDuplicateHomeScreen, id, null)
        }
        resumeAndShowAd()
        // The ViewModel must exist before observeDuplicateStats. Lists it already holds are
        // delivered to the new observers once the activity starts.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        observeDuplicateStats()
        setListeners()
        setupSettingsCard()
        renderChecks()
        // stats is still empty here, so the hero starts at "…" with scan-all enabled.
        renderHero()
    }

    override fun onResume() {
        super.onResume()
        // Switches are re-read from preferences on every resume.
        syncSettingsSwitches()
        updateSettingsBtnState(binding.fdSettingsCard.isVisible)
        // refreshOnResume starts true, so the first resume also triggers the initial fetch.
        if (refreshOnResume) {
            refreshOnResume = false
            startFetches()
        }
    }

    // Brings both switches in line with the saved settings and (re)attaches their listeners.
    private fun syncSettingsSwitches() {
        // Detach listeners so setting isChecked doesn't re-fire them.
        binding.fdSwitchSafeSelection.setOnCheckedChangeListener(null)
        binding.fdSwitchTinyFiles.setOnCheckedChangeListener(null)
        // Safe to set now: both listeners were detached just above.
        binding.fdSwitchSafeSelection.isChecked = fdSafeSelection
        binding.fdSwitchTinyFiles.isChecked = fdIncludeTinyFiles
        binding.fdSwitchSafeSelection.setOnCheckedChangeListener { _, checked ->
            fdSafeSelection = checked
        }
        // Toggling tiny files recomputes stats from the lists already held, so counts update
        // before the fetch completes.
        binding.fdSwitchTinyFiles.setOnCheckedChangeListener { _, checked ->
            fdIncludeTinyFiles = checked
            // Recompute every type's counts from the cached lists, then re-fetch.
            viewModel?.photos?.value?.let { computeStats(FilterImage, it) }
            viewModel?.videos?.value?.let { computeStats(FilterVideo, it) }
            viewModel?.audios?.value?.let { computeStats(FilterAudio, it) }
            viewModel?.documents?.value?.let { computeStats(FilterDocuments, it) }
            // The fetch emits fresh lists, and computeStats then runs again through the observers.
            startFetches()
        }
    }

    /**
     * Each call fills a DataViewModel list that observeDuplicateStats watches.
     */
    private fun startFetches() {
        viewModel?.fetchImages(this)
        viewModel?.fetchVideos(this, true)
        viewModel?.fetchAudios(this, true)
        viewModel?.fetchDocuments(this)
    }

    // Settings button with a collapsible settings card.
    private fun setupSettingsCard() {
        syncSettingsSwitches()
        // Tapping the whole row toggles its switch.
        binding.fdRowSafeSelection.setOnClickListener { binding.fdSwitchSafeSelection.toggle() }
        // toggle fires the switch's listener, so row taps save the setting just like switch taps.
        binding.fdRowTinyFiles.setOnClickListener { binding.fdSwitchTinyFiles.toggle() }
        updateSettingsBtnState(isExpanded = binding.fdSettingsCard.isVisible)
        binding.fdSettingsBtn.setOnClickListener {
            // The new state is the opposite of the card's current visibility.
            val opening = !binding.fdSettingsCard.isVisible
            // Switches are re-synced before the card shows, in case the preferences changed while
            // it was hidden.
            if (opening) syncSettingsSwitches()
            // Animates the card's show or hide over 200 ms.
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition().setDuration(200L))
            binding.fdSettingsCard.isVisible = opening
            updateSettingsBtnState(opening)
        }
    }

    // Expanded: mint background and accent tint; collapsed: plain background and icon tint.
    private fun updateSettingsBtnState(isExpanded: Boolean) {
        if (isExpanded) {
            binding.fdSettingsBtn.setBackgroundResource(R.drawable.bg_fd_circle_mint_tap)
            binding.fdSettingsIcon.setColorFilter(fdColor(CommonsR.attr.accentColor))
        } else {
            binding.fdSettingsBtn.setBackgroundResource(R.drawable.bg_fd_circle_button_tap)
            binding.fdSettingsIcon.setColorFilter(fdColor(CommonsR.attr.iconColor))
        }
    }

    override fun onBackPressed() {
        // An open settings card absorbs the back press and collapses instead of leaving the
        // screen.
        if (binding.fdSettingsCard.isVisible) {
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition().setDuration(200L))
            binding.fdSettingsCard.isVisible = false
            updateSettingsBtnState(false)
            return
        }
        super.onBackPressed()
        // Reached only when the screen is actually being left.
        filterDuplicateInterstitialAd = 0
    }
}
