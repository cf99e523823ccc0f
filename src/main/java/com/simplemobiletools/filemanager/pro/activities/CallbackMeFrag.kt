/*
 * Single callback the Me screen uses to report a tapped row's code.
 */
package com.simplemobiletools.filemanager.pro.activities

interface CallbackMeFrag {
    fun eventMe(open: Int)
}
