package com.evravan.jewelflowpro.feature_account;

/** No-op button listener for the login error dialog. */
public final class NoOpDialogListener implements app.theme.AlertBuilder.ButtonListener {

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
    }
}
