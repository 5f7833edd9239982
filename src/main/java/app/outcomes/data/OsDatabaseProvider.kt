package app.outcomes.data

import application.ApplicationProvider
import com.onesignal.session.internal.outcomes.impl.m_2
import databaseapi.OsDatabaseApi
import databaseapi.OsProvider

internal class OsDatabaseProvider(
    private val _application: ApplicationProvider,
) : OsProvider {
    private val lock = Any()
    private var osDatabase: OsDatabase? = null

    override val os: OsDatabaseApi
        get() {
            // Checked once outside the lock so later reads skip synchronization, and again inside
            // so two racing callers build only one OsDatabase.
            if (osDatabase == null) {
                synchronized(lock) {
                    if (osDatabase == null)
                        osDatabase =
                            OsDatabase(
                                m_2(),
                                _application.appContext,
                            )
                }
            }
            // Safe to force-unwrap because the block above always assigns it before reaching here.
            return osDatabase!!
        }
}
