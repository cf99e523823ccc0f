package com.simplemobiletools.filemanager.pro

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldarex.hiderx.R as HiderxR
import com.example.resources.AdDisplayController
import com.example.resources.R as ResourcesR
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateFragmentBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import activities.SimpleActivity
import shareit.sharekar.midrop.easyshare.copydata.R as CopyDataR
import extensions.formatFileSize
import extensions.humanizePath

class FilterDuplicateFragment : Fragment() {

    var mView: View? = null
    private var binding: FilterDuplicateFragmentBinding? = null
    private var baseSimpleActivity: SimpleActivity? = null
    var viewModel: DataViewModel? = null

    var mainAdapter: FilterDuplicateAdapter? = null

    // The type the user picked from the dropdown (198..201, or 202 for all files).
    private var currentType: Int = FilterImage

    // The data types actually being scanned (and grouped). Just [currentType], or several for all files.
    private var activeTypes: List<Int> = emptyList()

    // Backs the dropdown "Show: All" state: came from the All Files entry.
    private var openedFromAll: Boolean = false

    // Data types that haven't delivered a (non-null) result yet. Empty = scan complete.
    private val pendingTypes = LinkedHashSet<Int>()

    // Dedupe the analytics event once results are actually delivered.
    private var duplicateDetectedTracked = false

    // Per requested type: the rebuilt duplicate groups and the raw scanned file count.
    private val typeGroups = LinkedHashMap<Int, List<ArrayList<ListItem>>>()
    private val rawCounts = HashMap<Int, Int>()

    // Per-group selection, keyed by group key; survives rebuilds.
    private val selection = HashMap<String, Boolean>()
    private var groupsUi = ArrayList<DuplicateGroupUi>()

    private var sortMode = SORT_SAVING

    // Similar mode: perceptual-hash grouping of photos (same lifecycle as exact mode)
    private var similarMode = false
    private var similarGroups = ArrayList<ArrayList<ListItem>>()

    @Volatile internal var similarHashed = 0
    @Volatile private var similarTotal = 0
    @Volatile internal var similarCurrentPath = ""
    private var similarJob: Job? = null

    // The progress screen card — only for the full scan (all files) and for similar mode.
    private var scanUiEnabled = false
    private var scanJob: Job? = null
    private var isScanPaused = false

    // Single-flight rebuilds: every new rebuild cancels the previous one.
    private var rebuildJob: Job? = null

    // Known to be empty up front: skip the scan card and show the empty state.
    private var isKnownEmpty = false

    // Per-type grouping jobs still in flight.
    private val groupingJobs = HashMap<Int, Job>()

    private var successShowing = false
    private var successBackCallback: OnBackPressedCallback? = null

    // Set only by "Review remaining". Applied the next time every pending type has finished
    // loading (in rebuild()), since groups of a type that is still loading don't exist yet.
    private var reviewRemainingRequested = false

    private var scanGeneration = 0
    private var safeSelectionEnabled = true

    // Shows the scan card and drives its ring until every type is in and the minimum scan time has passed.
    private fun beginScanUi() {
        scanJob?.cancel()
        scanJob = null
        val b = binding ?: return
        if (!scanUiEnabled) {
            b.fdStateScanning.visibility = View.GONE
            syncAdVisibility()
            return
        }
        b.fdStateScanning.animate().cancel()
        b.fdStateScanning.alpha = 1f
        b.fdStateScanning.visibility = View.VISIBLE
        b.fdScanRing.reset()
        renderScanStats()
        syncAdVisibility()
        scanJob = viewLifecycleOwner.lifecycleScope.launch {
            val start = SystemClock.elapsedRealtime()
            val typeCount = activeTypes.size.coerceAtLeast(1)
            var pausedMs = 0L
            while (true) {
                if (isScanPaused) {
                    // Paused time doesn't count towards the scan time.
                    val pauseStart = SystemClock.elapsedRealtime()
                    while (isScanPaused && isActive) {
                        delay(100L)
                    }
                    // Only the unpaused time feeds elapsed, so pausing stretches the minimum scan
                    // time rather than using it up.
                    pausedMs += SystemClock.elapsedRealtime() - pauseStart
                }
                val elapsed = SystemClock.elapsedRealtime() - start - pausedMs
                // Exit only once every type has delivered and its groups are built. With groups found, the card also stays
                // up until MIN_SCAN_MS of unpaused time has passed. With nothing found it exits at
                // once, so an empty result never waits out the minimum time.
                if (pendingTypes.isEmpty() && rebuildJob?.isActive != true && (groupsUi.isEmpty() || elapsed >= MIN_SCAN_MS)) break
                val timeProgress = (elapsed.toFloat() / MIN_SCAN_MS).coerceAtMost(1f)
                val workProgress = if (similarMode) {
                    val hashed = similarHashed
                    val total = similarTotal
                    // Before the similar pass has counted its candidates, total is 0, so a fixed
                    // 5% is shown instead of dividing by zero.
                    if (total > 0) (hashed.toFloat() / total).coerceAtMost(1f) else 0.05f
                } else {
                    (typeCount - pendingTypes.size + 0.95f) / typeCount
                }
                // The ring shows the smaller of time and work progress. Fast work still takes
                // MIN_SCAN_MS to fill the ring, and slow work holds the ring back.
                binding?.fdScanRing?.setProgressNow(min(timeProgress, workProgress))
                renderScanStats()
                delay(SCAN_TICK_MS)
            }
            // With no groups, the ring jumps to full and the card fades without the finish
            // animation or hold. The empty state then shows as soon as hideScanUi's fade ends.
            if (groupsUi.isEmpty()) {
                binding?.fdScanRing?.setProgressNow(1f)
                renderScanStats()
                if (!isAdded) return@launch
                hideScanUi()
                return@launch
            }
            binding?.fdScanRing?.animateTo(1f, SCAN_FINISH_MS)
            renderScanStats()
            binding?.fdScanPath?.text = context?.getString(R.string.fd_scan_finished) ?: ""
            // Waits for the 700 ms finish animation plus the 1 s hold before fading the card out.
            delay(SCAN_HOLD_MS + SCAN_FINISH_MS)
            if (!isAdded) return@launch
            hideScanUi()
        }
    }

    internal suspend fun buildGroups(
        snapshot: List<Pair<Int, List<ArrayList<ListItem>>>>,
        mode: Int,
        selectionSnapshot: Map<String, Boolean>,
    ): ArrayList<DuplicateGroupUi> {
        val list = ArrayList<DuplicateGroupUi>()
        for ((type, groups) in snapshot) {
            for (items in groups) {
                // Bail at the next group when a newer rebuild (or screen teardown) cancels this one, so a
                // stale pass neither churns CPU across a large group list nor publishes late state.
                currentCoroutineContext().ensureActive()
                if (items.isEmpty()) continue
                val best = DuplicateFinder.bestIndex(items)
                // A group whose best index falls outside its list is dropped rather than risking
                // an out-of-range read.
                if (best !in items.indices) continue
                // The group key is the best file's path plus the copy count. A group that loses or
                // gains a copy gets a new key, so its old selection no longer applies and it falls
                // back to the default.
                val key = "${items[best].path}|${items.size}"
                var total = 0L
                // Long.MIN_VALUE guarantees the first file's timestamp replaces it. Non-empty
                // groups are guaranteed by the check above.
                var newest = Long.MIN_VALUE
                for (f in items) {
                    total += f.size
                    if (f.modified > newest) newest = f.modified
                }
                list.add(
                    DuplicateGroupUi(
                        type,
                        items,
                        best,
                        total - items[best].size,
                        newest,
                        key,
                        selectionSnapshot[key] ?: (!similarMode && safeSelectionEnabled),
                        similarMode,
                    ),
                )
            }
        }

        when (mode) {
            SORT_NEWEST -> list.sortByDescending { it.newest }
            SORT_COPIES -> list.sortByDescending { it.items.size }
            else -> list.sortByDescending { it.dupBytes }
        }
        return list
    }

    // The per-group review sheet for the group the user opened.
    private fun buildReviewSheet(
        act: SimpleActivity,
        g: DuplicateGroupUi,
        cleaned: (String, Int, Boolean) -> Unit,
    ): BottomSheetFdGroupGrid = BottomSheetFdGroupGrid().also { s ->
        s.baseSimpleActivity = act
        s.listDuplicate = g.items
        s.bestIndex = g.bestIndex
        s.groupType = g.type
        // Similar groups are never preselected for deletion, whatever the safe-selection setting.
        s.preselectVictims = !g.isSimilar && safeSelectionEnabled
        s.isSimilar = g.isSimilar
        s.callback = cleaned
    }

    // Kick off a fresh fetch for every active type. Results arrive per type through onTypeData().
    private fun fetchActive() {
        val ctx = context ?: return
        for (t in activeTypes) when (t) {
            // Only the four data types are fetched. Any other value in activeTypes has no source
            // and would never leave pendingTypes.
            FilterImage -> viewModel?.fetchImages(ctx)
            FilterVideo -> viewModel?.fetchVideos(ctx, true)
            FilterAudio -> viewModel?.fetchAudios(ctx, true)
            FilterDocuments -> viewModel?.fetchDocuments(ctx)
        }
    }

    private fun hideCleanSuccess() {
        successShowing = false
        // Disabling the callback hands back presses back to the activity.
        successBackCallback?.isEnabled = false
        val b = binding ?: return
        b.fdStateSuccess.animate().cancel()
        b.fdStateSuccess.visibility = View.GONE
        b.fdStateSuccess.alpha = 1f
        // Restore the button "Review remaining" may have disabled.
        b.fdReviewRemaining.isEnabled = true
        b.fdReviewRemaining.alpha = 1f
        renderBottomBar()
        syncAdVisibility()
    }

    private fun hideScanUi() {
        val overlay = binding?.fdStateScanning ?: return
        overlay.animate()
            .alpha(0f)
            .setDuration(SCAN_FADE_MS)
            .withEndAction {
                overlay.visibility = View.GONE
                overlay.alpha = 1f
                // This is cleared only once the fade ends. Until then the bottom bar and the ad
                // stay hidden.
                scanUiEnabled = false
                renderBottomBar()
                syncAdVisibility()
                // The list or empty state, which render() kept hidden behind the card, is revealed
                // once the card has faded.
                render() // reveal list/empty state behind fade-out
            }
            .start()
    }

    private fun onCleaned(size: String, count: Int, inBin: Boolean) {
        if (!isAdded) return
        refetchActive()
        showCleanSuccess(size, count, inBin)
    }

    // The bottom bar's CTA: one aggregated review sheet over every selected group's files.
    // Each group's best index is remapped to its position in the concatenated list.
    private fun onReviewCleanClick() {
        val act = baseSimpleActivity ?: return
        val selected = groupsUi.filter { it.selected }
        // Guard so it can't open an empty sheet.
        if (selected.isEmpty()) return

        // Each selected group contributes its own best file (pre-starred in the sheet).
        val items = ArrayList<ListItem>()
        val bestSet = HashSet<Int>()
        for (g in selected) {
            g.items.forEachIndexed { i, file ->
                if (i == g.bestIndex) bestSet.add(items.size)
                items.add(file)
            }
        }
        // When every selected group holds only its best file, there is nothing to delete, so no
        // sheet opens.
        if (items.size <= bestSet.size) return // every selected group has nothing to delete

        showReviewSheet(
            act,
            BottomSheetDuplicateReview().also { s ->
                s.baseSimpleActivity = act
                s.listDuplicate = items
                s.bestSet = bestSet
                s.preselectVictims = !similarMode && safeSelectionEnabled
                s.isSimilar = similarMode
                s.callback = { size, count, inBin ->
                    activity?.setResult(Activity.RESULT_OK)
                    if (!RemoteConfigUtils.isPlaceholderEnabled(act)) {
                        showCleanAd { onCleaned(size, count, inBin) }
                    } else {
                        onCleaned(size, count, inBin)
                        filterDuplicateInterstitialAd++
                    }
                }
            },
        )
    }

    private fun onTypeData(type: Int, files: List<ListItem>?) {
        // Only a non-null result for an active type counts; an empty list is real data.
        if (files == null || type !in activeTypes) return

        if (similarMode) {
            // Similar works on photos only — other types are ignored.
            if (type == FilterImage) {
                // In similar mode only the raw photo count is kept here. Groups come from
                // startSimilarPass().
                rawCounts[type] = files.size
                startSimilarPass(files)
            }
            return
        }

        // Exact mode: group this type off the main thread.
        val generation = scanGeneration
        val app = context?.applicationContext ?: return
        // A newer result for the same type replaces any grouping still in flight for it.
        groupingJobs[type]?.cancel()
        groupingJobs[type] = viewLifecycleOwner.lifecycleScope.launch {
            val includeTiny = withContext(Dispatchers.IO) { app.includeTinyFiles() }
            val groups = withContext(Dispatchers.Default) {
                DuplicateFinder.buildTypeGroups(includeTiny, files, type)
            }
            // A type switch / re-scan bumps the generation; a stale pass must not write its dead type back in.
            if (!isAdded || binding == null || generation != scanGeneration || type !in activeTypes) {
                return@launch
            }
            // A real group clears the "known empty" hint, so render() stops forcing the empty
            // state.
            if (groups.isNotEmpty()) isKnownEmpty = false
            rawCounts[type] = files.size
            typeGroups[type] = groups
            // A type counts as done only after its groups are stored. The bottom bar and the scan
            // card wait on pendingTypes emptying.
            pendingTypes.remove(type)
            rebuild()
        }
    }

    private fun rebuild() {
        if (binding == null) return
        // typeGroups / each type's group lists are owned by the main thread; snapshot them so
        // the build can run off it.
        val snapshot: List<Pair<Int, List<ArrayList<ListItem>>>> = if (similarMode) {
            // Similar mode has one pseudo-type: all similar groups are filed under images.
            listOf(FilterImage to similarGroups)
        } else {
            // Types whose grouping hasn't finished are skipped, so partial results can be built
            // and shown as they arrive.
            activeTypes.mapNotNull { type -> typeGroups[type]?.let { type to it } }
        }
        val sort = sortMode
        val generation = scanGeneration
        // Detach selection state from the map, so a mid-rebuild toggle by the user
        // lands in `selection` for the *next* rebuild instead of being lost with a replaced list.
        val selectionSnapshot = HashMap(selection)
        // Only the latest rebuild counts: cancel any still-running one.
        rebuildJob?.cancel()
        rebuildJob = viewLifecycleOwner.lifecycleScope.launch {
            val built = withContext(Dispatchers.Default) {
                buildGroups(snapshot, sort, selectionSnapshot)
            }
            // startScan() bumps scanGeneration, and a rebuild started before that must not
            // overwrite the new scan's empty list.
            if (!isAdded || binding == null || generation != scanGeneration) return@launch
            groupsUi = built
            // Apply "Review remaining" the moment every pending type has finished — the just-built
            // groups are now valid — then render so the bar actually shows.
            if (reviewRemainingRequested && pendingTypes.isEmpty()) {
                for (g in groupsUi) {
                    g.selected = true
                    selection[g.key] = true
                }
                reviewRemainingRequested = false
            }
            render()
            // Once a waiting "Review remaining" has been applied (its button is still disabled),
            // close the success screen so the selected groups can be reviewed.
            if (successShowing && pendingTypes.isEmpty() && !reviewRemainingRequested &&
                binding?.fdReviewRemaining?.isEnabled == false
            ) {
                hideCleanSuccess()
            }
        }
    }

    private fun refetchActive() {
        // A re-fetch after cleaning keeps the current scanGeneration, so grouping passes already
        // in flight are still accepted. Selections are dropped because the cleaned groups' keys
        // change anyway.
        pendingTypes.clear()
        pendingTypes.addAll(activeTypes)
        typeGroups.clear()
        rawCounts.clear()
        selection.clear()
        // The list is emptied at once so deleted files don't stay on screen until the new data
        // arrives.
        groupsUi = ArrayList()
        mainAdapter?.submit(groupsUi)
        renderBottomBar()
        fetchActive()
    }

    private fun render() {
        val b = binding ?: return
        val adapter = mainAdapter ?: (activity as? SimpleActivity)?.let {
            FilterDuplicateAdapter(it, groupsUi, ::fixedFolderClick, ::toggleGroup).also { created ->
                mainAdapter = created
                b.duplicateItemsList.setHasFixedSize(true)
                b.duplicateItemsList.setItemViewCacheSize(12)
                b.duplicateItemsList.adapter = created
            }
        } ?: return
        // Reuse the one adapter for every rebuild.
        adapter.submit(groupsUi)
        val done = pendingTypes.isEmpty()
        val reclaimable = groupsUi.sumOf { it.dupBytes }
        b.fragmentTitle.setText(if (similarMode) R.string.fd_similar_results else R.string.fd_duplicate_results)
        b.fdZrpTitle.setText(if (similarMode) R.string.fd_similar_none else R.string.fd_no_duplicates_title)
        b.fdZrpSub.setText(if (similarMode) R.string.fd_similar_none_sub else R.string.fd_no_duplicates_sub)
        renderBottomBar()
        // The spinner shows only while nothing is loaded yet, no empty hint was given, and the
        // scan card isn't covering the screen.
        val showLoading = !done && groupsUi.isEmpty() && !isKnownEmpty && !scanUiEnabled
        // The "known empty" hint shows the empty state even before any type has loaded.
        val showEmpty = (done || isKnownEmpty) && groupsUi.isEmpty()

        if (showLoading) {
            // Keep all result chrome hidden until the finished duplicate set is ready.
            b.fdLoadingContainer.visibility = View.VISIBLE
            b.zrpFileFilterDuplicate.visibility = View.GONE
            b.duplicateItemsList.visibility = View.GONE
            b.fdContentContainer.visibility = View.GONE
            b.fdResultsSub.visibility = View.GONE
        } else if (showEmpty) {
            b.fdLoadingContainer.visibility = View.GONE
            b.zrpFileFilterDuplicate.visibility = View.VISIBLE
            b.duplicateItemsList.visibility = View.GONE
            b.fdContentContainer.visibility = View.VISIBLE
            // The app bar in the empty state shows only when the type filter is available, so the
            // user can still switch type.
            b.fdAppbar.visibility = if (openedFromAll) View.VISIBLE else View.GONE
            if (openedFromAll) b.fdAppbar.setExpanded(true, false)
            b.fdSortControls.visibility = View.GONE
            b.fdResultsSub.visibility = View.GONE
        } else {
            b.fdLoadingContainer.visibility = View.GONE
            b.zrpFileFilterDuplicate.visibility = View.GONE
            b.duplicateItemsList.visibility = View.VISIBLE
            b.fdContentContainer.visibility = View.VISIBLE
            b.fdAppbar.visibility = View.VISIBLE
            b.fdSortControls.visibility = View.VISIBLE
            b.fdResultsSub.visibility = View.VISIBLE
            b.fdResultsSub.text = getString(
                if (similarMode) R.string.fd_similar_sub else R.string.fd_results_sub,
                groupsUi.size,
                reclaimable.formatFileSize(),
            )
            if (groupsUi.isNotEmpty()) trackDuplicateDetected()
        }
        syncAdVisibility()
    }

    private fun renderBottomBar() {
        val b = binding ?: return
        val selected = groupsUi.filter { it.selected }
        // "All selected" mirrors the tap handler exactly: a non-empty list whose every group is on.
        val allSelected = groupsUi.isNotEmpty() && groupsUi.all { it.selected }
        b.fdClearSelection.setImageResource(
            if (allSelected) R.drawable.ic_fd_checkbox_on else R.drawable.ic_fd_checkbox_off
        )
        b.fdClearSelection.contentDescription = if (allSelected) {
            getString(R.string.fd_deselect_all)
        } else {
            getString(R.string.fd_select_all)
        }
        // The bar stays hidden until every type has loaded, and while the scan card or the success
        // screen covers the list.
        val showBar = pendingTypes.isEmpty() && selected.isNotEmpty() && !scanUiEnabled && !successShowing
        b.fdBottomBar.visibility = if (showBar) View.VISIBLE else View.GONE

        if (!showBar) return
        b.fdBarTitle.text = getString(R.string.fd_groups_selected_n, selected.size)
        b.fdBarSub.text = getString(R.string.fd_estimated_saving, selected.sumOf { it.dupBytes }.formatFileSize())
    }

    private fun renderModeSwitch() {
        val b = binding ?: return
        val primary = requireContext().fdColor(CommonsR.attr.fdColorActive)
        val accent = requireContext().fdColor(CommonsR.attr.fdColorMuted)
        b.fdModeExact.setBackgroundResource(if (similarMode) R.drawable.bg_fd_segment_off else R.drawable.bg_fd_segment_on)
        b.fdModeSimilar.setBackgroundResource(if (similarMode) R.drawable.bg_fd_segment_on else R.drawable.bg_fd_segment_off)
        b.fdModeExactText.setTextColor(if (similarMode) accent else primary)
        b.fdModeExactIcon.setColorFilter(if (similarMode) accent else primary)
        b.fdModeSimilarText.setTextColor(if (similarMode) primary else accent)
        b.fdModeSimilarIcon.setColorFilter(if (similarMode) primary else accent)

        // The type filter exists only for the All Files entry, and never in similar mode, which is
        // photos-only.
        val visible = openedFromAll && !similarMode
        b.fdTypeFilterContainer.visibility = if (visible) View.VISIBLE else View.GONE
        // Disable (faded) the type filter whenever similar mode is selected.
        b.fdTypeDropdown.isEnabled = visible
        b.fdTypeDropdown.alpha = if (similarMode) 0.5f else 1f
        b.fdFilterBtn.isEnabled = visible
        b.fdFilterBtn.alpha = if (similarMode) 0.5f else 1f
        b.fdSimilarNote.visibility = if (similarMode) View.VISIBLE else View.GONE
    }

    private fun renderScanStats() {
        val b = binding ?: return
        if (similarMode) {
            b.fdScanTitle.setText(R.string.fd_comparing_photos)
            b.fdScanCopyText.setText(R.string.fd_similar_scan_copy)
            b.fdScanFilesLabel.setText(R.string.fd_photos_compared)
            b.fdScanFiles.text = similarHashed.toString()
            b.fdScanGroups.text = similarGroups.size.toString()
            b.fdScanPath.text = similarCurrentPath.ifEmpty { scanLocationLabel(FilterImage) }
        } else {
            b.fdScanTitle.setText(R.string.fd_finding_groups)
            b.fdScanCopyText.setText(R.string.fd_scan_copy)
            b.fdScanFilesLabel.setText(R.string.fd_files_checked)
            // The sum is limited to active types so that counts left over from a previous type
            // selection can't inflate it.
            b.fdScanFiles.text = rawCounts.filterKeys { it in activeTypes }.values.sum().toString()
            b.fdScanGroups.text = groupsUi.size.toString()
            // The label names the first active type still loading, in activeTypes order.
            val pendingIndex = activeTypes.indexOfFirst { it in pendingTypes }
            b.fdScanPath.text = if (pendingIndex >= 0) {
                scanLocationLabel(activeTypes[pendingIndex])
            } else {
                getString(R.string.fd_scan_finished)
            }
        }
    }

    private fun scanLocationLabel(type: Int): String {
        // This is only a display label built from resource strings. It is not a real filesystem
        // path.
        return "/" + getString(R.string.internal_storage) + "/" + typeLabel(type)
    }

    private fun setMode(similar: Boolean) {
        if (similarMode == similar) return
        similarMode = similar
        // Similar mode is photos-only: snap the type filter back to images.
        if (similar) currentType = FilterImage
        // A known-empty hint from the other mode doesn't apply to this one.
        isKnownEmpty = false
        selection.clear()
        typeGroups.clear()
        // The old mode's similar groups are dropped so the first rebuild can't show them.
        similarGroups = ArrayList()
        startScan()
    }

    private fun setSort(mode: Int) {
        if (sortMode == mode) return
        sortMode = mode
        // The sort mode is stored even without a view, but the chips and the list update only when
        // binding exists.
        val b = binding ?: return
        listOf(b.fdSortSaving to SORT_SAVING, b.fdSortCopies to SORT_COPIES, b.fdSortNewest to SORT_NEWEST).forEach { (v, m) ->
            val on = m == mode
            v.setBackgroundResource(if (on) R.drawable.bg_fd_chip_on_tap else R.drawable.bg_fd_chip_off_tap)
            v.setTextColor(requireContext().fdColor(if (on) CommonsR.attr.fdColorActive else CommonsR.attr.fdColorChip))
        }
        rebuild()
    }

    // Shows the post-clean ad, then runs onDone.
    private fun showCleanAd(onDone: () -> Unit) {
        FdCleanAd.show(activity) { shown ->
            if (shown) {
                // The counter is bumped only when an ad was actually shown.
                filterDuplicateInterstitialAd++
            } else {
                // No ad was shown: tell the detail activity to skip its back-press ad.
                (activity as? FilterDuplicateDetailActivity)?.skipBackPressAd = true
            }
            onDone()
        }
    }

    private fun showCleanSuccess(size: String, count: Int, inBin: Boolean) {
        val b = binding ?: return
        b.deleteFilesSize.text = size
        b.fdSuccessCount.text = count.toString()
        b.fdSuccessSub.setText(
            if (inBin) R.string.fd_success_sub_bin else R.string.fd_success_sub_deleted,
        )
        b.fdBinBanner.visibility = if (inBin) View.VISIBLE else View.GONE

        // Re-enable before every show so the button starts enabled.
        b.fdReviewRemaining.isEnabled = true
        b.fdReviewRemaining.alpha = 1f
        b.fdReviewRemaining.setOnClickListener {
            if (pendingTypes.isNotEmpty()) {
                // Other active types are still loading, so their groups aren't built yet. Record the
                // intent and disable the button; rebuild() selects everything once they are in.
                reviewRemainingRequested = true
                b.fdReviewRemaining.isEnabled = false
                b.fdReviewRemaining.alpha = 0.55f
            } else {
                // Everything is loaded: select every group, then close the success screen.
                for (g in groupsUi) {
                    g.selected = true
                    selection[g.key] = true
                }
                mainAdapter?.notifyDataSetChanged()
                hideCleanSuccess()
            }
        }
        b.okFilter.setOnClickListener {
            // Finish, through the interstitial when enabled.
            val act = activity ?: return@setOnClickListener
            if (!RemoteConfigUtils.isPlaceholderEnabled(act)) {
                act.finish()
            } else {
                AdDisplayController.showInterstitialWithFrequency(act) {
                    act.finish()
                }
            }
        }

        successShowing = true
        successBackCallback?.isEnabled = true
        b.fdStateSuccess.animate().cancel()
        b.fdStateSuccess.alpha = 0f
        b.fdStateSuccess.visibility = View.VISIBLE
        b.fdStateSuccess.animate().alpha(1f).setDuration(SCAN_FADE_MS).start()
        renderBottomBar()
        syncAdVisibility()
    }

    private fun showReviewSheet(act: SimpleActivity, sheet: DialogFragment) {
        // Never show a sheet over a finishing or destroyed host, or after its state was saved.
        if (act.isDestroyed || act.isFinishing) return
        val fm = act.supportFragmentManager
        // DialogFragment.show() commits a fragment transaction, which throws once the manager's
        // state is saved. The sheet.isAdded check keeps the same sheet from being shown twice.
        if (fm.isStateSaved || sheet.isAdded) return
        sheet.show(fm, sheet.javaClass.simpleName)
    }

    private fun showTypePopup() {
        val ctx = context ?: return
        val b = binding ?: return
        val dp = resources.displayMetrics.density

        val container = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_fd_card)
            val pad = (8 * dp).toInt()
            setPadding(pad, (10 * dp).toInt(), pad, (10 * dp).toInt())
        }
        // "Show Type" heading so the popup reads as a type picker at a glance.
        container.addView(TextView(ctx).apply {
            text = getString(R.string.fd_show_type)
            textSize = 12f
            setTextColor(requireContext().fdColor(CommonsR.attr.fdColorMuted))
            val pad = (12 * dp).toInt()
            setPadding(pad, (4 * dp).toInt(), pad, (8 * dp).toInt())
        })
        val popup = PopupWindow(
            container,
            b.fdTypeDropdown.width + b.fdFilterBtn.width,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true,
        ).apply { elevation = 16f }

        listOf(FilterAll, FilterImage, FilterVideo, FilterAudio, FilterDocuments).forEach { type ->
            val selected = type == currentType
            container.addView(LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val pad = (12 * dp).toInt()
                setPadding(pad, pad, pad, pad)
                setBackgroundResource(if (selected) R.drawable.bg_fd_banner_mint_tap else R.drawable.bg_fd_text_tap)
                addView(TextView(ctx).apply {
                    text = typeLabel(type)
                    textSize = 15f
                    setTextColor(requireContext().fdColor(if (selected) CommonsR.attr.fdColorActive else CommonsR.attr.fdColorText))
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
                if (selected) {
                    addView(ImageView(ctx).apply {
                        setImageResource(R.drawable.ic_fd_checkbox_on)
                        val s = (18 * dp).toInt()
                        layoutParams = LinearLayout.LayoutParams(s, s)
                    })
                }
                setOnClickListener {
                    popup.dismiss()
                    if (type != currentType) {
                        currentType = type
                        // The emptiness hint is taken from the previous scan's cached groups. It
                        // must be computed here, before startScan() clears typeGroups. For All
                        // Files it needs at least one cached type, and every cached type must be
                        // empty.
                        isKnownEmpty = when (type) {
                            FilterAll -> typeGroups.isNotEmpty() && typeGroups.values.all { it.isEmpty() }
                            else -> typeGroups[type]?.isEmpty() == true
                        }
                        startScan()
                    }
                }
            })
        }
        popup.showAsDropDown(b.fdTypeDropdown, 0, (6 * dp).toInt())
    }

    /**
     * Starts a scan of the chosen type: resets all per-scan state (so a previous scan can't leak
     * path/files/found numbers), then fetches and reveals the scan card from zero. Single entry for
     * the initial scan, mode switches and type selections.
     */
    private fun startScan() {
        // The generation is bumped before anything else, so every grouping, similar or rebuild
        // pass captured earlier discards its result.
        scanGeneration++
        groupingJobs.values.forEach { it.cancel() }
        groupingJobs.clear()
        rebuildJob?.cancel()
        rebuildJob = null
        isScanPaused = false
        // Similar mode always scans images only, whatever currentType says.
        activeTypes = when {
            similarMode -> listOf(FilterImage)
            // "All files" -> the categories passed in the intent, else all four.
            currentType == FilterAll -> activity?.intent?.getIntArrayExtra("fd_included_types")?.toList()
                ?.takeIf { it.isNotEmpty() }
                ?: listOf(FilterImage, FilterVideo, FilterAudio, FilterDocuments)
            else -> listOf(currentType)
        }
        pendingTypes.clear()
        pendingTypes.addAll(activeTypes)
        typeGroups.clear()
        rawCounts.clear()
        selection.clear()
        groupsUi = ArrayList()
        mainAdapter?.submit(groupsUi)
        renderBottomBar()
        similarHashed = 0
        similarTotal = 0
        similarCurrentPath = ""
        similarJob?.cancel()
        similarJob = null
        // The scan card is only for all files and similar mode, and not when the result is known to be empty.
        scanUiEnabled = (similarMode || currentType == FilterAll) &&
            pendingTypes.isNotEmpty() && !isKnownEmpty
        renderModeSwitch()

        binding?.fdTypeLabel?.text = typeLabel(currentType)
        // The card must be set up before rebuild() and fetchActive(), because their results read
        // scanUiEnabled to decide what to reveal.
        beginScanUi()
        // With typeGroups cleared, this rebuild publishes an empty list under the new generation,
        // so render() shows the loading or empty state.
        rebuild()
        fetchActive()
    }

    // Perceptual-hash grouping for "Similar photos", off the main thread; a stale pass (the user
    // switched away or re-scanned) is ignored. Results go through rebuild() like exact mode.
    private fun startSimilarPass(photos: List<ListItem>) {
        similarJob?.cancel()
        val generation = scanGeneration
        // Count only photos the finder can actually compare.
        val candidates = photos.filter(SimilarPhotoFinder::isCandidate)
        // The progress denominator counts only candidates, so photos the finder skips don't hold
        // the ring below 100%.
        similarTotal = candidates.size
        similarHashed = 0
        similarCurrentPath = candidates.firstOrNull()?.path?.let { requireContext().humanizePath(it) } ?: ""
        similarJob = viewLifecycleOwner.lifecycleScope.launch {
            val groups = withContext(Dispatchers.Default) {
                // The fragment is passed to the finder, which runs on Dispatchers.Default. That is
                // why similarHashed and similarCurrentPath are @Volatile: main-thread reads in
                // renderScanStats() see those background writes.
                SimilarPhotoFinder.findGroups(candidates, this@FilterDuplicateFragment)
            }
            // This is dropped if the user left similar mode or started a new scan while hashing.
            if (!isAdded || binding == null || !similarMode || generation != scanGeneration) return@launch
            similarGroups = groups
            pendingTypes.remove(FilterImage)
            rebuild()
        }
    }

    // Keep the ad in sync with whether the results are on screen (only after the scan
    // completes and only when there's something to show). Guards the activity cast.
    private fun syncAdVisibility() {
        val host = activity as? FilterDuplicateDetailActivity ?: return
        // The ad shows only with results actually on screen. It is hidden under the scan card, the
        // success screen, or an empty or loading list.
        if (!scanUiEnabled && !successShowing && groupsUi.isNotEmpty()) {
            host.resumeAndShowTheAd()
        } else {
            host.hideTheAd()
        }
    }

    private fun toggleGroup(group: DuplicateGroupUi) {
        group.selected = !group.selected
        // The choice is also kept by key, so the next rebuild, which creates new group objects,
        // restores it.
        selection[group.key] = group.selected
        val index = groupsUi.indexOf(group)
        if (index >= 0) mainAdapter?.notifyItemChanged(index)
        renderBottomBar()
    }

    private fun trackDuplicateDetected() {
        // The event is sent once per fragment instance, on the first render that has results.
        if (duplicateDetectedTracked) return
        val appContext = context?.applicationContext ?: return
        duplicateDetectedTracked = true
        // This counts every file in the shown groups, including the copy each group keeps.
        val duplicateCount = groupsUi.sumOf { it.items.size }
        lifecycleScope.launch(Dispatchers.IO) { appContext.reportDuplicateDetected(duplicateCount) }
    }

    private fun typeLabel(type: Int) = when (type) {
        FilterImage -> getString(HiderxR.string.images)
        FilterVideo -> getString(HiderxR.string.videos)
        FilterAudio -> getString(R.string.fd_audio)
        FilterDocuments -> getString(CopyDataR.string.documents)
        else -> getString(R.string.fd_all_files)
    }

    private fun wireObservers() {
        viewModel?.photos?.observe(viewLifecycleOwner) { onTypeData(FilterImage, it) }
        viewModel?.videos?.observe(viewLifecycleOwner) { onTypeData(FilterVideo, it) }
        viewModel?.audios?.observe(viewLifecycleOwner) { onTypeData(FilterAudio, it) }
        viewModel?.documents?.observe(viewLifecycleOwner) { onTypeData(FilterDocuments, it) }
    }

    // Opens the per-group review sheet for one group, through the interstitial when enabled.
    fun fixedFolderClick(group: DuplicateGroupUi) {
        val c = activity as? SimpleActivity ?: return
        val open = {
            showReviewSheet(c, buildReviewSheet(c, group) { size, count, inBin ->
                c.setResult(Activity.RESULT_OK)
                showCleanAd { onCleaned(size, count, inBin) }
            })
        }
        if (!RemoteConfigUtils.isPlaceholderEnabled(c)) {
            open()
        } else {
            AdDisplayController.showInterstitialWithFrequency(c) {
                // The fragment may be gone by the time the ad closes.
                if (isAdded) open()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This value lands in a companion field, which all instances of this fragment share.
        filterType = arguments?.getInt("idExtra")
        isKnownEmpty = arguments?.getBoolean("fd_known_empty", false) ?: false
        val type = filterType ?: FilterImage
        // Only 202 enables the type filter. 203 opens similar mode but still hides the type
        // filter.
        openedFromAll = type == FilterAll
        currentType = type
        // 203 opens the screen directly in Similar mode (photos).
        if (type == FilterSimilar) {
            similarMode = true
            // 203 has no data type of its own, so the scan runs on images.
            currentType = FilterImage
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FilterDuplicateFragmentBinding.inflate(inflater, container, false)
        mView = binding?.root
        val act = activity
        if (act is SimpleActivity) {
            baseSimpleActivity = act
            viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        }
        return mView
    }

    override fun onDestroyView() {
        // The progress listener is removed before binding is cleared, because its lambda
        // dereferences binding.
        binding?.fdScanRing?.apply {
            onProgressChanged = null
            reset()
        }
        // Every job is cancelled here, since they post into views that are about to go away. The
        // generation checks alone only cover results that arrive after a rescan.
        scanJob?.cancel()
        scanJob = null
        similarJob?.cancel()
        similarJob = null
        groupingJobs.values.forEach { it.cancel() }
        groupingJobs.clear()
        rebuildJob?.cancel()
        rebuildJob = null
        binding?.fdStateScanning?.animate()?.cancel()
        // Detach the adapter from the RecyclerView together with the view hierarchy.
        binding?.duplicateItemsList?.adapter = null
        mainAdapter = null
        binding = null
        mView = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        context?.applicationContext?.let { app ->
            safeSelectionEnabled = app.fdSafeSelection
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Known to be empty: show the empty state right away.
        if (isKnownEmpty) {
            binding?.zrpFileFilterDuplicate?.visibility = View.VISIBLE
            binding?.duplicateItemsList?.visibility = View.GONE
            binding?.fdContentContainer?.visibility = View.VISIBLE
            binding?.fdAppbar?.visibility = if (openedFromAll) View.VISIBLE else View.GONE
            binding?.fdSortControls?.visibility = View.GONE
            binding?.fdResultsSub?.visibility = View.GONE
            binding?.fdLoadingContainer?.visibility = View.GONE
            binding?.fragmentTitle?.setText(if (similarMode) R.string.fd_similar_results else R.string.fd_duplicate_results)
            binding?.fdZrpTitle?.setText(if (similarMode) R.string.fd_similar_none else R.string.fd_no_duplicates_title)
            binding?.fdZrpSub?.setText(if (similarMode) R.string.fd_similar_none_sub else R.string.fd_no_duplicates_sub)
        }
        binding?.backk?.setOnClickListener { activity?.onBackPressed() }
        binding?.fdZrpAction?.setOnClickListener { activity?.finish() }
        // Lift the empty state when the type row is shown above it.
        binding?.fdZrpContent?.translationY = if (openedFromAll) -48f * resources.displayMetrics.density else 0f
        // Info icon -> bottom sheet explaining how the feature works.
        binding?.fdInfo?.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            if (!ThemeUtils.isActivityAlive(act)) return@setOnClickListener
            val dlg = BottomSheetDialog(act, ResourcesR.style.dialogTheme)
            val sv = LayoutInflater.from(act).inflate(R.layout.dialog_fd_info, null)
            dlg.setContentView(sv)
            sv.findViewById<View>(R.id.fd_info_ok)?.setOnClickListener { dlg.dismiss() }
            dlg.show()
        }
        binding?.fdTypeDropdown?.setOnClickListener { showTypePopup() }
        binding?.fdFilterBtn?.setOnClickListener { showTypePopup() }
        binding?.fdModeExact?.setOnClickListener { setMode(false) }
        binding?.fdModeSimilar?.setOnClickListener { setMode(true) }
        binding?.fdSortSaving?.setOnClickListener { setSort(SORT_SAVING) }
        binding?.fdSortCopies?.setOnClickListener { setSort(SORT_COPIES) }
        binding?.fdSortNewest?.setOnClickListener { setSort(SORT_NEWEST) }
        binding?.fdClearSelection?.setOnClickListener {
            if (groupsUi.isEmpty()) return@setOnClickListener
            // When every group is on, this clears them all. Otherwise it turns them all on,
            // including a partial selection.
            val allOn = groupsUi.all { it.selected }
            val target = !allOn
            for (g in groupsUi) {
                g.selected = target
                selection[g.key] = target
            }
            mainAdapter?.notifyDataSetChanged()
            renderBottomBar()
        }
        binding?.fdReviewClean?.setOnClickListener { onReviewCleanClick() }
        binding?.fdScanBack?.setOnClickListener { activity?.onBackPressed() }
        binding?.fdScanCancel?.setOnClickListener { activity?.onBackPressed() }
        binding?.fdScanPause?.setOnClickListener {
            isScanPaused = !isScanPaused
            binding?.fdScanPauseText?.setText(if (isScanPaused) R.string.fd_resume_scan else R.string.fd_pause_scan)
            binding?.fdScanPauseIcon?.setImageResource(if (isScanPaused) R.drawable.ic_fd_play else R.drawable.ic_fd_pause)
        }
        var renderedPct = -1
        binding?.fdScanRing?.onProgressChanged = { p ->
            val pct = (p * 100).toInt()
            // The ring reports fractional progress on every frame, but the label is reset only
            // when the whole-number percent changes.
            if (pct != renderedPct) {
                renderedPct = pct
                binding?.fdScanPct?.text = binding?.fdScanPct?.context?.getString(R.string.fd_percent, pct)
            }
        }

        // The success screen takes over input: a back press clears it (keeping results) rather
        // than popping the whole activity.
        val successBack = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                hideCleanSuccess()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, successBack)
        successBackCallback = successBack

        // Read the safe-selection preference now, then again off the main thread before the first scan.
        val ctx = view.context.applicationContext
        safeSelectionEnabled = ctx.fdSafeSelection
        viewLifecycleOwner.lifecycleScope.launch {
            safeSelectionEnabled = withContext(Dispatchers.IO) { ctx.loadSafeSelection() }
            // The view may be gone by the time the read returns.
            if (binding == null) return@launch
            // The scan starts only after the final safe-selection value is known, so the first
            // groups get the right default selection.
            startScan()
            // Observers are attached after startScan() has set activeTypes and pendingTypes. Data
            // the LiveData already holds is delivered on observe and must pass the active-type
            // check in onTypeData().
            wireObservers()
        }
    }

    companion object {
        // Sort modes and scan pacing.
        private const val SORT_SAVING = 0
        private const val SORT_COPIES = 1
        private const val SORT_NEWEST = 2
        /**
         * The total wait after a successful scan is SCAN_HOLD_MS + SCAN_FINISH_MS, which is 1.7 s.
         */
        private const val SCAN_HOLD_MS = 1000L // how long the finished scan card holds after the ring completes
        /**
         * At 50 ms the ring and stats refresh about 20 times a second.
         */
        private const val SCAN_TICK_MS = 50L
        // With groups found, results never appear before this.
        private const val MIN_SCAN_MS = 2600L
        private const val SCAN_FADE_MS = 300L
        private const val SCAN_FINISH_MS = 700L
        /**
         * This is shared by every instance and overwritten by each onCreate().
         */
        var filterType: Int? = 0
        fun newInstance(name: Int, knownEmpty: Boolean = false) = FilterDuplicateFragment().apply {
            arguments = Bundle().apply {
                putInt("idExtra", name)
                putBoolean("fd_known_empty", knownEmpty)
            }
        }
    }
}
