package utils

import android.app.ProgressDialog
import android.content.Context

/** The spinner shown while vault files are copied out for sharing; its caller shows and dismisses it. */
class CopyProgressDialog(context: Context) : ProgressDialog(context) {
    init { setCancelable(false) }
}
