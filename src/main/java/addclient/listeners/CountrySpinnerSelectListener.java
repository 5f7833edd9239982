/*
 * Handles a pick in a spinner whose items follow AppConfig customFields: recolors the visible row,
 * records the chosen field's id and position on AddClient, then calls updateCinField and
 * loadStates with that id.
 */
package addclient.listeners;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class CountrySpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private final AddClient addClient;

    public CountrySpinnerSelectListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // getChildAt(0) is the row currently shown in the spinner, and it is null when the spinner
        // has no child view yet.
        if((TextView) adapterView.getChildAt(0) != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // position indexes customFields directly, so the spinner's items must be in the same order
        // as that list.
        addClient.selectedStateId=AppConfig.getInstance().customFields.get(position).id;
        addClient.selectedCountryIndex = position;
        addClient.updateCinField();
        addClient.loadStates(addClient.selectedStateId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
