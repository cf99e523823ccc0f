/*
 * Handles taps on the tool cards by opening the matching feature on the hosting activity and
 * logging an "hp_event" with an action name. Most handlers reach the activity through the holder's
 * context, cast to FileManagerMainActivity or AppCompatActivity. If the cast fails, the screen
 * step is skipped but the event is still tracked.
 */
package com.simplemobiletools.filemanager.pro.adapters

import androidx.appcompat.app.AppCompatActivity
import com.example.resources.EventTracker
import com.example.resources.goToTextRecApp
import com.example.resources.showInterstitialAd
import com.simplemobiletools.commons.goToNoteApp
import com.simplemobiletools.filemanager.pro.ToolCardView
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

class ToolsViewHolderListener(
    private val holder: AdapterForRecentFiles.ToolsViewHolder,
    private val files: AdapterForRecentFiles,
) : ToolCardView.Listener {

    override fun onTrash() {
        // Opening the trash and tracking the event both happen inside the callback given to
        // showInterstitialAd, not right after this call.
        files.activity.showInterstitialAd {
            (holder.mContext as? FileManagerMainActivity)?.apply {
                openTrashBin()
            }
            EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "trash"))

        }
    }

    override fun onDuplicate() {
        EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "duplicate_files"))

        (files.activity as? FileManagerMainActivity)?.apply {
            // Unlike the other handlers, this one gets the activity from the adapter rather than
            // from the holder's context.
            openFilterDuplicate()
        }
    }

    override fun onLargeFiles() {

        (holder.mContext as? FileManagerMainActivity)?.apply {

            openLargeFiles()
        }
        EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "large_files"))

    }

    override fun onCloudStorage() {
        // No event is tracked here, and the holder handles cloud storage itself.
        holder.openCloudStorage()
    }

    override fun onStatusSaver() {
        (holder.mContext as? FileManagerMainActivity)?.apply {
            onLowUsageFeatureEntered(14)
        }
        EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "status_saver"))

        // This runs only when the adapter has a callback set, and a null callback is skipped.
        files.onStatusBottomSheetShown?.invoke()

    }

    override fun onNoteClick() {
        (holder.mContext as? AppCompatActivity)?.apply {
            goToNoteApp()
        }
        EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "note_tool"))

    }

    override fun onTextExtract() {
        (holder.mContext as? FileManagerMainActivity)?.apply {
            onLowUsageFeatureEntered(FileManagerMainActivity.TEXT_RECOGNITION_ID)
        }

        (holder.mContext as? AppCompatActivity)?.apply {
            goToTextRecApp()
        }
        EventTracker.getInstance(holder.mContext).trackEvent("hp_event", mapOf("action" to "text_recognition"))

    }
}
