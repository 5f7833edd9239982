package data.db

/**
 * Provider interface for database access.
 */
interface DatabaseProvider {
    /**
     * Every query and write goes through this single ops object.
     */
    val os: DatabaseOps
}
