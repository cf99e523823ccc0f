package com.simplemobiletools.commons

import android.view.View

fun View.hideView() { visibility = View.GONE }

fun View.showView() { visibility = View.VISIBLE }
