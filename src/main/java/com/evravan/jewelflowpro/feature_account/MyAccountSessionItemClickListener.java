/*
 * Switches the account screen to a tapped session. It reads session_id and session_name from the
 * row map, empties the category list cached in MainActivity and saves both values in prefs. It
 * then refreshes the session name label and closes the dialog. Unlike the login screen's handler,
 * it navigates nowhere.
 */
package com.evravan.jewelflowpro.feature_account;

/** Handles a session selection from the list dialog on the account screen. */
public final class MyAccountSessionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final MyAccountActivityNew.SessionListDialog sessionDialog;

    public MyAccountSessionItemClickListener(MyAccountActivityNew.SessionListDialog sessionDialog) {
        this.sessionDialog = sessionDialog;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        java.util.Map entry = (java.util.Map) this.sessionDialog.listView.getItemAtPosition(position);
        String sessionId = (String) entry.get("session_id");
        String sessionName = (String) entry.get("session_name");
        java.util.ArrayList<com.evravan.jewelflowpro.common.models.DesignCategory> categories = com.evravan.jewelflowpro.feature_home.MainActivity.currentCategories;
        if (categories != null) {
            categories.clear();
        }
        this.sessionDialog.outer.prefs.setSessionId(sessionId);
        this.sessionDialog.outer.prefs.setSessionName(sessionName);
        // The label text is a prefix string plus the value read back from prefs under sessionname,
        // defaulting to empty, rather than the local sessionName.
        this.sessionDialog.outer.binding.sessionNameText.setText(
                this.sessionDialog.outer.getString(2131952874) + this.sessionDialog.outer.prefs.getString("sessionname", ""));
        this.sessionDialog.outer.dialog.cancel();
    }
}
