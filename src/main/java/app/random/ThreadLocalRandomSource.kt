package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : Jc.a_2() {
    /**
     * Returns the calling thread's own generator, so each thread gets a separate instance and no
     * shared lock.
     */
    override fun a(): Random = ThreadLocalRandom.current()
}
