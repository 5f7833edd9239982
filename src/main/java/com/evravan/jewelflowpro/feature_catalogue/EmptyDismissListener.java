package com.evravan.jewelflowpro.feature_catalogue;

import app.theme.AlertBuilder;

/**
 * Dismiss listener for alerts that need no follow-up action.
 */
public final class EmptyDismissListener implements AlertBuilder.DismissListener {
    public EmptyDismissListener() {
    }

    @Override
    public final void onDismiss() {
        // Nothing to do once the message is dismissed.
    }
}
