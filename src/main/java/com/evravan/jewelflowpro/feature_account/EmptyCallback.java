/*
 * No-op AlertBuilder button listener whose positive and negative callbacks both do nothing.
 */
package com.evravan.jewelflowpro.feature_account;

import app.theme.AlertBuilder;

public final class EmptyCallback implements AlertBuilder.ButtonListener {
    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
    }
}
