package app.util

import java.util.Locale

/** Turns display names into the keys the server uses for them in its JSON objects. */
object KeyUtils {
    /**
     * A name such as a karat or diamond group ("18 KT") becomes its JSON key ("18_kt"): trimmed,
     * lower-cased, and each run of whitespace replaced by one underscore.
     */
    @JvmStatic
    fun toJsonKey(name: String): String =
        name.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), "_")
}
