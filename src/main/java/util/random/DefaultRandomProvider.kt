/*
 * Gives each thread its own java.util.Random, created on the first get() in that thread.
 */
package util.random

import java.util.Random

class DefaultRandomProvider : RandomProvider() {

    val randomHolder = RandomThreadLocal()

    override val random: Random
        get() = randomHolder.get()!!

    class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
