/*
 * Process-wide holder for one blocking dialog at a time, kept in a shared field. showLoader shows
 * a loading layout and showMessage shows a layout with text; each first dismisses whatever that
 * field holds. Both dialogs are non-cancelable and are not shown while the activity is finishing.
 */
package app.theme;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class LoadingDialogManager {

    public static LoadingDialogManager instance;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static LoadingDialogManager getInstance() {
        if (instance == null) instance = new LoadingDialogManager();
        return instance;
    }

    public AlertDialog dialog;

    /**
     * A null activity does nothing. Otherwise the previous dialog is dismissed first, so the new
     * dialog replaces it in the shared field.
     */
    public void showLoader(Activity activity) {
        if (activity != null) {
            dismiss(activity);
            View dialogView = activity.getLayoutInflater().inflate(2131558918, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                Log.e("JfLoader", "Error" + e.getMessage());
            }
        }
    }

    public void showMessage(Activity activity, String message) {
        if (activity != null) {
            dismiss(activity);
            View dialogView = activity.getLayoutInflater().inflate(2131558823, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            builder.setCancelable(false);
            dialog = builder.create();
            // Like showLoader, this skips showing for a finishing activity.
            if (!activity.isFinishing()) {
                dialog.show();
            }

            // The text is filled in after show. The view belongs to the inflated layout, so this
            // works whether or not the dialog was shown.
            TextView textView = dialogView.findViewById(2131364373);
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
    }

    public void dismiss(Activity activity) {
        try {
            // Skips dismissing when the activity is finishing or destroyed, or when no dialog
            // exists. Any exception is printed and swallowed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && dialog != null) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
