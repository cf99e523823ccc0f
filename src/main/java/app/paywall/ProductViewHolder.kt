/*
 * Wraps any view binding as a RecyclerView holder and exposes its root view's Context.
 */
package app.paywall

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ProductViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {
    val context: Context get() = binding.root.context
}
