package lib.docs.core.dialogs.common

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The scanner's dialog base: a themed dialog that screens show and dismiss. */
open class AppDialog(context: Context, theme: Int = 0) : AppCompatDialog(context, theme)
