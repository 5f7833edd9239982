/*
 * Handles a pick in a spinner whose items follow AppConfig.cities: recolors the visible row and
 * stores the chosen entry's id as AddClient.defaultValue.
 */
package addclient.listeners;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class ValueSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private final AddClient addClient;

    public ValueSpinnerSelectListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if((TextView) adapterView.getChildAt(0) != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // The placeholder at position 0 stores "0"; the index is valid only while AppConfig.cities
        // still backs this spinner's adapter.
        addClient.defaultValue = AppConfig.getInstance().cities.get(position).label;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
