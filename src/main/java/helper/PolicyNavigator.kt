package helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.format.ExternalLinks

/** Opens the app's privacy policy in the browser. */
object PolicyNavigator {
    fun openPolicy(activity: Activity) {
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinks.getPrivacyUrl()))) }
    }
}
