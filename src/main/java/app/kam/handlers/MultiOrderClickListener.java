package app.kam.handlers;

import android.content.Intent;
import android.view.View;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

/**
 * Action code 0 opens the new-client form; any other value asks for a design number.
 */
public final class MultiOrderClickListener implements View.OnClickListener {
    public final int action;
    public final CreateKamMultiOrderActivity activity;

    public MultiOrderClickListener(CreateKamMultiOrderActivity createKamMultiOrderActivity, int action) {
        this.action = action;
        this.activity = createKamMultiOrderActivity;
    }

    @Override
    public final void onClick(View view) {
        CreateKamMultiOrderActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int i = CreateKamMultiOrderActivity.DEFAULT_INT;
                Intent intent = new Intent(activity, (Class<?>) AddClientVendorActivity.class);
                // These extras open the vendor form in new-client mode.
                intent.putExtra("fromcome", "client");
                intent.putExtra("mode", "new");
                activity.startActivity(intent);
                break;
            default:
                int i2 = CreateKamMultiOrderActivity.DEFAULT_INT;
                AlertBuilder alertBuilderCreate = AlertBuilder.create(activity);
                alertBuilderCreate.setMessage("Please enter Design number", true);
                alertBuilderCreate.setSubtitle("", false);
                alertBuilderCreate.setPositiveButton("Submit");
                alertBuilderCreate.setNegativeButton("Cancel", true);
                alertBuilderCreate.setInput("Design No", "");
                alertBuilderCreate.inputKind = AlertBuilder.InputType.TEXT;
                // Keeping the dialog open on click lets DesignNoCheckListener check the input and
                // decide when to close it.
                alertBuilderCreate.dismissOnClick = Boolean.FALSE;
                alertBuilderCreate.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertBuilderCreate.iconType = 5;
                // The listener is given the builder as well as the activity, so it can work with
                // the same dialog.
                alertBuilderCreate.inputListener = new DesignNoCheckListener(activity, alertBuilderCreate);
                alertBuilderCreate.show();
                break;
        }
    }
}
