/*
 * Opens a picker of photo resolutions as soon as it is constructed and stores the user's choice.
 * showCurrentResolution sorts photoResolutions by area, builds labelled items, reads the saved
 * index for the front or back camera and opens an ItemPickerDialog with it. The chosen value comes
 * back to onResolutionSelected, which saves it under the same key and runs callback. Stored
 * indices refer to positions in the sorted list.
 */
package app.docs

import android.widget.TextView
import com.torvefen.docskanner.CameraDocScanner

class ResolutionSettings(private val activity: CameraDocScanner,
                         private val frontCamera: Boolean,
                         private val photoResolutions:ArrayList<Resolution>,
                         private val videoResolutions:ArrayList<Resolution>,
                         private val showVideo: Boolean,
                         private val callback:() -> Unit) {

    private var resolutionLabel: TextView? = null

    private var selectionIndex:Int = 0

    init {
        showCurrentResolution()
    }

    private fun onResolutionSelected(adapter:List<DocScannerRadioItem>,
                                     index:Any?) {
        // The cast needs the chosen value to be an Int. A null or any other type throws
        // ClassCastException.
        selectionIndex = index as Int

        resolutionLabel?.text = adapter[selectionIndex].title

        // Save the chosen resolution.
        if (frontCamera) {
            StoragePrefs.putIntPref(activity, "frontPhotoResIndex", selectionIndex)
        }
        else {
            StoragePrefs.putIntPref(activity, "backPhotoResIndexScanDoc", selectionIndex)
        }

        callback()
    }

    private fun buildResolutionItems(resolutions: List<Resolution>): ArrayList<DocScannerRadioItem> {
        val pattern = "%.1f"

        val items = ArrayList<DocScannerRadioItem>(resolutions.size)
        // Sort the list and iterate through.
        for ((index, res) in resolutions.sortedWith(ResolutionComparator()).withIndex()) {
            // For example, 4000 * 3000 / 1000000 gives 12.0, shown as "12.0", and 1920 * 1080
            // gives 2.0736, shown as "2.1".
            val mp = (res.width.toFloat() * res.height / 1000000)
            val mpText = String.format(pattern, mp)
            items.add(DocScannerRadioItem(index, " ${res.label(activity)} ($mpText MP) ${res.width} * ${res.height} "))
        }

        return items
    }

    private class ResolutionComparator() : Comparator<Resolution> {
        override fun compare(res1: Resolution, res2: Resolution): Int {
            val area2 = res2.width * res2.height
            val area1 = res1.width * res1.height

            // Reversing the arguments puts the largest area first.
            return compareValues(area2, area1)
        }
    }

    private fun showCurrentResolution() {
        val items = buildResolutionItems(photoResolutions)

        selectionIndex = if (frontCamera) {
            // A negative stored value is clamped to 0, the largest resolution.
            Math.max(StoragePrefs.getIntPref(activity, "frontPhotoResIndex"), 0)
        }
        else {
            Math.max(StoragePrefs.getIntPref(activity, "backPhotoResIndexScanDoc"), 0)
        }

        ItemPickerDialog(activity, items, selectionIndex,
            allowConfirm = false,
            onItemChosen = {idx -> onResolutionSelected(items, idx)})

        resolutionLabel?.text = items.getOrNull(selectionIndex)?.title;
    }
}
