/*
 * Sealed set of ad requests that the notes screens publish through NoteAppEventsBus; each case
 * carries what its handler needs, such as the activity or the native ad.
 */
package notesapp

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/** Ad requests from the notes module, handled by the App. */
sealed class NoteAppEvents {
    data class PreloadAdShow(val activity: Activity) : NoteAppEvents()

    data class AdShowOrClose(val isShowing: Boolean) : NoteAppEvents()

    data class ShowFullNativeAd(val activity: Activity, val canShow: Boolean) : NoteAppEvents()

    data class RefreshNativeAd(val nativeAd: NativeAd) : NoteAppEvents()

    /**
     * onNoteActionClicked publishes this before the lock screen goes back to all notes.
     */
    data class ShowActionAd(val activity: Activity) : NoteAppEvents()

    /**
     * A single object, since a failed load carries no data.
     */
    object FailedAdToLoad : NoteAppEvents()
}
