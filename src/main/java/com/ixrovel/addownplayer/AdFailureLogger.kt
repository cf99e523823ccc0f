package com.ixrovel.addownplayer

import d.p.b.c.a.b
import d.p.b.c.a.l_2

/**
 * Registered as the failure listener on the native ad loader.
 */
class AdFailureLogger : b() {
    override fun g(loadAdError: l_2) {
        // the description is built but not reported anywhere
        val message =
            "\"\n        domain: " + loadAdError.b() + ", code: " + loadAdError.a() + ", message: " +
                    loadAdError.c() + "\n      "
    }
}
