package handlers;

import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;

import app.theme.AlertBuilder;

/**
 * The discard prompt shown when leaving the key-account order form with unsaved orders: "Go back"
 * closes the form and drops the entered orders; the other button keeps the user on the form.
 */
public final class KamBackPressHandler implements AlertBuilder.ButtonListener {
    public final CreateKamOrderActivity activity;

    public KamBackPressHandler(CreateKamOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.finish();
    }

    @Override
    public void onNegative() {
    }
}
