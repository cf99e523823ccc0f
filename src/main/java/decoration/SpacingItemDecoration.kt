package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import spacing.SpacingProvider

/** Spaces a vertical list's rows as [provider] says, [edgeSpacing] px at the sides too. */
open class SpacingItemDecoration(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val provider: SpacingProvider
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        provider.setOffsets(outRect, position, state.itemCount, itemSpacing, edgeSpacing)
        outRect.left = edgeSpacing
        outRect.right = edgeSpacing
    }
}

/** The same, by the names the merge picker passes. */
class SpacingDecoration(itemSpacing: Int, edgeSpacing: Int, divider: SpacingProvider) :
    SpacingItemDecoration(itemSpacing, edgeSpacing, divider)
