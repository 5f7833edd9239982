package util.random

import app.random.ThreadLocalRandomSource
import platform.SdkVersion
import java.io.Serializable

abstract class RandomSource {

    class SerializableRandomProvider : RandomSource(), Serializable

    companion object {

        /**
         * Shared instance; the class adds no state beyond Serializable.
         */
        val serializableProvider: SerializableRandomProvider = SerializableRandomProvider()

        // An unknown SDK version or one of 34 and above uses the thread-local source.
        val provider: RandomProvider = when (SdkVersion.Holder.value) {
            in Int.MIN_VALUE .. 33 -> DefaultRandomProvider()
            else -> ThreadLocalRandomSource()
        }
    }
}
