package logging

/**
 * Log levels, ordered from NONE to VERBOSE.
 */
enum class LogLevel {
    NONE,

    FATAL,

    ERROR,

    WARN,

    INFO,

    DEBUG,

    VERBOSE;

    companion object {
        /**
         * Returns the level whose ordinal is [value].
         */
        @JvmStatic
        fun fromInt(value: Int) = values()[value]
    }
}
