/*
 * Lets the user switch the video, audio and text renderers (indices 0, 1, 2) of a
 * DefaultTrackSelector on or off. create stores the selector and a dismiss listener in the
 * fragment. onCreateDialog copies the current disabled states into both a checklist and a new
 * parameter builder, and OK applies that builder to the selector.
 */
package app.video.player

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/** Turns the player's video, audio and text renderers on or off. */
class TrackSelectionDialog : DialogFragment() {
    private var selector: DefaultTrackSelector? = null
    private var onDismiss: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a selector there is nothing to toggle, so a plain dialog is returned and the
        // fragment dismisses itself.
        val s = selector ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        val builder = DefaultTrackSelector.ParametersBuilder(requireContext())
        val on = BooleanArray(RENDERERS.size) { it !in s.parameters.disabledRenderers }
        on.forEachIndexed { i, v -> builder.setRendererDisabled(i, !v) }
        // Each tick updates the builder at once, but the selector changes only on OK. Cancel drops
        // the ticks.
        return AlertDialog.Builder(requireContext()).setTitle("Tracks")
            .setMultiChoiceItems(RENDERERS, on) { _, i, checked -> builder.setRendererDisabled(i, !checked) }
            .setPositiveButton(android.R.string.ok) { _, _ -> s.setParameters(builder.build()) }
            .setNegativeButton(android.R.string.cancel, null).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller's listener runs after the fragment's own dismissal handling.
        onDismiss?.onDismiss(dialog)
    }

    companion object {
        private val RENDERERS = arrayOf("Video", "Audio", "Text")

        @JvmStatic fun hasTracks(selector: DefaultTrackSelector?) = selector != null

        @JvmStatic fun create(selector: DefaultTrackSelector?, onDismiss: DialogInterface.OnDismissListener, allowAdaptiveSelections: Boolean) =
            TrackSelectionDialog().also { it.selector = selector; it.onDismiss = onDismiss }
    }
}
