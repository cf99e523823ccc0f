/*
 * Binds each TopButton of the category row to a TextView, choosing its label and left icon from
 * the button's name and lock flag, and marks the button whose name matches selectedName. A click
 * updates the adapter's favourite flag and, for ordinary unlocked categories, stores the name as
 * the last item in both the activity and the preferences, then hands the button to onClick. DIFF
 * lets submitList match buttons by name.
 */
package notesapp

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.zenrera.notelib.R

/**
 * The category row of the notes screen: "All", favourites, the categories with their note counts
 * and the edit button. The shown category (favourites, else the last one, else "All") is marked.
 */
class TopCategoryAdapter(
    private val activity: NotesScreenActivity,
    private var isFavourite: Boolean,
    private val onClick: (TopButton) -> Unit
) : BaseAdapter<TopButton>(DIFF) {

    /**
     * Favourites takes precedence over the stored last item, and "All" is marked when there is no
     * last item.
     */
    private fun selectedName() = if (isFavourite) "@34fav#" else activity.getLastItem() ?: "All"

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_category_item, parent, false))

    override fun onBindItemViewHolder(holder: BaseHolder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView as TextView
        // Only ordinary categories show a count, e.g. "Work (3)", and a count of 0 shows just
        // "Work".
        view.text = when (item.name) {
            "@34fav#" -> activity.getString(R.string.favourites)
            "@34edit#4" -> ""
            "All" -> activity.getString(R.string.all_notes)
            else -> if (item.noteCount > 0) "${item.name} (${item.noteCount})" else item.name
        }
        // An icon of 0 sets no drawable.
        val icon = when {
            item.name == "@34edit#4" -> R.drawable.ic_note_edit
            item.name == "@34fav#" -> R.drawable.fav_filled
            item.lock -> R.drawable.ic_lock
            else -> 0
        }
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        view.isSelected = item.name == selectedName()
        view.setOnClickListener {
            // The edit button and locked categories leave the flag as it is, and any other click
            // sets it true only for favourites.
            if (item.name != "@34edit#4" && !item.lock) isFavourite = item.name == "@34fav#"
            // Favourites is not stored as the last item, so the last ordinary category stays
            // stored while favourites is shown.
            if (item.name != "@34edit#4" && item.name != "@34fav#" && !item.lock) {
                activity.setLastItem(item.name)
                saveLastItem(activity, item.name)
            }
            onClick(item)
        }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<TopButton>() {
            // Buttons are the same item when their names match, and have the same contents when
            // all three fields are equal under data-class equality.
            override fun areItemsTheSame(oldItem: TopButton, newItem: TopButton) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: TopButton, newItem: TopButton) = oldItem == newItem
        }
    }
}
