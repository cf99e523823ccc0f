package lib.docs.core.ui.views.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The base of the scanner's compound views: a frame that holds its inflated content. */
abstract class BaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)
