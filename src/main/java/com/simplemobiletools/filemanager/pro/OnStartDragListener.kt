package com.simplemobiletools.filemanager.pro

import androidx.recyclerview.widget.RecyclerView

/** Drag events of the rearrange list: a row's handle is pressed, or a row moved. */
interface OnStartDragListener {
    fun onStartDrag(holder: RecyclerView.ViewHolder)
    fun onItemDragged()
}
