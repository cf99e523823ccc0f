package com.malmstein.fenster

/** A colour filter over the video picture (a 4x5 colour matrix); NONE leaves the picture as it is. */
enum class VideoFilter(val matrix: FloatArray?) {
    NONE(null),
    GRAY(floatArrayOf(.33f, .59f, .11f, 0f, 0f, .33f, .59f, .11f, 0f, 0f, .33f, .59f, .11f, 0f, 0f, 0f, 0f, 0f, 1f, 0f)),
    SEPIA(floatArrayOf(.393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f, .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f)),
    INVERT(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
}
