package com.torvefen.docskanner.ui.views.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemDependencies

/** Makes the holders of one kind of row. */
interface ViewHolderFactory {
    fun make(inflater: LayoutInflater, parent: ViewGroup, dependencies: ItemDependencies): RecyclerView.ViewHolder
}

/** A row of an [AbstractRecyclerViewAdapter] with model [M]: its id, its holders and how it fills one. */
interface Item<out M, in D : ItemDependencies> : ViewHolderFactory {
    val itemId: Long
    fun bind(holder: RecyclerView.ViewHolder, dependencies: D)
}

/** Rows are the same row when their ids match, unchanged when equal. */
internal class ItemDiffCallback<IT : Item<*, *>> : DiffUtil.ItemCallback<IT>() {
    override fun areItemsTheSame(oldItem: IT, newItem: IT) = oldItem.itemId == newItem.itemId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: IT, newItem: IT) = oldItem == newItem
}
