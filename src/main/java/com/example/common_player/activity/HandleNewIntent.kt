package com.example.common_player.activity

import android.content.Intent

fun CommonPlayerMainActivity.handleNewIntent(intent: Intent) {
    getPlayer()?.stop()
    // Release only happens with no translation and no active playback.
    if(!isTranslationActive()) {
        if (getControllerViewModel()?.isPlaybackActive() != true) {
            getPlayer()?.release()
        }
    }
    getPlayer()?.start()
    setIntent(intent)
}
