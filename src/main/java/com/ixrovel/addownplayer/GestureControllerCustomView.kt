package com.ixrovel.addownplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The clear area over the video that takes the player's swipes and taps. */
class GestureControllerCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
