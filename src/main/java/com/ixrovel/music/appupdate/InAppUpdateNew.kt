/*
 * Runs the Play in-app update check for one activity and shows the app's own prompts around it. A
 * request stores a fresh update manager, install listener and immediate-or-flexible flag, which
 * all later steps share, so requestAppUpdateInfo or checkForUpdate must run first. When an update
 * is available, a bottom sheet built from AppUpdateUtils data is shown, gated by a stored
 * timestamp and an hour interval in flexible mode. Accepting it registers the listener and starts
 * the Play flow. The host activity must forward results to onActivityResult, where declining an
 * immediate update leads to a retry-or-exit sheet.
 */
package com.ixrovel.music.appupdate

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.IntentSender
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.R as AppResourceIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import databinding.UpdateBottomSheetBinding
import databinding.UpdateRetryDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.simplemobiletools.commons.AppPreferences
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Checks for app updates and drives the flexible or immediate update flow for the given activity.
 */
class InAppUpdateNew(private val activity: AppCompatActivity?) {
    /**
     * Replaced on every requestAppUpdateInfo or checkForUpdate call and stays null until one of
     * them runs with a non-null activity; every later Play call goes through the newest instance.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * The single instance that workingUpdate or the still-downloading branch registers and that
     * unregisterInstallListener removes, so register and unregister must see the same object.
     */
    private var installStateListener: InstallStateUpdatedListener? = null
    /**
     * Read again from AppUpdateUtils on each request; it picks the flow type, what the install
     * listener does at status 11, whether the bottom sheet is time-gated and whether closing that
     * sheet opens the retry dialog.
     */
    private var immediateUpdate = false

    /**
     * Does nothing when activity is null, and swallows any exception thrown while setting up the
     * check.
     */
    fun requestAppUpdateInfo() {
        try {
            activity?.let { currentActivity ->

                immediateUpdate = AppUpdateUtils.isImmediateUpdate()

                // A new manager and listener are made on every request. The listener is registered
                // only later, in workingUpdate or while a flexible download is still running.
                appUpdateManager = AppUpdateManagerFactory.create(currentActivity)

                // At status 11, immediate mode installs straight away, while flexible mode leaves
                // the choice to the user through the snackbar and dialog.
                installStateListener = InstallStateUpdatedListener { installState ->
                    if (installState.installStatus() == 11) {
                        //update is downloaded and app is ready to install
                        if (immediateUpdate) {
                            completeUpdate()
                        } else {
                            popupSnackBarForCompleteUpdateAndUnregister()
                        }
                    }
                }

                // appUpdateInfo is an asynchronous Play task, so the listeners below run only once
                // it resolves.
                appUpdateManager?.appUpdateInfo?.apply {
                    addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == 3) {
                            // For availability value 3, immediate mode starts the immediate flow
                            // again with the fresh info.
                            if (immediateUpdate) {
                                startImmediateUpdate(appUpdateInfo)
                            } else if (appUpdateInfo.installStatus() == 11) {
                                // In flexible mode with status 11 already reached, the user is
                                // prompted at once and no listener is registered.
                                popupSnackBarForCompleteUpdateAndUnregister()
                            } else {
                                // Still downloading: the install listener prompts once it is done.
                                installStateListener?.let { appUpdateManager?.registerListener(it) }
                            }
                        }
                    }
                    // The success listeners run independently on the same result. Each acts only
                    // on its own value of updateAvailability(). The null checks guard the installStateListener!!
                    // that workingUpdate later uses.
                    addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == 2 && appUpdateManager != null && installStateListener != null) {
                            // Hands the choice of whether and when to show the bottom sheet to
                            // appUpdateTime.
                            appUpdateTime(appUpdateInfo)
                        }
                    }
                    addOnFailureListener {
                        // failures while fetching the update info are ignored
                    }
                }
            }
        } catch (_: Throwable) {

        }
    }

    /**
     * Reached only from the retry button of showUpdateDialog, inside an IO coroutine. Setup
     * matches requestAppUpdateInfo, but for availability value 2 it goes straight to
     * workingUpdate, with no bottom sheet, interval check or version comparison.
     */
    private fun checkForUpdate() {

        activity?.let {
            immediateUpdate = AppUpdateUtils.isImmediateUpdate()
            appUpdateManager = AppUpdateManagerFactory.create(it)

            installStateListener = InstallStateUpdatedListener { installState ->

                if (installState.installStatus() == 11) {
                    //update is downloaded and app is ready to install
                    if (immediateUpdate) {
                        completeUpdate()
                    } else {
                        popupSnackBarForCompleteUpdateAndUnregister()
                    }
                }
            }

            appUpdateManager?.appUpdateInfo?.apply {
                addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == 2 && appUpdateManager != null && installStateListener != null) {
                        workingUpdate(appUpdateInfo)
                    }
                }
            }

        }
    }

    /**
     * Re-runs the whole check, replacing the stored manager and listener.
     */
    fun refreshUpdateInfo() {
        requestAppUpdateInfo()
    }

    /**
     * Returned as a Double so that updateBottomSheet can compare it with the remote app_version.
     * On any failure it gives 0.0, so any positive remote version then counts as newer.
     */
    private fun getCurrentVersionCode(activity: AppCompatActivity): Double {
        return try {
            val packageInfo =
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            // From API 28 the long version code is read; older releases only expose the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode.toDouble()

            } else {
                packageInfo.versionCode.toDouble()
            }
        } catch (_: Throwable) {
            0.0
        }

    }

    /**
     * Handles only the two codes this class passes to startUpdateFlowForResult. RESULT_OK changes
     * nothing and the listener stays registered to follow the install.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            // The user left the flexible flow, so install events are no longer followed.
            UPDATE_REQUEST_CODE -> if (resultCode != RESULT_OK) {
                unregisterInstallListener()
            }

            // Leaving the immediate flow shows the retry-or-exit sheet; retry runs checkForUpdate
            // again on an IO coroutine.
            IMMEDIATE_APP_UPDATE_REQ_CODE -> if (resultCode != RESULT_OK) {
                activity?.let {
                    showUpdateDialog(it) {
                        CoroutineScope(Dispatchers.IO).launch {
                            checkForUpdate()
                        }
                    }
                }
                // Runs right after the sheet is shown, not after the user's choice; a retry
                // registers the new listener again through workingUpdate.
                unregisterInstallListener()
            }
        }
    }

    /**
     * Shows both the indefinite snackbar and a dialog, and each of them can call completeUpdate.
     * The unregistering is done inside showSnackBar, after the snackbar is shown.
     */
    fun popupSnackBarForCompleteUpdateAndUnregister() {
        val currentActivity = activity ?: return

        showSnackBar()

        try {
            // UI work is moved to the main thread, and it stops if the activity is finishing or
            // destroyed by the time the coroutine runs.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    if (currentActivity.isFinishing || currentActivity.isDestroyed) {
                        return@launch
                    }

                    val dialogView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_complete_update, null)
                    val dialog = AlertDialog.Builder(currentActivity)
                        .setView(dialogView)
                        .create()

                    val title = dialogView.findViewById<TextView>(R.id.complete_update)
                    val cancelIcon = dialogView.findViewById<ImageView>(R.id.cancel_icon)

                    // A transparent window lets the inflated layout's own background and shape
                    // show.
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    // Tapping the title installs the downloaded update and closes the dialog.
                    title.setOnClickListener {
                        appUpdateManager?.completeUpdate()
                        dialog.dismiss()
                    }

                    cancelIcon.setOnClickListener {
                        dialog.dismiss()
                    }

                    dialog.show()
                } catch (_: Throwable) { }
            }
        } catch (_: Throwable) { }
    }

    /**
     * Used in immediate mode once the download reaches status 11; any failure is ignored.
     */
    private fun completeUpdate() {
        try {
            appUpdateManager?.completeUpdate()
        } catch (_: Throwable) {
        }

    }

    /**
     * Needs a view with id snackbar_container in the activity; if the lookup or styling throws,
     * the exception is swallowed and no snackbar appears.
     */
    private fun showSnackBar() {
        val currentActivity = activity ?: return

        try {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    if (currentActivity.isFinishing || currentActivity.isDestroyed) {
                        return@launch
                    }

                    // LENGTH_INDEFINITE keeps the message up until the action is tapped or it is
                    // dismissed.
                    val snackbar = Snackbar.make(
                        currentActivity.findViewById(R.id.snackbar_container),
                        currentActivity.getString(R.string.snackbar_update_message),
                        Snackbar.LENGTH_INDEFINITE
                    )

                    snackbar.setAction(currentActivity.getString(R.string.snackbar_update_action)) {
                        appUpdateManager?.completeUpdate()
                    }

                    snackbar.view.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.snackbar_background))
                    snackbar.setActionTextColor(ContextCompat.getColor(currentActivity, R.color.snackbar_action_text))

                    // snackbar_text is the message view id from the Material library, reached
                    // through the AppResourceIds import alias.
                    val snackbarTextView = snackbar.view.findViewById<TextView>(AppResourceIds.id.snackbar_text)
                    snackbarTextView.setTextColor(ContextCompat.getColor(currentActivity, R.color.snackbar_text))

                    snackbar.show()

                    // Runs only when the snackbar was built and shown without an exception; after
                    // that, install events are not followed.
                    unregisterInstallListener()
                } catch (_: Throwable) { }
            }

        } catch (_: Throwable) { }
    }

    /**
     * Starts the flexible flow with UPDATE_REQUEST_CODE. A SendIntentException unregisters the
     * listener; any other exception is ignored and leaves it registered.
     */
    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            if (appUpdateManager != null) {
                activity?.let {
                    appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        it,
                        UPDATE_REQUEST_CODE
                    )
                }
            }
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            unregisterInstallListener()
        } catch (_: Exception) {
        }
    }

    /**
     * Same as startFlexibleUpdate but with the immediate type and IMMEDIATE_APP_UPDATE_REQ_CODE,
     * and without printing the stack trace.
     */
    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            if (appUpdateManager != null) {
                activity?.let {
                    appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        it,
                        IMMEDIATE_APP_UPDATE_REQ_CODE
                    )
                }
            }
        } catch (e: IntentSender.SendIntentException) {
            unregisterInstallListener()
        } catch (_: Throwable) {
        }

    }

    /**
     * Removes only the listener currently stored, and only when a manager exists.
     */
    private fun unregisterInstallListener() {

        if (installStateListener != null && appUpdateManager != null) {
            appUpdateManager?.unregisterListener(installStateListener!!)
        }
    }

    companion object {
        /**
         * Request codes are matched in onActivityResult to tell the two flows apart.
         */
        private const val UPDATE_REQUEST_CODE = 824
        private const val IMMEDIATE_APP_UPDATE_REQ_CODE = 825
    }

    /**
     * Immediate mode shows the bottom sheet without any timing check. Flexible mode asks
     * AppUpdateUtils for an interval in hours and compares it with the APP_UPDATE_TIME timestamp.
     */
    private fun appUpdateTime(appUpdateInfo: AppUpdateInfo) {
        try {
            val currentActivity = activity
            if (currentActivity == null) {
                return
            }
            if (immediateUpdate) {
                updateBottomSheet(appUpdateInfo)
            } else {

                CoroutineScope(Dispatchers.IO).launch {
                    try {


                        AppUpdateUtils.fetchUpdateInterval(currentActivity) { timeIntervalHours ->
                            try {
                                val prefValue = AppPreferences.getLong(
                                    currentActivity,
                                    "APP_UPDATE_TIME"
                                )

                                // On first use the current time is stored, but prefValue stays 0
                                // locally, so with any positive interval the elapsed check passes
                                // and the sheet shows on that first run.
                                if (prefValue == 0L) {
                                    AppPreferences.putLong(
                                        currentActivity, "APP_UPDATE_TIME",
                                        System.currentTimeMillis()
                                    )
                                }
                                // -1 disables the prompt, 0 shows it at once, otherwise wait the given hours
                                if (timeIntervalHours != -1) {
                                    // An interval of 0 shows the sheet each time this runs.
                                    if (timeIntervalHours.toLong() == 0L) {
                                        updateBottomSheet(appUpdateInfo)
                                    } else {
                                        // Example: with a 24-hour interval the limit is 86,400,000
                                        // ms. A timestamp 10 hours old (36,000,000 ms) shows
                                        // nothing, while one 25 hours old shows the sheet.
                                        // Negative values other than -1 never pass the > 0 test.
                                        if (timeIntervalHours > 0 && (System.currentTimeMillis() - prefValue) >= timeIntervalHours.toLong() * 60 * 60 * 1000) {
                                            updateBottomSheet(appUpdateInfo)
                                        }
                                    }
                                }
                            } catch (_: Throwable) {
                            }
                        }
                    } catch (_: Throwable) {
                    }
                }

            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Fetches the remote data and installed version code on IO, then compares them on the main
     * thread. The sheet shows only when app_version is non-null and greater, for example 120
     * against 118.0, but not 118.
     */
    private fun updateBottomSheet(appUpdateInfo: AppUpdateInfo) {
        val currentActivity = activity ?: return
        if (currentActivity.isFinishing || currentActivity.isDestroyed) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appVersionData = AppUpdateUtils.getAppUpdateData(currentActivity)
                val currentVersionCode = getCurrentVersionCode(currentActivity)

                withContext(Dispatchers.Main) {
                    try {
                        if (appVersionData != null && appVersionData.app_version != null) {
                            val version = appVersionData.app_version ?: 0L
                            if (version > currentVersionCode) {
                                // In flexible mode, showing the sheet restarts the timer, so the
                                // next prompt waits a full interval.
                                if (!immediateUpdate) {
                                    AppPreferences.putLong(
                                        currentActivity, "APP_UPDATE_TIME",
                                        System.currentTimeMillis()
                                    )
                                }
                                updateBottomSheetShow(appUpdateInfo, appVersionData)
                            }
                        }
                    } catch (_: Throwable) {
                    }
                }
            } catch (_: Throwable) {
            }
        }

    }

    /**
     * Fills and shows the update sheet fully expanded, with the collapsed state skipped. The
     * update button starts the flow, and closing the sheet in immediate mode leads to the
     * retry-or-exit sheet.
     */
    private fun updateBottomSheetShow(
        appUpdateInfo: AppUpdateInfo,
        appVersionData: AppUpdateData
    ) {
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed)
            return

        try {

            val binding = UpdateBottomSheetBinding.inflate(
                LayoutInflater.from(currentActivity)
            )
            val bottomSheetDialog = currentActivity?.let {
                BottomSheetDialog(it, R.style.UpdateBottomSheetTheme)
            }
            bottomSheetDialog?.setContentView(binding.root)

            bottomSheetDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

            bottomSheetDialog?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            // The sheet is shown before its texts are set; the bindings below fill the views while
            // it is already on screen.
            bottomSheetDialog?.show()
            // Set data to views
            binding.versionName.text =
                appVersionData.app_version_name
            binding.mainHeading.text = appVersionData.main_heading
            binding.subHeading.text = appVersionData.sub_heading
            binding.subHead1.text = appVersionData.sub_head1
            binding.subHead2.text = appVersionData.sub_head2
            binding.subHead3.text = appVersionData.sub_head3
            binding.subHead4.text = appVersionData.sub_head4

            // Rows with a null or empty sub heading are hidden, so only filled lines take space.
            if (appVersionData.sub_head1.isNullOrEmpty()) binding.subHead1Layout.visibility =
                View.GONE
            if (appVersionData.sub_head2.isNullOrEmpty()) binding.subHead2Layout.visibility =
                View.GONE
            if (appVersionData.sub_head3.isNullOrEmpty()) binding.subHead3Layout.visibility =
                View.GONE
            if (appVersionData.sub_head4.isNullOrEmpty()) binding.subHead4Layout.visibility =
                View.GONE

            // Handle button click
            binding.updateButton.setOnClickListener {
                // The sheet is dismissed before workingUpdate registers the listener and starts
                // the Play flow.
                bottomSheetDialog?.dismiss()
                workingUpdate(appUpdateInfo)
            }

            // Handle close button
            binding.closeButton.setOnClickListener {
                // In immediate mode, closing without updating is not allowed to pass silently; the
                // retry-or-exit sheet follows.
                if (immediateUpdate) {
                    val currentActivity1 = activity
                    if (currentActivity1 != null) {
                        showUpdateDialog(currentActivity1) {
                            CoroutineScope(Dispatchers.IO).launch {
                                checkForUpdate()
                            }
                        }
                    }
                }
                bottomSheetDialog?.dismiss()
            }

            // Covers back press and outside taps in the same way as the close button.
            bottomSheetDialog?.setOnCancelListener {
                if (immediateUpdate) {
                    val currentActivity1 = activity
                    if (currentActivity1 != null) {
                        showUpdateDialog(currentActivity1) {
                            CoroutineScope(Dispatchers.IO).launch {
                                checkForUpdate()
                            }
                        }
                    }
                }
                bottomSheetDialog.dismiss()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * activityFinished starts as true, so any dismiss or cancel finishes the whole task, except
     * after retry. Retry clears the flag, runs the callback and only then dismisses, so the
     * dismiss listener lets the app stay open.
     */
    private fun showUpdateDialog(activity: Activity, callBack: () -> Unit) {
        try {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // closing the dialog without choosing retry exits the app
            var activityFinished = true

            val binding = UpdateRetryDialogBinding.inflate(
                LayoutInflater.from(activity)
            )
            val bottomSheetDialog = BottomSheetDialog(activity, R.style.RetryBottomSheetTheme)
            bottomSheetDialog.setContentView(binding.root)

            bottomSheetDialog.show()

            // Dismiss fires for every way the sheet closes, including the dismiss done by the
            // retry button, which is why the flag is checked.
            bottomSheetDialog.setOnDismissListener {
                if (activityFinished) {
                    activity.finishAffinity()
                }
            }

            bottomSheetDialog.setOnCancelListener {
                if (activityFinished) {
                    activity.finishAffinity()
                }
            }

            // Exit closes every activity in the task at once.
            binding.exitButton.setOnClickListener {
                activity.finishAffinity()
            }

            binding.retryButton.setOnClickListener {
                // Must be cleared before dismiss() below, or the dismiss listener would finish the
                // app.
                activityFinished = false
                callBack()
                bottomSheetDialog.dismiss()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Runs on an IO coroutine; every caller reaches it only after a request has set
     * installStateListener, which the !! below depends on.
     */
    private fun workingUpdate(appUpdateInfo: AppUpdateInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            // listen for install progress before starting the update flow
            appUpdateManager?.registerListener(installStateListener!!)

            // immediateUpdate is read at launch time, so it reflects the most recent request.
            if (immediateUpdate) {
                startImmediateUpdate(appUpdateInfo)
            } else {
                startFlexibleUpdate(appUpdateInfo)
            }
        }
    }
}
