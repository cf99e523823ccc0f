/*
 * Shows a bottom sheet listing the paths held by VideoDataHolder, or an empty list when there are
 * none, and forwards a tapped row's path and position to the listener. show closes any sheet
 * already open first. The sheet and its adapter stay in this object until that sheet is dismissed,
 * so getAdapter returns null while no sheet is open.
 */
package app.video.player

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.VideoDataHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.addownplayer.QueueAdapter
import lib.media.utils.QueueListener

/** The bottom sheet listing the player's videos; a tap plays one. */
object QueueSheet {
    private var sheet: BottomSheetDialog? = null
    private var adapter: QueueAdapter? = null

    @JvmStatic fun show(activity: Activity, listener: PlayerControlListener) {
        dismiss()
        val queue = QueueAdapter(activity, object : QueueListener {
            override fun onQueueItemClicked(path: String?, position: Int) = listener.onQueueItemSelected(path, position)
        }, VideoDataHolder.INSTANCE.videoPaths ?: ArrayList())
        adapter = queue
        sheet = BottomSheetDialog(activity).apply {
            setContentView(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = queue })
            // A replaced sheet's dismissal may arrive after show has stored the new sheet. The
            // identity check stops it from clearing the new sheet's references.
            setOnDismissListener { if (sheet === it) { sheet = null; adapter = null } }
            show()
        }
    }

    @JvmStatic fun getAdapter(): QueueAdapter? = adapter

    @JvmStatic fun dismiss() { sheet?.dismiss() }
}
