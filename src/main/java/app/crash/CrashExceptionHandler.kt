/*
 * Turns an uncaught exception into a launch of CrashActivity in a new, cleared task, carrying the
 * throwable as an ExceptionModel under "CrashData", then passes the crash on to the default
 * handler captured when this object was built.
 */
package app.crash

import android.content.Context
import android.content.Intent
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity
import java.lang.Thread.UncaughtExceptionHandler

class CrashExceptionHandler(private val context: Context) : UncaughtExceptionHandler {
    private val previousHandler: UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, throwable: Throwable) {
        try {
            val intent = Intent(context, CrashActivity::class.java)
            intent.putExtra("CrashData", ExceptionModel(throwable))
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached even if the launch threw, so the earlier handler, if one was set, still sees
        // every crash.
        previousHandler?.uncaughtException(t, throwable)
    }
}
