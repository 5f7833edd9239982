/*
 * A location provider with a suspending start and stop. It exposes the last known fix and notifies
 * subscribed handlers.
 */
package app.location.source

import android.location.Location
import com.onesignal.common.events.IEventNotifier

interface LocationSource : IEventNotifier<Any> {
    override val hasSubscribers: Boolean
    val lastLocation: Location?

    override fun subscribe(handler: Any)
    override fun unsubscribe(handler: Any)

    suspend fun start(): Boolean
    suspend fun stop()
}
