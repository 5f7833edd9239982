package logging

import android.util.Log

/** Writes [message] to the debug log with this string as the tag, e.g. "OTP_Message".d(sms). */
fun String.d(message: String) {
    Log.d(this, message)
}
