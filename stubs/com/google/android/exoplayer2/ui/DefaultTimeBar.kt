// Stand-in for ExoPlayer 2's UI (exoplayer-ui): the time bar view, drawn plain.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DefaultTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
