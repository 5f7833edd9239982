package app.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.appcompat.app.AlertDialog
import app.compat.ContextCompatHelper

class AlertDialogHelper {
    companion object {
        /**
         * Lazily created singleton; the check-then-set is not synchronized.
         */
        @JvmField var instance: AlertDialogHelper? = null

        @JvmStatic
        fun getInstance(): AlertDialogHelper {
            if (this.instance == null) {
                this.instance = AlertDialogHelper()
            }
            return instance as AlertDialogHelper
        }



        @JvmStatic
        fun showErrorDialog(ctx: Context?, titleText: String?, message: String?) {
            // Create the dialog (builder is just a helper, not stored)
            val builder = AlertDialog.Builder(ctx!!)
            val dialog = builder.create()

            // Set title and message
            dialog.setTitle(titleText)

            // Message
            dialog.setMessage(message)

            // Error icon with red tint
            val drawable = ContextCompatHelper.getDrawable(
                ctx,
                android.R.drawable.ic_dialog_alert
            )!!
            // SRC_ATOP tints only the icon's opaque pixels red and keeps its transparent edges.
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)

            // Set custom icon
            dialog.setIcon(drawable)

            // Prevent outside dismissal
            dialog.setCancelable(false)

            // Close button
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Close"
            ) { dialog, which -> dialog.dismiss() }

            // Show dialog
            dialog.show()
        }
    }
}
