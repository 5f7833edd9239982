/*
 * Applies a tapped session on the login screen. It reads session_id and session_name from the
 * tapped row's map and stores both in the activity's prefs. It then closes the dialog and
 * continues with the normal post-login navigation.
 */
package com.evravan.jewelflowpro.feature_account;

/** Handles a session selection from the list dialog on the login screen. */
public final class LoginSessionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final LoginActivity.SessionListDialog sessionDialog;

    public LoginSessionItemClickListener(LoginActivity.SessionListDialog sessionDialog) {
        this.sessionDialog = sessionDialog;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        // Each row is a map; a missing key gives null for that value.
        java.util.Map entry = (java.util.Map) this.sessionDialog.listView.getItemAtPosition(position);
        String sessionId = (String) entry.get("session_id");
        String sessionName = (String) entry.get("session_name");
        // The category list cached in MainActivity is emptied whenever the session changes; a null
        // list is skipped.
        java.util.ArrayList<com.evravan.jewelflowpro.common.models.DesignCategory> categories = com.evravan.jewelflowpro.feature_home.MainActivity.currentCategories;
        if (categories != null) {
            categories.clear();
        }
        this.sessionDialog.outer.prefs.setSessionId(sessionId);
        this.sessionDialog.outer.prefs.setSessionName(sessionName);
        this.sessionDialog.outer.dialog.cancel();
        LoginActivity.navigateAfterLogin(this.sessionDialog.outer);
    }
}
