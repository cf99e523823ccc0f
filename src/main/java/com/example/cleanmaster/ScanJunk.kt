/*
 * Runs the junk scan for a CleanFragment and fills its five fixed adapter rows. scanJunk starts
 * the view model scan, walks external storage for temp and log files and empty folders, and adds
 * their sizes to the cleaned and selected totals. On the main thread it then rewrites rows 0 to 3,
 * hides the scan animation and observes the view model's apps. Each emission goes through
 * updateJunkList, which refreshes row 4, adjusts the totals by the change in app junk and sets the
 * clean button text.
 */
package com.example.cleanmaster

import android.os.Environment
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.cleanup.JunkCategory
import app.cleanup.JunkFile
import app.cleanup.JunkSizePrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.example.resources.R
import com.next.gen.sdk.AsdFmEvents
import java.util.Locale

suspend fun CleanFragment.scanJunk() {
    // Any exception during the scan is caught and dropped, and the steps after it are skipped.
    runCatching {
        // requireContext would throw once the fragment is detached, so the view model scan starts
        // only while a context exists.
        if (context != null) {
            viewModel?.startScan(requireContext())
        }
        val storageDir = Environment.getExternalStorageDirectory()
        val depth = 0
        // Both passes start at depth 0 from the storage root, and the log and folder sizes added
        // below are read only after both finish.
        filterTempAndLog(storageDir, depth)
        filterEmptyFolder(storageDir, depth)
        // Both totals grow by the same amount; for example, 2,000 bytes of logs plus 500 of
        // folders add 2,500 to each.
        cleanedSize += logSize + folderSize
        selectedSize += logSize + folderSize
        statusText = formatSize(cleanedSize.toDouble())
        isSelectAll = true
        // Views may only be touched on the main thread, and the check below skips the update if
        // the fragment was detached or its view destroyed during the scan.
        withContext(Dispatchers.Main) {
            runCatching {
                if (isAdded && view != null) {
                    viewBinding.selectedSizeText.text = statusText
                    formattedSelectedSize = statusText
                    // Rows are fixed positions: 0 system junk, 1 temp and log files, 2 empty
                    // folders, 3 residual junk and 4 app junk, which updateJunkList fills; rows 0
                    // and 3 always show size 0 with no children.
                    adapter?.updateItem(
                        1,
                        JunkCategory(
                            title = getString(R.string.temp_log_files),
                            size = logSize,
                            children = tempLogItems,
                            isSelected = true,
                            isDirectory = false
                        )
                    )
                    adapter?.notifyItemChanged(1)
                    adapter?.updateItem(
                        2,
                        JunkCategory(
                            title = getString(R.string.empty_folders),
                            size = folderSize,
                            children = tempItems,
                            isSelected = true,
                            isDirectory = true
                        )
                    )
                    adapter?.notifyItemChanged(2)
                    adapter?.updateItem(
                        0,
                        JunkCategory(
                            title = getString(R.string.system_junk),
                            size = 0,
                            children = null,
                            isSelected = true,
                            isDirectory = false
                        )
                    )
                    adapter?.notifyItemChanged(0)
                    adapter?.updateItem(
                        3,
                        JunkCategory(
                            title = getString(R.string.residual_junk),
                            size = 0,
                            children = null,
                            isSelected = true,
                            isDirectory = false
                        )
                    )
                    adapter?.notifyItemChanged(3)
                    // The scan overlay stays until all four rows are filled.
                    viewBinding.scanAnimation.cancelAnimation()
                    viewBinding.scanAnimation.visibility = View.GONE
                    viewBinding.scanOverlay.visibility = View.GONE
                    (activity as? CleanMasterMainActivity)?.resumeAndShowAd()
                    // Replaces any earlier observer with one tied to the fragment view's lifecycle.
                    viewModel?.apps?.removeObservers(viewLifecycleOwner)
                    viewModel?.apps?.observe(viewLifecycleOwner) {
                        updateJunkList(this@scanJunk, it)
                    }
                }
            }
        }
    }
}

/**
 * Runs for each apps emission while the fragment view is alive; a null list or a detached fragment
 * is ignored.
 */
private fun updateJunkList(
    self: CleanFragment,
    junkFiles: ArrayList<JunkFile>?
) {
    if (self.isAdded && junkFiles != null) {
        self.list = junkFiles
        // Sum of all app junk file sizes, which is 0 for an empty list.
        var totalSize = 0L
        for (item in self.list) {
            totalSize += item.size
        }
        // Keeping the old total lets the cleaned total be corrected by the difference; for
        // example, old 300 and new 500 add 200 rather than 500.
        val previousTotal = self.totalSize
        self.totalSize = totalSize
        self.adapter?.updateItem(
            4,
            JunkCategory(
                title = self.getString(R.string.app_junk),
                size = self.totalSize,
                children = self.list,
                isSelected = true,
                isDirectory = false
            )
        )
        self.adapter?.notifyItemChanged(4)
        // Each emission replaces the app junk total counted before.
        self.cleanedSize += self.totalSize - previousTotal
        self.selectedSize += self.totalSize - previousTotal
        self.statusText = self.formatSize(self.cleanedSize.toDouble())
        self.formattedSelectedSize = self.statusText
        self.viewBinding.selectedSizeText.text = self.statusText
        if (self.isSelectAll) {
            // isChecked makes the size save and the completion event run once, on the first
            // emission, and the launch keeps that work off the main thread.
            if (!self.isChecked) {
                self.isChecked = true
                self.lifecycleScope.launch(Dispatchers.IO) {
                    // Bytes to mebibytes with two decimals and a US decimal point; for example,
                    // 1,572,864 bytes gives "1.50".
                    val junkSize =
                        String.format(Locale.US, "%.2f", self.cleanedSize / (1024.0 * 1024.0))
                    self.context?.let { context ->
                        JunkSizePrefs.saveJunkSize(
                            context,
                            junkSize
                        )
                    }
                    AsdFmEvents.track(
                        self.context,
                        "junk_scan_completed",
                        mapOf(
                            "junk_size_mb" to junkSize
                        )
                    )
                }
            }
            self.justLooking = false
            // A formatted size starting with "0.00" counts as nothing to clean, so the button offers
            // done instead.
            if (self.formatSize(self.cleanedSize.toDouble()).startsWith("0.00")) {
                self.viewBinding.cleanButton.text = self.getString(R.string.action_done)
                self.isAuto = true
            } else {
                self.viewBinding.cleanButton.text = self.getString(R.string.action_clean)
            }
        }
    }
}
