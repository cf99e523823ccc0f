package com.example.common_player.activity

import android.view.View
import com.example.common_player.ExoPlayerImplement
import com.ixrovel.themelibrary.AnalyticsUtils
import java.lang.ref.WeakReference

fun CommonPlayerMainActivity.pipWindowScreen(isInPictureInPictureMode: Boolean, event: String) {
    when {
        isInPictureInPictureMode -> {
            onVisibilityChanged(View.GONE)

            // Controls are hidden and the timer paused before the player is released and its state
            // synced.
            binding.controllerBinding?.visibility?.set(View.INVISIBLE)
            getControllerViewModel()?.pauseTimer()
            (getPlayer() as? ExoPlayerImplement)?.releasePlayer()
            syncPlayerState()
            enterPictureInPicture()
            // A weak reference lets the activity be collected while registered.
            CommonPlayerMainActivity.registerActivity(WeakReference(this))
            AnalyticsUtils.logEvent(this, "pip_event", "type", "pip", "source", event)
        }
        else ->{
            // Outside picture-in-picture mode, the PiP settings are opened.
            openPipSettings()
        }
    }
}
