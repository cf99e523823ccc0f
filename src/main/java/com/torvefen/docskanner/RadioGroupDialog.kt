/*
 * Builds and shows a single-choice dialog from a list of items and hands the chosen item's value
 * to a callback. The init block inflates a frame layout and a content layout, then nests the
 * content inside the frame's container. It binds an ItemAdapter that reports taps back through
 * onIndexSelected, and shows the dialog through the activity. selectItem is the one path to the
 * callback and dismisses the dialog afterwards. When an initial index is given, a one-shot layout
 * listener scrolls that entry into view.
 */
package com.torvefen.docskanner

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import modules.scan.app.R
import app.docs.DocScannerRadioItem
import app.docs.IndexCallback
import app.docs.ItemAdapter

class RadioGroupDialog(
    val activity: CameraDocScanner,
    val items: ArrayList<DocScannerRadioItem>,
    val initialIndex: Int = -1,
    val dialogStyle: Int = 0,
    withConfirm: Boolean = false,
    val onCancelCallback: (() -> Unit)? = null,
    val callback: (Any) -> Unit
) : IndexCallback {

    private var isReady: Boolean

    /**
     * Assigned only from initialIndex in this class, so the OK button re-selects the preselected
     * item.
     */
    private var checkedPosition: Int

    /**
     * Assigned after the dialog is shown; the cancel text and selectItem read it only after init
     * has finished.
     */
    private val dialog: AlertDialog


    private var scrollView: ScrollView? = null


    var radioGroup: RadioGroup? = null

    private lateinit var adapter: ItemAdapter

    init {
        isReady = false
        checkedPosition = initialIndex


        val context = activity
        val dialogView = activity.layoutInflater.inflate(R.layout.radio_group_content, null)
        val contentContainer: FrameLayout
        val view = activity.layoutInflater.inflate(R.layout.radio_group_dialog, null)

        contentContainer = view.findViewById(R.id.dialog_content_container)
        val recyclerView = view.findViewById<RecyclerView>(R.id.radio_items_list)
        val textCancel = view.findViewById<TextView>(R.id.text_cancel)
        // The adapter receives this dialog as its IndexCallback, so a tap reaches selectItem
        // through onIndexSelected.
        adapter = ItemAdapter(context, items, initialIndex, this)

        recyclerView.adapter = adapter
        this.scrollView = dialogView.findViewById(R.id.radio_scroll_view)
        this.radioGroup = dialogView.findViewById(R.id.radio_group)



        // The cancel listener fires when the dialog is cancelled, such as by the back button. The
        // dismiss calls from text_cancel and selectItem do not trigger it.
        val builder = AlertDialog.Builder(context,R.style.RadioDialogTheme)
            .setOnCancelListener { onCancelCallback?.invoke() }

        // The OK button exists only when an item is preselected and confirmation was requested;
        // with -1, tapping an item is the only way to choose.
        if ((checkedPosition != UNCHECKED_POSITION) && withConfirm) {
            builder.setPositiveButton(R.string.radio_dialog_ok) { _, _ ->
                selectItem(checkedPosition)
            }
        }

        contentContainer.addView(dialogView)
        val alertDialog = builder.create()
        activity.showDialogWithView(view, alertDialog, dialogStyle)

        dialog = alertDialog


        if (textCancel != null) {
            textCancel.setOnClickListener { dialog.dismiss() }
        }


        if (checkedPosition != UNCHECKED_POSITION) {
            val scrollView = this.scrollView

            if (scrollView != null) {
                scrollView.runOnGlobalLayout {
                    val radioGroup = this.radioGroup

                    // Looks up the child whose view id equals the position; if there is no such
                    // child, the bottom is taken as 0.
                    val scrollViewY = radioGroup
                        ?.findViewById<View>(checkedPosition)
                        ?.bottom ?: 0

                    // Puts the child's bottom edge at the bottom of the viewport: a bottom of 900
                    // in a scroll view 400 pixels high gives scrollY 500.
                    scrollView.scrollY = scrollViewY - scrollView.height
                }
            }
        }

        // Post setup
        isReady = true
    }

    override fun onIndexSelected(position: Int) {
        selectItem(position)
    }

    private fun selectItem(position: Int) {
        // Selections that arrive before init has finished are ignored.
        if (!isReady) {
            return
        }

        // The callback gets the item's value, not its index; a position outside the list makes
        // items[position] throw.
        callback.invoke(items[position].value)
        dialog.dismiss()
    }

    // Runs the callback once, after the next layout pass of this view.
    fun View.runOnGlobalLayout(callback: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(
            OneShotOnGlobalLayoutListener(this, callback)
        )
    }


    private companion object {

        const val UNCHECKED_POSITION = -1

    }


}


private class OneShotOnGlobalLayoutListener(
    private val view: View,
    private val callback: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Because the listener removes itself before running the callback, layout passes that the
        // callback triggers do not run it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback.invoke()
    }

}
