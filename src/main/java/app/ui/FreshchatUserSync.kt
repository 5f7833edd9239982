/*
 * Copies the user's name, email, country code and mobile number from UserSession into the
 * Freshchat SDK's user object and pushes it with setUser. A MethodNotAllowedException from setUser
 * is printed and otherwise ignored.
 */
package app.ui

import android.content.Context
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import prefs.AppPreferences

object FreshchatUserSync {
    fun updateFreshchatUser(context: Context) {
        val freshchatUser = Freshchat.getInstance(context).user
        AppPreferences(context, "valvaro")
        val userPrefs = UserSession.Companion
        freshchatUser.firstName = userPrefs.getValue("full_name")
        freshchatUser.email = userPrefs.getValue("email_id")
        freshchatUser.setPhone(userPrefs.getValue("country_code"), userPrefs.getValue("mobile_no"))
        try {
            Freshchat.getInstance(context).setUser(freshchatUser)
        } catch (methodNotAllowedException: MethodNotAllowedException) {
            methodNotAllowedException.printStackTrace()
        }
    }
}
