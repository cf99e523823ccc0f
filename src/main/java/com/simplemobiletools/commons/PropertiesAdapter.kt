/*
 * Shows a list of label and value pairs as RecyclerView rows built in code with no layout file.
 * onCreateViewHolder builds each row as two stacked TextViews, and onBindViewHolder fills them
 * from the list entry at that position.
 */
package com.simplemobiletools.commons

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of a properties dialog: the label in bold above its value. */
class PropertiesAdapter(private val list: List<KeyValueModel>) : RecyclerView.Adapter<PropertiesAdapter.Holder>() {
    /**
     * Holds the two TextViews so binding can reach them without looking them up again.
     */
    class Holder(val row: LinearLayout, val key: TextView, val value: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val ctx = parent.context
        /**
         * 12 dp in pixels. At density 2.0 this gives 24 px of side padding and 12 px above and
         * below.
         */
        val pad = (12 * ctx.resources.displayMetrics.density).toInt()
        val key = TextView(ctx).apply { setTypeface(typeface, Typeface.BOLD) }
        /**
         * Selectable so the value, such as a path, can be copied.
         */
        val value = TextView(ctx).apply { setTextIsSelectable(true) }
        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, pad / 2)
            // RecyclerView.LayoutParams is used because the row is a direct child of the list. The
            // row fills the width, and its height follows its two lines.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(key); addView(value)
        }
        return Holder(row, key, value)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.text = list[position].key
        holder.value.text = list[position].value
    }

    override fun getItemCount() = list.size
}
