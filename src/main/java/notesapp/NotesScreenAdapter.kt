/*
 * Shows notes as RecyclerView rows with their title, content, date, favourite and lock state, text
 * colours and background, and reports taps to a ListenerNotes. A row tap either toggles the note's
 * isSelected flag and reports it through multiSelectAdd or multiSelectRemove, or calls openNote,
 * depending on isSelectedState. Selection is stored on the note objects themselves, so the adapter
 * and the listener see the same flags. The favourite icon flips the note's fav value in memory,
 * writes it to the database on an IO coroutine in the activity's lifecycle scope, and redraws the
 * row.
 */
package notesapp

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenrera.notelib.R
import databinding.ProgressDialog2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotesScreenAdapter(
    var mContext: AppCompatActivity,
    var listener: ListenerNotes,
    var isSelectedState: Boolean,
) :
    ListAdapter<NotesDatabase, NotesScreenAdapter.ViewHolder>(NoteDiffCallback) {

    var textColorDark = Color.parseColor("#6D717F")
    var textColorLight = Color.parseColor("#ffffff")

    inner class ViewHolder(val binding: ProgressDialog2) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = absoluteAdapterPosition
                // The position is NO_POSITION while the row is being removed or rebound, and the
                // size check skips taps after the list has shrunk.
                if (position != RecyclerView.NO_POSITION && position < currentList.size) {
                    if (isSelectedState) {
                        // The note is changed in place, so the redraw only updates the card's
                        // stroke to match.
                        currentList[position].isSelected = !currentList[position].isSelected
                        notifyItemChanged(position)
                        if (currentList[position].isSelected) {
                            listener.multiSelectAdd(currentList[position])
                        } else {
                            listener.multiSelectRemove(currentList[position])
                        }
                    } else {
                        listener.openNote(currentList[position])
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            titleTv.text = item.mTitle
            lockedTitleTv.text = item.mTitle
            contentTv.text = item.mContent
            dateTv.text = item.mDate

            // Only the exact value "Y" counts as a favourite; any other value, null included,
            // shows the empty icon.
            if (item.fav == "Y") {
                favIcon.setImageResource(R.drawable.fav_filled)
            } else {
                favIcon.setImageResource(R.drawable.fav_empty)
            }

            // The listener is set again on every bind so that it acts on the note this recycled
            // row now shows.
            favIcon.setOnClickListener {
                // For example "Y" becomes "N", and any other value becomes "Y".
                item.fav = if (item.fav == "Y") "N" else "Y"
                mContext.lifecycleScope.launch(Dispatchers.IO) {
                    DatabaseforNotes.getInstance(mContext)?.notesDatabaseDao()
                        ?.updateNoteFav(item.id, item.fav)
                }
                // The position is read at click time because the holder may have moved since it
                // was bound.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
            // A null isLocked is shown as unlocked.
            if (item.isLocked == true) {
                lockedItm.doVisible()
                unlockedItm.doGone()
            } else {
                lockedItm.doGone()
                unlockedItm.doVisible()
            }

            // If textColor is null or not a parseable colour string, parseColor throws and the
            // content text uses the same dark or light choice as the title.
            runCatching {
                contentTv.setTextColor(Color.parseColor(item.textColor))
            }.onFailure {
                if (item.istextDark == false) {
                    contentTv.setTextColor(textColorDark)
                } else {
                    contentTv.setTextColor(textColorLight)
                }
            }
            // Only an explicit false selects the dark colour; a null istextDark uses the light
            // colour.
            if (item.istextDark == false) {
                titleTv.setTextColor(textColorDark)
                dateTv.setTextColor(textColorDark)
                lockedTitleTv.setTextColor(textColorDark)
                divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_color))
            } else {
                titleTv.setTextColor(textColorLight)
                dateTv.setTextColor(textColorLight)
                lockedTitleTv.setTextColor(textColorLight)
                divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_color))
            }

            val bgndColorNotFound="#EFDFA7" // default when no background is set
            val bgndColor=item.bkgndColor
            // A colour string, null or empty value is painted as a flat colour, with null or empty
            // falling back to bgndColorNotFound; any other value goes to loadDrawableWithCallback.
            if(isColorString(bgndColor ?: "") || bgndColor==null || bgndColor.isEmpty()) {
                // This clears any drawable left from an earlier binding of this recycled row
                // before the colour is set.
                itemBackground.background = null
                itemBackground.setBackgroundColor(
                    parseColorString(if (bgndColor.isNullOrEmpty()) bgndColorNotFound else bgndColor)
                )
            }else{
                loadDrawableWithCallback(mContext, item.bkgndColor ?: "") {
                    runCatching {
                        // The callback can arrive after the activity has gone, so the drawable is
                        // applied only while it is alive and the row still shows this note.
                        val bound = currentList.getOrNull(holder.bindingAdapterPosition)
                        // If the holder has been unbound, its position is NO_POSITION and
                        // getOrNull gives null, so the drawable is dropped.
                        if (isAlive(mContext) && bound?.id == item.id && bound?.bkgndColor == item.bkgndColor) {
                            itemBackground.background = it
                        }
                    }
                }
            }

            // The stroke is reset to 0 outside selection because recycled cards keep the width
            // from their last binding.
            if (isSelectedState) {
                if (item.isSelected) {
                    itemCard.strokeWidth = 5
                    itemCard.setStrokeColor(ContextCompat.getColor(holder.itemView.context, R.color.selected_stroke))
                } else {
                    itemCard.strokeWidth = 0
                }
            } else {
                itemCard.strokeWidth = 0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ProgressDialog2.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun enableMultiSelectMode() {
        // Click behaviour and strokes depend on this flag, so every row is redrawn.
        isSelectedState = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    suspend fun selectAll() = withContext(Dispatchers.Main) {
        currentList.forEach {
            it.isSelected = true
            listener.multiSelectAdd(it)
        }
        withContext(Dispatchers.Main) {
            notifyDataSetChanged()
        }
    }

    fun updateList(listItems: List<NotesDatabase>) {
        // submitList diffs the list in the background, so currentList changes only once that diff
        // is done.
        submitList(listItems)
    }

}
