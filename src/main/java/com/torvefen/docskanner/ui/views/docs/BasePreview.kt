package com.torvefen.docskanner.ui.views.docs

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The base of the scanner's page previews: a relative layout that holds the merged preview views. */
abstract class BasePreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle)
