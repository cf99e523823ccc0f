/*
 * Shows suggestion strings through ListAdapter, which diffs each list passed to submitList off the
 * main thread. Items match only by string equality for both identity and content, so an update
 * animates just the strings added or removed. Each row passes its own string to onPick.
 */
package com.velvatra.videodownloader.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.R

/** Search suggestions: a tap opens one ([onPick] with false), the arrow copies it into the field (true). */
class SuggestionAdapter(
    private val activity: Activity?,
    private val onPick: (String, Boolean) -> Unit
) : ListAdapter<String, SuggestionAdapter.Holder>(object : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(a: String, b: String) = a == b
    override fun areContentsTheSame(a: String, b: String) = a == b
}) {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.suggestion_text)
        val fill: View = view.findViewById(R.id.suggestion_fill)
    }

    // Falls back to the parent's context when no activity was given.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(activity ?: parent.context)
            .inflate(R.layout.search_suggestion_list_item_for_recyclerview, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val s = getItem(position)
        holder.text.text = s
        // Listeners are set again on every bind because holders are recycled. Capturing s here
        // makes a reused row report its current string, not the old one.
        holder.itemView.setOnClickListener { onPick(s, false) }
        holder.fill.setOnClickListener { onPick(s, true) }
    }
}
