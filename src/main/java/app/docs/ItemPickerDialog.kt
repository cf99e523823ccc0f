/*
 * Shows items as a picker in a dialog, displayed through the activity's showDialogWithView, and
 * reports the value of the item the user picks. The constructor does all the work: it inflates the
 * picker and radio-group layouts, gives the items to an ItemAdapter with this object as its
 * IndexCallback, builds and shows the AlertDialog, and finally sets ready. A pick arrives in
 * onIndexSelected and goes through selectItem, which passes items[index].value to onItemChosen and
 * dismisses the dialog. Cancelling runs onCancel instead.
 */
package app.docs

import android.content.DialogInterface
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.R.style
import com.torvefen.docskanner.CameraDocScanner
import com.torvefen.docskanner.R

class ItemPickerDialog(private val activity: CameraDocScanner,
                       private val items: ArrayList<DocScannerRadioItem>, private val initialPosition: Int = -1,
                       private val displayMode: Int = 0,
                       private val allowConfirm: Boolean = false,
                       private val onCancel: (() -> Unit)? = null,
                       private val onItemChosen: (Any?) -> Unit): IndexCallback {

    private lateinit var adapter: ItemAdapter
    private var selectedIndex: Int = -1


    private var dialog: AlertDialog
    private var scrollView: ScrollView? = null
    private var radioGroup: RadioGroup? = null
    private var ready: Boolean = false

    private fun selectItem(index: Int) {
        // dialog is assigned partway through init, so picks are ignored until ready is set at the
        // end of init.
        if (!ready) return
        onItemChosen(items[index].value)
        dialog.dismiss()
    }

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_radio_group, null)
        val spinnerView = activity.layoutInflater.inflate(R.layout.dialog_item_picker, null)
        val viewContainer = spinnerView.findViewById<FrameLayout>(R.id.dialog_container)

        val spinnerRecycler = spinnerView.findViewById<RecyclerView>(R.id.item_recycler)

        val dismissView = spinnerView.findViewById<TextView>(R.id.dismiss_button)

        adapter = ItemAdapter(activity, items, initialPosition, this)
        spinnerRecycler.adapter = adapter

        scrollView = view.findViewById(R.id.dialog_scroll_view)
        radioGroup = view.findViewById(R.id.radio_group)

        var builder = AlertDialog.Builder(activity, style.AlertDialogTheme)
            .setOnCancelListener(::onCancelled)
        if (selectedIndex != -1) {
            if(allowConfirm) {
                builder.setPositiveButton(R.string.ok, ::onPositiveClicked)
            }
        }
        // The radio-group layout is nested inside the picker's container before the dialog is
        // shown.
        viewContainer.addView(view)
        dialog = builder.create()
        activity.showDialogWithView(spinnerView, dialog, displayMode)

        // dismiss() does not fire the cancel listener, so this button closes the dialog without
        // calling onItemChosen or onCancel.
        dismissView?.setOnClickListener { onDismissClicked(it) }

        if (selectedIndex != -1) {
            scrollView?.let { scrollUp ->
                scrollUp.whenLaidOut {
                    scrollToSelection(scrollUp)
                }
            }
        }

        ready = true
    }

    private fun onCancelled(dialog: DialogInterface) {
        onCancel?.invoke()
    }

    private fun onPositiveClicked(dialog: DialogInterface?, whichButton: Int) {
        selectItem(selectedIndex)
    }
    private fun onDismissClicked(view: View?) {
        dialog.dismiss()
    }

    override fun onIndexSelected(index: Int) {
        selectItem(index)
    }

    private class GlobalLayoutListener(
            private val view: View,
            private val callback: () -> Unit,
            ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before running the callback, so each whenLaidOut call
            // runs its callback after one layout pass only.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.invoke()
        }
    }

    fun View.whenLaidOut(callback: () -> Unit) {
        val listener = GlobalLayoutListener(this, callback)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun scrollToSelection(scrollView: ScrollView) {
        // Looks up the child whose view id equals selectedIndex. When there is no such child, 0 is
        // used as its bottom.
        val child = radioGroup?.findViewById<View>(selectedIndex)
        val scroll = child?.bottom ?: 0
        // This lines the child's bottom up with the bottom of the visible area. For example, a
        // bottom of 900 and a height of 600 give scrollY 300.
        scrollView.scrollY = scroll - scrollView.height
    }
}
