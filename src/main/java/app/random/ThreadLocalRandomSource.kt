/*
 * Returns the calling thread's `ThreadLocalRandom` on every access.
 */
package app.random

import java.util.Random
import util.random.RandomProvider
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomProvider() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
