/*
 * True only when a context exists and its config says to show hidden files.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import com.simplemobiletools.filemanager.pro.extensions.config

class ShowHiddenSettingCheck(private val mContext: Context?) {
    fun run(): Boolean = mContext?.config?.shouldShowHidden == true
}
