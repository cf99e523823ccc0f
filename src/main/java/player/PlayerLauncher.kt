package player

import android.app.Activity
import android.content.Intent
import com.example.common_player.activity.CommonPlayerMainActivity

/** Opens the video player on the list that the caller put in ExoPlayerDataHolder. */
object PlayerLauncher {
    /**
     * Plays the item at [position], from [seekTo] ms. With a [requestCode] of 0 or more the
     * caller's onActivityResult hears when the player closes.
     */
    @JvmStatic @JvmOverloads
    fun launch(activity: Activity, seekTo: Long, position: Int, requestCode: Int = -1) {
        val intent = Intent(activity, CommonPlayerMainActivity::class.java)
            .putExtra("pos", position)
            .putExtra("CURRENTDURATION", seekTo)
        activity.startActivityForResult(intent, requestCode)
    }
}
