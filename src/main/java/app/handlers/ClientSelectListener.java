/*
 * Reacts to a choice in the distributor spinner. It recolors the shown label, stores the chosen
 * distributor's username as distributorId and, for client type "4", asks the activity to load
 * retailers. The first time the chosen distributor equals the distributor field's preset value,
 * the retailer field's preset value is passed along too. unusedFlag keeps that to a single time.
 */
package app.handlers;

import app.theme.ThemeColors;
import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class ClientSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public ClientSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {

        // Child 0 is the spinner's displayed label view; it can be null before layout, hence the
        // check.
        if (parent.getChildAt(0) != null) {
            android.widget.TextView tv = (android.widget.TextView) parent.getChildAt(0);
            tv.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }

        // The guard avoids get(pos) on an empty distributor list (Finalize/get_distributor's, the
        // id kept in username). When empty, distributorId is not changed.
        if (!AppConfig.getInstance().distributors.isEmpty()) {
            activity.distributorId = AppConfig.getInstance().distributors.get(pos).username;
            final String defaultCType = "1";
            // Same rule as the buttons: a missing or empty client_type counts as type "1".
            String clientType = AppConfig.getInstance().settings.get("client_type");
            String cType = (clientType != null) ? clientType : "";
            if (cType.length() == 0) {
                cType = defaultCType;
            }

            if (cType.equalsIgnoreCase("4")) {
                String selCid = activity.distributorId;
                String dSortCode = "";
                // The first Dropdown field with short code "distributor" and a non-empty value
                // supplies the preset distributor. If there is none, dSortCode stays empty and
                // cannot match a non-empty id.
                for (int i = 0; i < activity.formFields.size(); i++) {
                    if (activity.formFields.get(i).priceTo.equalsIgnoreCase("Dropdown") && activity.formFields.get(i).areaId.equalsIgnoreCase("distributor") && (activity.formFields.get(i).sortCode != null && !activity.formFields.get(i).sortCode.isEmpty())) {
                        dSortCode = activity.formFields.get(i).sortCode;
                        break;
                    }
                }

                String rSortCode = "";
                // Example: the preset is "D7", the user picks "D7" and unusedFlag is false. The
                // flag is set and the retailer preset is read. Picking "D7" again later sends an
                // empty rSortCode, since the flag is now true.
                if (selCid.equalsIgnoreCase(dSortCode) && !activity.unusedFlag) {
                    activity.unusedFlag = Boolean.TRUE;
                    for (int i = 0; i < activity.formFields.size(); i++) {
                        if (activity.formFields.get(i).priceTo.equalsIgnoreCase("Dropdown") && activity.formFields.get(i).areaId.equalsIgnoreCase("retailer") && (activity.formFields.get(i).sortCode != null && !activity.formFields.get(i).sortCode.isEmpty())) {
                            rSortCode = activity.formFields.get(i).sortCode;
                            break;
                        }
                    }
                }

                // "R" requests retailers. rSortCode is empty unless the one-time preset match
                // above happened.
                activity.fetchRetailersOrDistributors("R", rSortCode);
            }
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) {
        // Nothing is reset when the selection clears; the event is only logged.
        android.util.Log.e("Error", "No selected");
    }
}
