/*
 * Closes the loading dialog, then shows a long toast about Drive sign-in.
 */
package com.simplemobiletools.filemanager.pro

import android.widget.Toast

fun SignInActivity.showNotSignedInToast() {
    dismissDialog()
    Toast.makeText(this, getString(R.string.you_may_have_not_signed_in_google_drive), Toast.LENGTH_LONG).show()
}
