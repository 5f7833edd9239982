/*
 * Handles the retailer spinner: it recolors the shown label and stores the chosen retailer's id as
 * retailerId.
 */
package app.handlers;

import app.theme.ThemeColors;
import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class MiscDropdownListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public MiscDropdownListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        if (parent.getChildAt(0) != null) {
            android.widget.TextView tv = (android.widget.TextView) parent.getChildAt(0);
            tv.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }

        // A position past the end of the retailers list leaves retailerId unchanged; for example,
        // pos 3 with three retailers does nothing.
        if (AppConfig.getInstance().retailers.size() > pos) {
            activity.retailerId = AppConfig.getInstance().retailers.get(pos).id;
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
