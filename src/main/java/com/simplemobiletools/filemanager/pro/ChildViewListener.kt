package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem as t

interface ChildViewListener {
    /**
     * Receives the tapped item, its position and the whole list.
     */
    fun childItems(item:t, position:Int,list:List<t>)
}
