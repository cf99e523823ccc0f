/*
 * Shows one duplicate group as a three-column grid in an always-expanded bottom sheet, with a
 * select-all or clear toggle, a live count of selected files and bytes, and a clean button. The
 * caller fills the public fields before showing it; if listDuplicate is null or empty, for example
 * after the system recreates the fragment and leaves these plain fields at their defaults, the
 * sheet dismisses itself. Content is built in the dialog's show listener: the group is reordered
 * so the kept item sits at index 0, selection flags are reset, and the texts, grid adapter and
 * buttons are wired. Selection lives on the shared FileItem objects, and every change ends in
 * renderCounts, which recomputes the bottom bar. The clean button passes the selected items to
 * launchCleanFlow, which reports progress back through setCleanInProgress.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.example.resources.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.filemanager.pro.databinding.BottomsheetFdGroupBinding
import extensions.formatSize

/**
 * Bottom sheet showing one duplicate group as a grid, with "Show all files" when count > 6.
 * The bottom sheet is always expanded.
 */
class BottomSheetFdGroupGrid : BottomSheetDialogFragment() {

    /**
     * Its order is left intact, but the FileItems are shared with items, and their isSelected
     * flags are overwritten when the sheet is set up.
     */
    var listDuplicate: ArrayList<FileItem>? = null

    /** Index of the "keep" item inside `listDuplicate`; it is shown first in the grid. */
    var bestIndex: Int = 0

    /** true → show "similar" vocabulary on the title; false → exact. */
    var isSimilar: Boolean = false

    /** The outer group type (GROUP_TYPE_* constant). */
    var groupType: Int = 0x00C6

    /** Initial victim pre-selection. `true` = all except bestIndex pre-selected;
     *  `false` = all unchecked. */
    var preselectVictims: Boolean = true

    /**
     * Without it, tapping clean does nothing.
     */
    var baseSimpleActivity: SimpleActivity? = null

    /**
     * This is handed unchanged to launchCleanFlow.
     */
    var callback: ((String, Int, Boolean) -> Unit)? = null

    private var binding: BottomsheetFdGroupBinding? = null
    private var gridAdapter: FdGroupGridAdapter? = null

    /** Working list: bestIndex item first (always unchecked), victims follow. */
    private var items: ArrayList<FileItem> = arrayListOf()

    /**
     * This blocks a second clean while one runs and keeps the clean button disabled.
     */
    private var cleanInProgress = false

    private var discardRestoredInstance = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        discardRestoredInstance = listDuplicate.isNullOrEmpty()
        if (discardRestoredInstance) {
            // Turning off showsDialog before dismissing keeps an empty dialog from being created
            // for a group with no items.
            showsDialog = false
            dismissAllowingStateLoss()
            return
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    /**
     * The content is built in the show listener rather than in onCreateView. The sheet is forced
     * to expanded, and skipCollapsed makes a downward drag hide it instead of stopping half-open.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            (this as BottomSheetDialog).setOnShowListener { dialogInterface ->
                if (listDuplicate.isNullOrEmpty()) {
                    dismissAllowingStateLoss()
                    return@setOnShowListener
                }
                val bsd = dialogInterface as BottomSheetDialog
                val sheet = bsd.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                sheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
                setupSheetContent()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BottomsheetFdGroupBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped, so the grid no longer holds the
        // adapter and the activity it was given.
        binding?.fdGrid?.adapter = null
        gridAdapter = null
        binding = null
        super.onDestroyView()
    }

    private fun setupSheetContent() {
        val source = listDuplicate ?: arrayListOf()

        // Build working list: bestIndex item first, victims follow
        items = ArrayList(source.size)
        // For example, source [A, B, C] with bestIndex 1 becomes [B, A, C]. If bestIndex is out of
        // range, nothing is moved, and source[0] ends up at index 0, where every index-0 check
        // treats it as the kept item.
        if (bestIndex in source.indices) items.add(source[bestIndex])
        source.forEachIndexed { i, f -> if (i != bestIndex) items.add(f) }

        // Pre-select every victim when preselectVictims is set; the kept item stays unchecked.
        items.forEachIndexed { i, f -> f.isSelected = preselectVictims && i != 0 }

        // Without a binding, the list is still prepared but no views are filled.
        val b = binding ?: return

        val titleRes = if (isSimilar)
            com.simplemobiletools.filemanager.pro.R.string.fd_sheet_title_similar
        else
            com.simplemobiletools.filemanager.pro.R.string.fd_sheet_title_exact
        b.fdSheetTitle.text = getString(titleRes, items.size)
        // Sub shows the total size of all files in the group.
        val keepSize = items.sumOf { it.size }
        b.fdSheetSub.text = getString(
            com.simplemobiletools.filemanager.pro.R.string.fd_sheet_best_note,
            keepSize.formatSize()
        )

        // Banner reflects whether victims are pre-selected
        b.fdBannerText.text = if (preselectVictims)
            getString(com.simplemobiletools.filemanager.pro.R.string.fd_banner_on)
        else
            getString(com.simplemobiletools.filemanager.pro.R.string.fd_banner_pick)

        b.fdGrid.layoutManager = GridLayoutManager(context, 3)
        // The adapter shares items and calls renderCounts after each toggle, so the bar stays
        // current.
        gridAdapter = FdGroupGridAdapter(activity, items) { renderCounts() }
        b.fdGrid.adapter = gridAdapter

        // With 7 items, the toggle appears and the grid starts collapsed; with 6 or fewer, the
        // grid always shows everything.
        if (items.size > 6) {
            b.fdShowAll.visibility = View.VISIBLE
            renderGridExpansion(expanded = false)
            b.fdShowAll.setOnClickListener {
                // While collapsed the grid expands; otherwise it collapses.
                renderGridExpansion(expanded = gridAdapter?.collapsed == true)
            }
        } else {
            b.fdShowAll.visibility = View.GONE
        }

        b.fdSheetClose.setOnClickListener { dismiss() }

        b.fdClearDup.setOnClickListener {
            // Determine victim count and apply select-all/clear-all across victims only.
            // bestIndex (items[0]) is never included.
            val victims = items.drop(1)
            // With a single-item group there are no victims, so target is true but the loop below
            // changes nothing.
            val allSelected = victims.isNotEmpty() && victims.all { it.isSelected }
            val target = !allSelected
            items.forEachIndexed { i, f -> if (i != 0) f.isSelected = target }
            gridAdapter?.notifyDataSetChanged()
            renderCounts()
        }

        b.fdCleanBtn.setOnClickListener {
            if (cleanInProgress) return@setOnClickListener
            val activity = baseSimpleActivity ?: return@setOnClickListener
            // The selection is read from the flags at tap time.
            val selected = items.filter { it.isSelected }
            launchCleanFlow(
                this,
                activity,
                selected,
                { setCleanInProgress(it) },
                callback
            )
        }
        // The icon reuses the button's listener, including its cleanInProgress check.
        b.fdCleanIcon.setOnClickListener { b.fdCleanBtn.performClick() }

        renderCounts()
    }

    private fun setCleanInProgress(inProgress: Boolean) {
        cleanInProgress = inProgress
        renderCounts()
    }

    private fun renderCounts() {
        val b = binding ?: return
        var selectedCount = 0
        var victimCount = 0
        var selectedBytes = 0L
        var totalSelected = 0
        // Victim counts skip index 0, while the selected total and the byte sum include every
        // selected item.
        items.forEachIndexed { i, f ->
            if (i != 0) {
                victimCount++
                if (f.isSelected) selectedCount++
            }
            if (f.isSelected) {
                totalSelected++
                selectedBytes += f.size
            }
        }
        // Toggle label: "Clear" when every victim is selected, "Select all" otherwise.
        val allSelected = victimCount > 0 && selectedCount == victimCount
        val clearRes = if (allSelected)
            com.simplemobiletools.filemanager.pro.R.string.fd_clear
        else
            com.simplemobiletools.filemanager.pro.R.string.fd_select_all
        b.fdClearDup.text = getString(clearRes)
        b.fdBarCount.text = getString(
            com.simplemobiletools.filemanager.pro.R.string.fd_n_files_selected,
            totalSelected
        )
        b.fdBarFree.text = selectedBytes.formatSize()
        // Clean is disabled and faded when nothing is selected or a clean is already running.
        val canClean = totalSelected > 0 && !cleanInProgress
        b.fdCleanBtn.isEnabled = canClean
        b.fdCleanBtn.alpha = if (canClean) 1f else 0.55f
    }

    private fun renderGridExpansion(expanded: Boolean) {
        val b = binding ?: return
        gridAdapter?.let {
            // The adapter uses its collapsed flag to decide how many cells to show; this method
            // only sets the flag and the grid height.
            it.collapsed = !expanded
            it.notifyDataSetChanged()
        }
        val rowHeight = 136
        val columns = 3
        // Ceiling division: 8 items give (8 + 2) / 3 = 3 rows, which is 1224 px at 136 dp per row
        // and density 3.
        val rows = (items.size + columns - 1) / columns
        val density = resources.displayMetrics.density
        val contentHeightPx = (rowHeight * rows * density).toInt()
        val screenH = resources.displayMetrics.heightPixels
        // On a 2400 px screen the cap is 1200 px, so those 1224 px exceed it, and the expanded
        // grid is fixed at 1200 px and scrolls.
        val scrollCap = (screenH * 0.50f).toInt()
        b.fdShowAll.text = if (expanded) {
            getString(
                com.simplemobiletools.filemanager.pro.R.string.fd_show_fewer_files
            )
        } else {
            getString(
                com.simplemobiletools.filemanager.pro.R.string.fd_show_all_files,
                items.size
            )
        }
        val lp = b.fdGrid.layoutParams
        // A collapsed grid, or one whose content fits under the cap, wraps its content.
        lp.height = if (!expanded || contentHeightPx <= scrollCap) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            scrollCap
        }
        b.fdGrid.layoutParams = lp
        b.fdGrid.requestLayout()
    }
}
