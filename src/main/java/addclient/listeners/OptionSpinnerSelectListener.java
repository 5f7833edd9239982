/*
 * Handles a pick in a spinner whose items follow AppConfig.states: recolors the visible row,
 * stores the chosen entry's id in AddClient.clientId and loads cities for it unless the entry is
 * the placeholder.
 */
package addclient.listeners;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class OptionSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private final AddClient addClient;

    public OptionSpinnerSelectListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if((TextView) adapterView.getChildAt(0) != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // position maps straight into AppConfig.states because that list backs the spinner's
        // adapter in the same order.
        addClient.clientId = AppConfig.getInstance().states.get(position).label;
        // An entry whose text equals "select", ignoring case, only has its id stored, and no city
        // load is started.
        if(!AppConfig.getInstance().states.get(position).text.equalsIgnoreCase("select")) {
            addClient.loadCities(addClient.clientId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
