package app.addlead.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_lead.AddLead;

/**
 * Handles the area spinner and only stores the selected area id.
 */
public final class AreaSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;

    public AreaSpinnerListener(AddLead activity) {
        this.activity = activity;
    }

    @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        if (parent.getChildAt(0) != null) {
            ((TextView)parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // Index i must stay in range of AppConfig labelItems (the areas), so the spinner must be filled from that
        // list.
        String txt = AppConfig.getInstance().labelItems.get(i).key;
        activity.selectedAreaId = txt;
    }
    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
