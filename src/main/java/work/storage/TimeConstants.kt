package work.storage

import java.util.concurrent.TimeUnit

/**
 * Common time constants.
 */
object TimeConstants {
    /** The number of milliseconds in a day.  */
    val DAY_MILLIS: Long = TimeUnit.DAYS.toMillis(1)
}
