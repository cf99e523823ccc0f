/*
 * Shows each string of questions as one row of the platform's simple_list_item_1 layout. Tapping a
 * row passes that row's string to onSelected. The row count is the array's size, which cannot
 * change.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The list of security questions; a tap hands the question to [onSelected]. */
class QuestionAdapter(
    private val context: Context,
    private val questions: Array<String>,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<QuestionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 is the text view inside simple_list_item_1.
         */
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = questions[position]
        // The index is read at tap time, so the string matches the row's current position, not the
        // one it had when bound.
        holder.itemView.setOnClickListener { onSelected(questions[holder.bindingAdapterPosition]) }
    }

    override fun getItemCount() = questions.size
}
