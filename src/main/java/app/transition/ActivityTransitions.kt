package app.transition

import android.app.Activity
import com.torvefen.commons.window.anims.WindowAnimations

fun Activity.overrideEnterTransition(windowAnimations: WindowAnimations) {
    // With the default set, the system transition stays untouched.
    if (windowAnimations == WindowAnimations.DEFAULT_ANIMATIONS) {
        return
    }
    @Suppress("DEPRECATION")
    overridePendingTransition(windowAnimations.enterAnim, windowAnimations.exitAnim)
}
