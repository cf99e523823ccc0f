package com.example.common_player.activity

/**
 * Clears the loading flag. Nothing happens without a view model.
 */
fun CommonPlayerMainActivity.refreshAfterActivityResult() {
    getControllerViewModel()?.setLoading(false)
}
