/*
 * Presents sort choices in a bottom sheet and reports the pick through a callback. The current
 * criteria and order come in as arguments from newInstance, are read in onCreate, and mark the
 * selected rows once the view exists. Each tap sends one changed value with the other kept as it
 * was, then closes the sheet; onStart makes the container transparent and opens it fully expanded.
 */
package com.ixrovel.cloudstorage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import databinding.BottomSheetSortBinding
import filemanager.files.fileexplorer.android.folder.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SortOptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set through setSortListener; while it is null, a tap only dismisses the sheet.
     */
    private var sortListener: ((criteria: Int, order: Int) -> Unit)? = null

    private var binding: BottomSheetSortBinding? = null
    /**
     * Codes as used here: criteria 0 name, 1 date, 2 size; order 0 ascending, 1 descending.
     */
    private var criteria = 0
    private var order = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both values at 0, which marks name and ascending.
        criteria = arguments?.getInt("criteria") ?: 0
        order = arguments?.getInt("order") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BottomSheetSortBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return

        b.btnClose.setOnClickListener { onCloseClicked() }

        updateSelection()
        b.btnSortByName.setOnClickListener { onSortByNameClicked() }
        b.btnSortByDate.setOnClickListener { onSortByDateClicked() }
        b.btnSortBySize.setOnClickListener { onSortBySizeClicked() }
        b.btnSortOrderAsc.setOnClickListener { onOrderAscClicked() }
        b.btnSortOrderDesc.setOnClickListener { onOrderDescClicked() }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onSortByNameClicked() {
        // A criteria tap keeps the current order, so with order 1 tapping name sends (0, 1).
        sortListener?.invoke(0, order)
        dismiss()
    }

    private fun onSortByDateClicked() {
        sortListener?.invoke(1, order)
        dismiss()
    }

    private fun onSortBySizeClicked() {
        sortListener?.invoke(2, order)
        dismiss()
    }

    private fun onOrderAscClicked() {
        // An order tap keeps the current criteria, so with criteria 2 tapping ascending sends (2,
        // 0).
        sortListener?.invoke(criteria, 0)
        dismiss()
    }

    private fun onOrderDescClicked() {
        sortListener?.invoke(criteria, 1)
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // Make the bottom sheet container background transparent
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackground(ColorDrawable(Color.TRANSPARENT))

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With collapse skipped, dragging the sheet down hides it instead of stopping at the
            // peek height.
            skipCollapsed = true
        }
    }

    companion object {
        /**
         * Values go in the arguments bundle, which the framework keeps when it recreates the
         * fragment; the listener is a plain field and is not kept.
         */
        fun newInstance(criteria: Int, order: Int): SortOptionsBottomSheet {
            val f = SortOptionsBottomSheet()
            f.arguments = Bundle().apply {
                putInt("criteria", criteria)
                putInt("order", order)
            }
            return f
        }
    }

    fun setSortListener(listener: ((criteria: Int, order: Int) -> Unit)) {
        this.sortListener = listener
    }

    private fun updateSelection() {
        val b = binding ?: return
        setOptionSelected(b.btnSortByName, criteria == 0)
        setOptionSelected(b.btnSortByDate, criteria == 1)
        setOptionSelected(b.btnSortBySize, criteria == 2)
        setOptionSelected(b.btnSortOrderAsc, order == 0)
        setOptionSelected(b.btnSortOrderDesc, order == 1)
    }

    /**
     * Keeps the start compound drawable, puts the selected or unselected icon at the end and
     * clears top and bottom; with no context attached nothing changes.
     */
    private fun setOptionSelected(textView: AppCompatTextView, selected: Boolean) {
        val ctx: Context = context ?: return
        val end = if (selected) ContextCompat.getDrawable(ctx, R.drawable.ic_option_selected)
        else ContextCompat.getDrawable(ctx, R.drawable.ic_option_unselected)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(textView.compoundDrawablesRelative[0], null, end, null)
    }
}
