package app.callbacks

import android.content.Context
import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_home.MainActivity

/**
 * Dismiss listener of the "User Expired" notice. The notice is shown once (the "user_expire"
 * preference), and unlike an inactive user the expired one stays logged in: dismissing it takes
 * the user to a fresh home screen.
 */
class ExpiredActionHandler(private val context: Context) : AlertBuilder.DismissListener {
    override fun onDismiss() {
        MainActivity.startHomeCleared(context)
    }
}
