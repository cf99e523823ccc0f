/*
 * Decides after the splash whether to show an update dialog. doInBackground fills the screen's
 * updateDialogdata and the isShowUpdate flag, and onPostExecute reads both.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.CoroutineThread
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.UpdateDialog

// Loads the update dialog config in the background, then either shows the dialog or continues to the file manager.
internal class UpdateCheckTask(private val screen: SplashScreen) : CoroutineThread() {

    /**
     * Result of the background check, handed to onPostExecute; stays false unless doInBackground
     * sets it.
     */
    var isShowUpdate = false

    override fun doInBackground() {
        screen.updateDialogdata = RemoteConfigUtils.getUpdateDialogData(screen)
        isShowUpdate = RemoteConfigUtils.shouldShowUpdateDialog(screen)
    }

    override fun onPostExecute() {

        if (isShowUpdate) {
            val updateDialogData = screen.updateDialogdata
            // Null dialog data or an activity that is no longer alive falls back to starting the
            // file manager, just as when no update is due.
            if (ThemeUtils.isActivityAlive(screen) && updateDialogData != null) {
                if (ThemeUtils.isActivityAlive(screen)) {
                    UpdateDialog.show(screen, updateDialogData, screen)

                    // When the config marks the dialog as not skippable, the screen's
                    // skippableUpdate flag is set; the file manager is not started on this path.
                    if (screen.updateDialogdata?.skippable == false) {
                        screen.skippableUpdate = true
                    }
                } else {
                    screen.startFileManager(screen.splashTime, false)
                }
            } else {
                screen.startFileManager(screen.splashTime, false)
            }
        } else {
            screen.startFileManager(screen.splashTime, false)
        }
    }
}
