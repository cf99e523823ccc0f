package com.simplemobiletools.filemanager.pro

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The views of one home category tile. */
class FixedFolderType(val folderName: TextView?, val folderIcon: ImageView, val viewFolder: View?, val count: TextView?, val folderSize: TextView?)
