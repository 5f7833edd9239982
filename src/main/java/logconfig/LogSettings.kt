/*
 * Implements OneSignal's IDebugManager by reading and writing its internal Logging levels
 * directly. On construction it sets console logging to WARN and turns visual alerts off.
 */
package logconfig

import com.onesignal.debug.internal.logging.Logging
import com.onesignal.debug.IDebugManager
import com.onesignal.debug.LogLevel

class LogSettings: IDebugManager {

    override var logLevel: LogLevel
        get() = Logging.logLevel
        set(newLevel) {
            Logging.logLevel = newLevel
        }
    override var alertLevel: LogLevel
        get() = Logging.visualLogLevel
        set(newLevel) {
            Logging.visualLogLevel = newLevel
        }

    init {
        logLevel = LogLevel.WARN
        alertLevel = LogLevel.NONE
    }
}
