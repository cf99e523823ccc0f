/*
 * Three boolean callbacks a fragment makes on its host activity.
 */
package com.simplemobiletools.filemanager.pro

interface CallbacksFromFragmentToMainActivity {
    fun threedotVisibility(isVisible: Boolean)
    fun sortByVisibility(isVisible:Boolean)
    fun changeLayout(isVisible: Boolean)
}
