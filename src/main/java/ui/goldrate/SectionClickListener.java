/*
 * Click handler that dials the string stored at a fixed index of an array captured at
 * construction.
 */
package ui.goldrate;

import android.view.View;

import app.ui.PhoneDialer;

import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

public final class SectionClickListener implements View.OnClickListener {
    public final GoldRateNewActivity activity;
    public final String[] values;
    public final int index;

    public SectionClickListener(GoldRateNewActivity activity, String[] values, int index) {
        this.activity = activity;
        this.values = values;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The index is read at click time, so an index outside the array throws then rather than
        // at construction.
        String value = this.values[this.index];
        PhoneDialer.dial(this.activity, value);
    }
}
