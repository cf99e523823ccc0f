/*
 * Shows a dropdown popup under the given view that lists actions for a note: toggle favorite,
 * delete, and lock or unlock. Taps are forwarded to the hosting activity, which must implement
 * WriteNoteMorePopupCallback. The constructor shows the popup right away. A coroutine on the
 * activity's lifecycle scope then reads the saved list and may raise lockType to 2 before it
 * attaches the adapter. The adapter builds its rows once from lockType and isFav. Each holder maps
 * the tapped row's string resource to a callback and then dismisses the popup.
 */
package notesapp.view

import databinding.WriteNoteMorePopupBinding
import databinding.WriteNoteMorePopupItemBinding

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.zenrera.notelib.R

import notesapp.BaseAdapter
import notesapp.BaseHolder
import notesapp.NotesDatabase
import notesapp.getSharedListFromPreferences

class WriteNoteMorePopup(
    val activity: AppCompatActivity,
    view: View,
    var lockType: Int,
    var isFav: String,
    val oldNoteData: NotesDatabase? = null
) {

    /**
     *  lockType = 0 -> note + folder  has no pattern
     *  lockType = 1 -> note's category has pattern
     *  lockType = 2 -> note's folder has pattern
     */

    interface WriteNoteMorePopupCallback {
        fun onFavoriteClicked()
        fun onShareClicked()
        fun onDeleteClicked()
        fun onLockClicked()
    }

    /**
     * The cast runs at construction time. If the activity does not implement
     * WriteNoteMorePopupCallback, it throws a ClassCastException.
     */
    val listener = activity as WriteNoteMorePopupCallback

    val popupWindow: PopupWindow

    init {
        val binding = WriteNoteMorePopupBinding.inflate(activity.layoutInflater)
        popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.showAsDropDown(view, 0, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // The adapter is created only after lockType may have changed, because it reads lockType
        // when it is constructed. Until then the recycler view has no adapter and shows no rows.
        activity.lifecycleScope.launch {
            val listSaved = getSharedListFromPreferences(activity)
            // If the saved entry whose name equals the note's category is locked, lockType becomes 2
            // and the lock row is left out. With no oldNoteData, names are compared against null.
            if (withContext(Dispatchers.Main) { listSaved.find { it.name == oldNoteData?.category }?.lock == true }) lockType = 2
            binding.recyclerView.adapter = WriteNoteMorePopupAdapter()
        }
    }

    inner class WriteNoteMorePopupAdapter : BaseAdapter<WriteNoteMorePopupItem>(WriteNoteMorePopupItem.DIFF) {
        /**
         * The rows are fixed here. Changing lockType or isFav afterwards does not update the list
         * shown.
         */
        private val items = WriteNoteMorePopupItem.getItems(lockType, isFav)

        init {
            // Rows are submitted through the DIFF callback declared in the companion object.
            submitList(items)
        }

        override fun onBindItemViewHolder(holder: BaseHolder, position: Int) {
            val item = getItem(position)
            (holder as WriteNoteMorePopupHolder).bind(item)
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
            val itemBinding = WriteNoteMorePopupItemBinding.inflate(activity.layoutInflater, parent, false)
            return WriteNoteMorePopupHolder(itemBinding)
        }

    }

    inner class WriteNoteMorePopupHolder(private val binding: WriteNoteMorePopupItemBinding) : BaseHolder(binding.root) {
        fun bind(item: WriteNoteMorePopupItem) {
            binding.itemName.text = activity.getString(item.name)
            binding.itemIcon.setImageResource(item.icon)

            // Only the lock and unlock rows show the notePremium view. Every other row hides it
            // with GONE, so it takes no space.
            if (item.name == R.string.unlock || item.name == R.string.lock) binding.notePremium.visibility = View.VISIBLE
            else binding.notePremium.visibility = View.GONE

            binding.root.setOnClickListener{
                // Rows are told apart by their string resource. Both favorite labels lead to
                // onFavoriteClicked, and both lock labels lead to onLockClicked.
                when (item.name) {
                    R.string.remove_from_favorites,
                    R.string.add_to_favorites -> listener.onFavoriteClicked()
                    R.string.delete -> listener.onDeleteClicked()
                    R.string.unlock,
                    R.string.lock -> listener.onLockClicked()
                }
                // The popup closes after every tap, including taps on rows that match no branch
                // above.
                popupWindow.dismiss()
            }
        }
    }

    data class WriteNoteMorePopupItem(val name: Int, val icon: Int) {
        companion object {
            fun getItems(lockType: Int, isFav: String): List<WriteNoteMorePopupItem> {
                // isFav is compared with "Y" exactly. Any other value shows add_to_favorites.
                val favName = if (isFav == "Y") R.string.remove_from_favorites else R.string.add_to_favorites
                // lockType 0 gives favorite, delete and lock. lockType 1 gives favorite, delete
                // and unlock. Any other value, such as 2, drops the lock row. Example: lockType 1
                // with isFav "Y" yields remove_from_favorites, delete, unlock.
                return when (lockType) {
                    0 -> {
                        listOf(
                            WriteNoteMorePopupItem(favName, R.drawable.ic_favorite),
                            WriteNoteMorePopupItem(R.string.delete, R.drawable.ic_delete),
                            WriteNoteMorePopupItem(R.string.lock, R.drawable.ic_lock)
                        )
                    }
                    1 -> {
                        listOf(
                            WriteNoteMorePopupItem(favName, R.drawable.ic_favorite),
                            WriteNoteMorePopupItem(R.string.delete, R.drawable.ic_delete),
                            WriteNoteMorePopupItem(R.string.unlock, R.drawable.ic_unlock)
                        )
                    }
                    else -> {
                        listOf(
                            WriteNoteMorePopupItem(favName, R.drawable.ic_favorite),
                            WriteNoteMorePopupItem(R.string.delete, R.drawable.ic_delete)
                        )
                    }
                }
            }

            val DIFF = object : DiffUtil.ItemCallback<WriteNoteMorePopupItem>() {
                override fun areItemsTheSame(
                    oldItem: WriteNoteMorePopupItem,
                    newItem: WriteNoteMorePopupItem
                ): Boolean {
                    // The string resource serves as identity, since each list holds it at most
                    // once.
                    return oldItem.name == newItem.name
                }

                override fun areContentsTheSame(
                    oldItem: WriteNoteMorePopupItem,
                    newItem: WriteNoteMorePopupItem
                ): Boolean {
                    // Data class equality compares both name and icon.
                    return oldItem == newItem
                }

            }

        }
    }
}
