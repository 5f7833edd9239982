/*
 * Records the city chosen in StoreEdit's city spinner: it restyles the spinner's visible item,
 * then copies the label of the AppConfig cities entry at the chosen position into
 * storeEdit.selectedCity.
 */
package app.storeedit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class CitySelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreEdit storeEdit;

    public CitySelectListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        View childAt = adapterView.getChildAt(0);
        StoreEdit storeEdit = this.storeEdit;
        // The spinner may have no child view yet, hence the null check; the shown item takes the
        // theme colour and the header's typeface.
        if (childAt != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
            ((TextView) adapterView.getChildAt(0)).setTypeface(((TextView) storeEdit.binding.headerView).getTypeface());
        }
        // A null cities list, or a position past its end, leaves selectedCity unchanged.
        if (AppConfig.getInstance().cities != null && AppConfig.getInstance().cities.size() > i) {
            storeEdit.selectedCity = AppConfig.getInstance().cities.get(i).label;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
