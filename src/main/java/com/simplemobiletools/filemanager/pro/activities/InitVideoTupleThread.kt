/*
 * Fetches the shared CommonPlayerConfig in the background, then opens CommonPlayerMainActivity
 * carrying that config and playback data from the activity's backgroundPlayService. playerConfig
 * is written in doInBackground and read in onPostExecute, so it stays null unless doInBackground
 * has already run.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.content.Intent
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.activity.CommonPlayerMainActivity
import com.ixrovel.themelibrary.AppContextProvider
import com.example.resources.CoroutineThread

class InitVideoTupleThread(private val activity: FileManagerMainActivity) : CoroutineThread() {
    var playerConfig: CommonPlayerConfig? = null
    override fun doInBackground() {
        val context = AppContextProvider.getAppContext()!!
        playerConfig = CommonPlayerConfig.getInstance(context)
    }

    override fun onPostExecute() {
        try {
            val playerIntent = Intent(activity.applicationContext, CommonPlayerMainActivity::class.java)
            playerIntent.putExtra("COMMING_FROM", true)
            var incomingVideoPlayerConfig = playerConfig

            // The position extras and the config are added only when the service exists. Otherwise
            // the player starts with just the COMMING_FROM extra.
            activity.backgroundPlayService?.let {
                playerIntent.putExtra("CURRENTDURATION", it.duration)
                playerIntent.putExtra("CURRENTPOSTION", it.currentPosition)
                playerIntent.putExtra("COMMING_FROM_PRIVATE", it.isPrivate)
                playerIntent.putExtra("config_extra", incomingVideoPlayerConfig)
            }
            activity.startActivity(playerIntent)
        } catch (_: Exception) {
        }
    }
}
