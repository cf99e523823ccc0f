/*
 * Shows each element of a nullable list in a row inflated from TextPairBinding. Both text views of
 * a row show the same text. getItemCount requires items to be non-null.
 */
package app.filelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextPairBinding
import app.media.ItemViewHolder

class TextPairAdapter(
    var items: List<Any>?

) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each element is shown as its text form.
        holder.binding.first.text = items?.get(position)?.toString()
        holder.binding.second.text = items?.get(position)?.toString()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val binding = TextPairBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        // Each holder keeps the list reference current when it was created. Assigning a new list
        // to items later leaves existing holders with the old one.
        return ItemViewHolder(binding, items)
    }

    override fun getItemCount(): Int {
        return items!!.size
    }
}
