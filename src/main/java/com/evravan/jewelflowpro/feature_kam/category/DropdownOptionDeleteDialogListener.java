package com.evravan.jewelflowpro.feature_kam.category;

import app.theme.AlertBuilder;

/**
 * No-op AlertBuilder.ButtonListener for the "Ok" dialog
 * shown when the server does not confirm the delete.
 */
public final class DropdownOptionDeleteDialogListener implements AlertBuilder.ButtonListener {
    /**
     * Both buttons only close the dialog.
     */
    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }
}
