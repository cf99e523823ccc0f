/*
 * Shows one group of duplicate or similar files in a full-height bottom sheet, ticks the deletable
 * ones up front and lets the user adjust the selection and start a clean. The host fills the
 * public fields (list, activity, protected index or set, flags, callback) before showing it; if
 * the list is missing at creation, the sheet dismisses itself. The show listener sizes the sheet,
 * applies the default selection, builds the adapter with this sheet as its selection listener,
 * wires the buttons and draws the counts. The clear and reset buttons, duplicateFile and
 * setCleanInProgress all end in renderCounts, so labels and the clean button follow the current
 * ticks.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.databinding.BottomsheetFilterduplicateBinding
import activities.SimpleActivity
import extensions.formatSize

class BottomSheetDuplicateReview : BottomSheetDialogFragment(), DuplicateItemSelected {
        /**
         * Blocks a second clean while one runs; it changes only through setCleanInProgress, which
         * is handed to launchCleanFlow.
         */
        private var cleanInProgress = false
    private var discardRestoredInstance = false
    // Process death may recreate this sheet without its list. Never restore as a blank instance.

    private var binding: BottomsheetFilterduplicateBinding? = null
    var mainAdapter: BottomSheetDuplicateItemsAdapter? = null
    var listDuplicate: ArrayList<ListItem>? = null
    var baseSimpleActivity: SimpleActivity? = null

    var isSimilar: Boolean = false
    var bestIndex: Int = 0
    /**
     * When non-empty this set replaces bestIndex as the protected positions.
     */
    var bestSet: Set<Int> = emptySet()
    var groupType: Int = FilterImage
    var preselectVictims: Boolean = true

    /**
     * Passed unchanged to launchCleanFlow.
     */
    var callback: ((m: String, delFiles: Int, selectAll: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or empty list means the host never filled the fields, as after recreation;
        // showsDialog = false keeps the framework from attaching a dialog before the dismiss.
        discardRestoredInstance = if (listDuplicate.isNullOrEmpty()) {
            true
        } else {
            false
        }
        if (discardRestoredInstance) {
            showsDialog = false
            dismissAllowingStateLoss()
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, com.example.resources.R.style.BottomSheetDialogTheme)
        }
    }

    /**
     * Example: bestSet {1, 3} gives {1, 3}; empty bestSet with bestIndex 2 gives {2}. The set is
     * rebuilt on every call, including once per item inside the loops.
     */
    private fun getProtectedIndexes(): Set<Int> =
        if (bestSet.isNotEmpty()) bestSet else setOf(bestIndex)

    /** Mark suggested victims for deletion up-front. Protected files excluded. */
    private fun applyDefaultSelection() {
        val items = listDuplicate ?: return
        // With preselectVictims off, every item is unticked, protected ones included. With it on
        // and protected {0}, three items become false, true, true.
        items.forEachIndexed { i, it ->
            it.isSelected = preselectVictims && i !in getProtectedIndexes()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // Checked again at show time so a sheet without items closes instead of drawing an
            // empty list.
            val items = listDuplicate
            if (items.isNullOrEmpty()) {
                dismissAllowingStateLoss()
                return@setOnShowListener
            }
            val bottomSheet = (it as BottomSheetDialog)
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // Full height plus expanded and skipCollapsed makes the sheet open fully, and a
                // drag down skips the collapsed state.
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                }
            }

            // Must run before the adapter is built so the first bind draws the default ticks; it
            // runs on every show, so earlier ticks are overwritten.
            applyDefaultSelection()
            mainAdapter = BottomSheetDuplicateItemsAdapter(activity, listDuplicate, getProtectedIndexes(), this)
            binding?.btmSheetFilterduplicateList?.adapter = mainAdapter

            val groupItems = listDuplicate ?: arrayListOf()
            // bestSet wins over isSimilar. Example: 4 files of 10 MB each fill the chosen string
            // with 4 and the formatted 40 MB total.
            binding?.fdSheetSub?.text = if (bestSet.isNotEmpty()) {
                getString(R.string.fd_files_total, groupItems.size, (groupItems.sumOf { it.size }).formatSize())
            } else if (isSimilar) {
                getString(R.string.fd_similar_sub, groupItems.size, (groupItems.sumOf { it.size }).formatSize())
            } else {
                getString(R.string.fd_group_sub, groupItems.size, (groupItems.sumOf { it.size }).formatSize())
            }
            // Multi-best group: retitle the sheet.
            if (bestSet.isNotEmpty()) {
                binding?.fdSheetTitle?.setText(R.string.fd_review_clean)
            }
            binding?.fdSheetBack?.setOnClickListener { dismiss() }
            binding?.fdSheetReset?.setOnClickListener { resetToDefault() }

            // "Keep best" hint: hidden until the stored dismissed flag is read, dismissable for good.
            binding?.fdBestProtectedCard?.visibility = View.GONE
            // The application context is captured so the IO read does not hold the fragment.
            val appContext = requireContext().applicationContext
            // Runs in the view's lifecycle scope, so the visibility update is cancelled if the
            // view is destroyed before the read returns.
            viewLifecycleOwner.lifecycleScope.launch {
                val dismissed = withContext(Dispatchers.IO) {
                    appContext.fdBestProtectedHintDismissed
                }
                binding?.fdBestProtectedCard?.visibility = if (dismissed) View.GONE else View.VISIBLE
            }
            binding?.fdKeepBest?.setOnClickListener { v ->
                binding?.fdBestProtectedCard?.visibility = View.GONE
                // The write runs in the activity's scope so it can still finish after the sheet
                // closes.
                v.context.applicationContext.let { context ->
                    activity?.lifecycleScope?.launch(Dispatchers.IO) {
                        context.fdBestProtectedHintDismissed = true
                    }
                }
            }

            binding?.fdSheetClear?.setOnClickListener {
                // Despite its name, unselected holds every unprotected item whatever its tick. If
                // all are ticked, the click unticks them; otherwise it ticks them all. Example: 2
                // of 3 ticked ticks the third; 3 of 3 clears all three. Protected items are never
                // changed here.
                val unselected = listDuplicate?.filterIndexed { i, _ -> i !in getProtectedIndexes() } ?: emptyList()
                val allUnselected = unselected.isNotEmpty() && unselected.all { t -> t.isSelected }
                listDuplicate?.forEachIndexed { i, t -> if (i !in getProtectedIndexes()) t.isSelected = !allUnselected }
                mainAdapter?.notifyDataSetChanged()
                renderCounts()
            }
            binding?.fdCleanBtn?.setOnClickListener {
                // Exits quietly when a clean is running, no activity was given, or nothing is
                // ticked.
                if (cleanInProgress) return@setOnClickListener
                val safeActivity = baseSimpleActivity ?: return@setOnClickListener
                val toDelete = listDuplicate?.filter { t -> t.isSelected } ?: emptyList()
                if (toDelete.isEmpty()) return@setOnClickListener
                launchCleanFlow(this@BottomSheetDuplicateReview, safeActivity, toDelete, { setCleanInProgress(it) }, callback)
            }
            // The icon forwards to the button's listener, so both share the same checks.
            binding?.fdCleanIcon?.setOnClickListener { binding?.fdCleanBtn?.performClick() }

            renderCounts()
        }
        return dialog
    }

    /** Recompute counts and labels from the current selection. */
    private fun renderCounts() {
        var selectedCount = 0
        var freeBytes = 0L
        var unprotectedOrder = 0
        var unprotectedSelected = 0
        // selectedCount and freeBytes include any ticked protected item, while the label only
        // looks at unprotected ones. Example: 4 items, protected {0}, items 1 to 3 ticked gives 3
        // selected and the clear label.
        listDuplicate?.forEachIndexed { index, item ->
            if (index !in getProtectedIndexes()) {
                unprotectedOrder += 1
                if (item.isSelected) unprotectedSelected += 1
            }
            if (item.isSelected) {
                selectedCount += 1
                freeBytes += item.size
            }
        }
        // "Select all" reads "Clear" only once every deletable is ticked.
        val allSelected = unprotectedOrder > 0 && unprotectedSelected == unprotectedOrder
        binding?.fdSheetClear?.text = getString(
            if (allSelected) R.string.fd_clear else R.string.fd_select_all
        )
        binding?.fdSheetSel?.text = getString(R.string.fd_n_selected_size, selectedCount, (freeBytes).formatSize())
        binding?.fdBarCount?.text = getString(R.string.fd_n_duplicates, selectedCount)
        binding?.fdBarFree?.text = getString(R.string.fd_free_size, (freeBytes).formatSize())
        // Enabled and fully opaque only while something is ticked and no clean runs; otherwise it
        // is disabled and drawn at half opacity.
        binding?.fdCleanBtn?.isEnabled = selectedCount > 0 && !cleanInProgress
        binding?.fdCleanBtn?.alpha = if (selectedCount > 0 && !cleanInProgress) 1.0f else 0.5f
    }

    /** Restore the default selection: every unprotected file selected when preselectVictims is on. */
    private fun resetToDefault() {
        val items = listDuplicate
        // Ticks every unprotected item when preselectVictims is on, else unticks them; protected
        // items are left as they are.
        items?.forEachIndexed { index, item ->
            if (index !in getProtectedIndexes()) item.isSelected = preselectVictims
        }
        mainAdapter?.notifyDataSetChanged()
        renderCounts()
    }

    private fun setCleanInProgress(running: Boolean) {
        cleanInProgress = running
        renderCounts()
    }

    override fun duplicateFile(pos: Int, delete: Boolean) {
        // Pure selection change: only refresh the counts.
        renderCounts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = BottomsheetFilterduplicateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped so the list view does not keep it;
        // later callbacks reach the views only through the null-safe binding.
        binding?.btmSheetFilterduplicateList?.adapter = null
        mainAdapter = null
        binding = null
        super.onDestroyView()
    }
}
