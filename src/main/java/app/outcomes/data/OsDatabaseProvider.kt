/*
 * Builds one OsDatabase, backed by an OutcomeTableProvider and the application context, only when
 * `os` is first read, then returns that same instance on every later read. The file-level
 * suppression lets this code use the library's internal types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.outcomes.data

import com.onesignal.core.internal.application.IApplicationService as ApplicationProvider
import com.onesignal.core.internal.database.IDatabase as OsDatabaseApi
import com.onesignal.core.internal.database.IDatabaseProvider as OsProvider
import com.onesignal.core.internal.database.impl.OSDatabase as OsDatabase
import com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider

internal class OsDatabaseProvider(
    private val _application: ApplicationProvider,
) : OsProvider {
    private val lock = Any()
    private var osDatabase: OsDatabase? = null

    override val os: OsDatabaseApi
        get() {
            // The first check skips the lock once the database exists. The second check, inside
            // the lock, stops two threads that both saw null from each creating one.
            if (osDatabase === null) {
                synchronized(lock) {
                    if (osDatabase === null)
                        osDatabase =
                            OsDatabase(
                                OutcomeTableProvider(),
                                _application.appContext,
                            )
                }
            }
            // The field is never reset to null after it is set, so the non-null assertion holds
            // here.
            return osDatabase!!
        }
}
