package app.transition

import android.app.Activity
import com.torvefen.commons.window.anims.WindowAnimations

fun Activity.overrideEnterTransition(windowAnimations: WindowAnimations) {
    // When a() matches the default set's a(), the system transition stays untouched.
    if (windowAnimations.a() == WindowAnimations.DEFAULT_ANIMATIONS.a()) {
        return
    }
    @Suppress("DEPRECATION")
    overridePendingTransition(windowAnimations.d(), windowAnimations.c())
}
