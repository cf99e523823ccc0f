package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import androidx.fragment.app.DialogFragment
import helpers.AppHelper
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.commons.R as CommonsR

/**
 * The review sheets' clean: asks bin or forever, cleans [items], ends the ad wait, then reports
 * (freed size, count, to bin) to [callback] and closes [sheet]. [setInProgress] brackets the clean.
 */
internal fun launchCleanFlow(
    sheet: DialogFragment,
    activity: SimpleActivity,
    items: List<FileDirItem>,
    setInProgress: (Boolean) -> Unit,
    callback: ((String, Int, Boolean) -> Unit)?,
) {
    if (items.isEmpty()) return
    DuplicateCleanUi.showConfirm(activity, items.size) { toBin ->
        setInProgress(true)
        DuplicateCleaner.clean(activity, ArrayList(items), toBin) { success, freed ->
            setInProgress(false)
            FdConfirmAd.onCleanFinished()
            if (!success) {
                AppHelper.toast(activity, CommonsR.string.deletion_failed)
                return@clean
            }
            callback?.invoke(freed, items.size, toBin)
            if (sheet.isAdded) sheet.dismissAllowingStateLoss()
        }
    }
}
