/*
 * Hosts one of two tool-card layouts and forwards its tile clicks to a Listener. applyLayout
 * inflates the new layout for true and the older one for false, clearing both bindings first so
 * only the one in use stays non-null. The constructor shows the older layout. setListeners wires
 * just the binding present when it runs, so it must be called again after any layout change.
 * showCloudStorageTile acts only on the new layout.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.simplemobiletools.filemanager.pro.databinding.ToolCardNewBinding
import com.simplemobiletools.filemanager.pro.databinding.ToolsCardBinding

class ToolCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The older layout has no tiles for onNoteClick or onCloudStorage, so those fire only with the
     * new layout.
     */
    interface Listener {
        fun onLargeFiles()
        fun onDuplicate()
        fun onTrash()
        fun onStatusSaver()
        fun onTextExtract()
        fun onNoteClick()
        fun onCloudStorage()
    }

    private var abLayout = false
    /**
     * Lets the first applyLayout call inflate even though abLayout already matches false.
     */
    private var inflated = false
    private var toolsCardBinding: ToolsCardBinding? = null
    private var toolCardNewBinding: ToolCardNewBinding? = null
    init {
        applyLayout(abLayout)
    }

    // Re-inflates only on first use or when the chosen layout changes.
    fun applyLayout(enableNewLayout: Boolean) {
        if (inflated && abLayout == enableNewLayout) return
        inflated = true
        abLayout = enableNewLayout
        // Dropping the old views and bindings keeps both layouts from coexisting and stops
        // setListeners from using stale ones.
        removeAllViews()
        toolsCardBinding = null
        toolCardNewBinding = null
        val inflater = LayoutInflater.from(context)
        if (abLayout) {
            toolCardNewBinding = ToolCardNewBinding.inflate(inflater, this, true)
        } else {
            toolsCardBinding = ToolsCardBinding.inflate(inflater, this, true)
        }
    }

    fun setListeners(listener: Listener) {
        toolCardNewBinding?.apply {
            largeFiles.setOnClickListener { listener.onLargeFiles() }
            filterduplicate.setOnClickListener { listener.onDuplicate() }
            trashBin.setOnClickListener { listener.onTrash() }
            statusSaver.setOnClickListener { listener.onStatusSaver() }
            textRec.setOnClickListener { listener.onTextExtract() }
            note.setOnClickListener{listener.onNoteClick()}
            cloudStorage.setOnClickListener{ listener.onCloudStorage() }
        }

        toolsCardBinding?.apply {
            largeFiles.setOnClickListener { listener.onLargeFiles() }
            filterduplicate.setOnClickListener { listener.onDuplicate() }
            trashBin.setOnClickListener { listener.onTrash() }
            statusSaver.setOnClickListener { listener.onStatusSaver() }
            textRec.setOnClickListener { listener.onTextExtract() }
        }
    }

    // Returns false when the new layout (which holds the cloud tile) is not in use.
    fun showCloudStorageTile(show: Boolean): Boolean {
        val cloudStorage = toolCardNewBinding?.cloudStorage ?: return false
        cloudStorage.visibility = if (show) View.VISIBLE else View.GONE
        // With the new layout, show false hides the tile and also returns false, the same as when
        // the new layout is not in use.
        return show
    }
}
