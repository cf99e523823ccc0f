// Stand-in for ExoPlayer 2's track selection (exoplayer-core): the parameters the code sets
// (disabled renderers: 0 video, 1 audio); MediaPlayer plays the default tracks.
package com.google.android.exoplayer2.trackselection

import android.content.Context

class AdaptiveTrackSelection {
    class Factory
}

class DefaultTrackSelector(context: Context, val trackSelectionFactory: AdaptiveTrackSelection.Factory) {
    var parameters = Parameters(emptySet())
        private set

    internal var onParametersChanged: (() -> Unit)? = null

    fun setParameters(parameters: Parameters) { this.parameters = parameters; onParametersChanged?.invoke() }

    class Parameters(val disabledRenderers: Set<Int>)

    class ParametersBuilder(context: Context) {
        private val disabled = HashSet<Int>()
        fun setRendererDisabled(rendererIndex: Int, disabled: Boolean) = apply {
            if (disabled) this.disabled.add(rendererIndex) else this.disabled.remove(rendererIndex)
        }
        fun build() = Parameters(HashSet(disabled))
    }
}
