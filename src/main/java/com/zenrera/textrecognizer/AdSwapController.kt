package com.zenrera.textrecognizer

/** Tells the text recognizer screens that the host app's native ad is still loading. */
object AdSwapController {
    @Volatile
    var alreadyLoading = false
}
