package app.random

import java.util.Random

/**
 * Supplies a java.util.Random taken from a ThreadLocalRandomHolder on each call.
 */
internal class ThreadLocalRandomProvider : PlatformRandom() {
    private val randomHolder = ThreadLocalRandomHolder()

    override fun javaRandom(): Random {
        return randomHolder.get()
    }
}
