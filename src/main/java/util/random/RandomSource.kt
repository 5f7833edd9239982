package util.random

import app.random.ThreadLocalRandomSource
import java.io.Serializable

abstract class RandomSource {

    class SerializableRandomProvider : RandomSource(), Serializable

    companion object {

        /**
         * Shared instance; the class adds no state beyond Serializable.
         */
        val serializableProvider: SerializableRandomProvider = SerializableRandomProvider()

        // An unknown SDK version or one of 34 and above uses the thread-local source.
        val provider: RandomProvider = when (android.os.Build.VERSION.SDK_INT) {
            in Int.MIN_VALUE .. 33 -> DefaultRandomProvider()
            else -> ThreadLocalRandomSource()
        }
    }
}
