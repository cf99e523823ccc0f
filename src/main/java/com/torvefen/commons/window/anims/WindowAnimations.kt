package com.torvefen.commons.window.anims

/** Enter and exit animations of a window; DEFAULT_ANIMATIONS keeps the system's own. */
enum class WindowAnimations(val enterAnim: Int, val exitAnim: Int) {
    DEFAULT_ANIMATIONS(0, 0),
    FADING_ANIMATIONS(android.R.anim.fade_in, android.R.anim.fade_out)
}
