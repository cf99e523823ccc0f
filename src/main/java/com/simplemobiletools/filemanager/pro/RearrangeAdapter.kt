/*
 * Shows folder rows with a name, an icon and a drag handle, and reorders the backing list as the
 * user drags them. Pressing a row's handle asks startDragListener to begin a drag. The touch
 * helper callback then reports each step through onItemMove, which moves the item in folderList
 * and tells the RecyclerView, so the list passed in is itself reordered.
 */
package com.simplemobiletools.filemanager.pro

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.simplemobiletools.filemanager.pro.databinding.RearrangeAdapterItemBinding

import java.util.Collections

import models.FolderItem

class RearrangeAdapter(
    var folderList: ArrayList<FolderItem>,
    var startDragListener: OnStartDragListener
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>(), EditItemTouchHelperCallback.Listener  {


    inner class Viewholder(val binding: RearrangeAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {



        }


    override fun getItemCount(): Int {
        return folderList.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewholder = holder as RearrangeAdapter.Viewholder

        viewholder.binding.mfolderName.text = folderList[position]?.name
        try {
            // The icon is set only when iconRes is non-null, and an exception from
            // setImageResource is caught so binding the row goes on.
            folderList[position]?.iconRes?.let { viewholder.binding.mfolderIcon.setImageResource(it) }
        }catch (ex :Exception){

        }


        // Pressing the drag handle starts dragging the row
        viewholder.binding.dragIcon.setOnTouchListener { v, event ->

            when(event.action)
            {


                MotionEvent.ACTION_DOWN -> {
                    // Starting on ACTION_DOWN begins the drag at once, without a long press.
                    startDragListener.onStartDrag(holder)

                }


            }
            // Returning true consumes each touch on the handle.
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding =
            RearrangeAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Viewholder(binding)

    }




    fun onItemDismiss(position: Int) {
        folderList.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()

    }


    override fun onItemMove(fromPosition: Int, toPosition: Int)
    {
        startDragListener.onItemDragged()
        if (fromPosition < folderList.size && toPosition < folderList.size)
        {
            // Swapping neighbours one step at a time keeps the other items in order: moving 1 to 3
            // in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(folderList, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(folderList, i, i - 1)
                }
            }
            // One move notice lets the row animate to its new place.
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onRowSelected(itemViewHolder: Viewholder) {

    }

    override fun onRowClear(itemViewHolder: Viewholder) {

    }





}
