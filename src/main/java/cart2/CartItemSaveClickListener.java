/*
 * Makes the chosen cart session the saved one. It dismisses the options sheet, writes the
 * session's id, name and both card values to the preferences, and finishes the session list
 * activity.
 */
package cart2;

import prefs.AppPreferences;

import android.view.View;

import com.evravan.jewelflowpro.common.models.SessionInfo;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CartItemSaveClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public final SessionInfo item;
    public CartItemSaveClickListener(CartSessionListActivity activity, SessionInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog optionsDialog = activity.bottomSheetDialog;
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        // The delete and clear handlers use the same "valvaro" preferences name.
        AppPreferences prefs = new AppPreferences(activity, "valvaro");
        prefs.saveSession(item.id, item.sessionName, item.card1, item.card2);
        activity.finish();
    }
}
