/*
 * Records the city chosen in the bottom sheet's city spinner. It restyles the shown item with the
 * theme colour and the typeface of defaultTypefaceView, then stores the label of the AppConfig
 * cities entry at that position as selectedCityId.
 */
package app.storeedit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class ZoneSelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreLocationBottomSheetActivity activity;

    public ZoneSelectListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        View childAt = adapterView.getChildAt(0);
        StoreLocationBottomSheetActivity storeLocationBottomSheetActivity = this.activity;
        if (childAt != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
            ((TextView) adapterView.getChildAt(0)).setTypeface(storeLocationBottomSheetActivity.defaultTypefaceView.getTypeface());
        }
        // There is no bounds check, so the position must fall within AppConfig.cities, which
        // StatesResponseListener builds in spinner order; choosing the placeholder stores 0.
        storeLocationBottomSheetActivity.selectedCityId = AppConfig.getInstance().cities.get(i).label;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
