package com.velvatra.videodownloader

import androidx.annotation.Keep

/** One downloadable form of a post's video: its link and quality label. */
@Keep
data class Variant(var url: String?, var quality: String?)
