package app.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Tells DiffUtil how to match items across list updates, using plain equality both for identity
 * and for content. With ModelAdapterItem that equality compares the wrapped models. An item is
 * therefore either the same and unchanged, or treated as removed and added.
 */
internal class ItemDiffCallback : DiffUtil.ItemCallback<Item>() {

    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return isSameItem(oldItem, newItem)
    }

    /**
     * Suppresses the lint warning for comparing items with equals inside a DiffUtil callback.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return contentsEqual(oldItem, newItem)
    }

    private fun isSameItem(oldItem: Item, newItem: Item): Boolean {
        // The class check does not affect the result; items match on equality alone
        oldItem.javaClass.isAssignableFrom(newItem.javaClass)
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    private fun contentsEqual(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }
}
