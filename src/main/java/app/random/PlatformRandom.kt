/*
 * Backs Kotlin's Random with the java.util.Random that javaRandom() returns, asking for it anew on
 * every draw; ThreadLocalRandomHolder makes one java.util.Random per thread.
 */
package app.random

import kotlin.random.Random

/** A Kotlin Random that draws every number from the java.util.Random that javaRandom() gives. */
internal abstract class PlatformRandom : Random() {
    abstract fun javaRandom(): java.util.Random

    /**
     * For bitCount 8, ushr 24 keeps the top 8 bits (0 to 255) and the mask is -1. For bitCount 0,
     * the shift by 32 wraps to 0 but the mask is 0, so the result is 0.
     */
    override fun nextBits(bitCount: Int): Int = javaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = javaRandom().nextInt()
    override fun nextInt(until: Int): Int = javaRandom().nextInt(until)
    override fun nextLong(): Long = javaRandom().nextLong()
    override fun nextBoolean(): Boolean = javaRandom().nextBoolean()
    override fun nextDouble(): Double = javaRandom().nextDouble()
    override fun nextFloat(): Float = javaRandom().nextFloat()
    override fun nextBytes(array: ByteArray): ByteArray = array.also { javaRandom().nextBytes(it) }
}

/** One java.util.Random per thread. */
internal class ThreadLocalRandomHolder : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
