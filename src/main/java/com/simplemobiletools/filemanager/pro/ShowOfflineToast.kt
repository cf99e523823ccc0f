/*
 * Shows a short toast saying that the device is offline.
 */
package com.simplemobiletools.filemanager.pro

import android.widget.Toast

fun SignInActivity.showOfflineToast(){
    Toast.makeText(this, getString(R.string.you_are_offline), Toast.LENGTH_SHORT).show()
}
