package work.limit

/**
 * Keeps the number of stored notifications within a limit.
 */
interface NotificationLimiter {

    /**
     * Clears the oldest notifications that exceed [maxNumberOfNotifications].
     */
    suspend fun clearOldestOverLimit(maxNumberOfNotifications: Int)

    companion object Limits {
        // Shared value for the maxNumberOfNotifications argument of clearOldestOverLimit.
        val maxNumberOfNotifications: Int = 49
    }
}
