/*
 * Returns UMP's consent information for the given context on each call; this object does no
 * caching of its own.
 */
package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's UMP consent information. */
object ConsentInfoProvider {
    fun getConsentInformation(context: Context): ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
}
