/*
 * Click listener that passes a reset tap straight to the advance filter activity's resetFilters;
 * it holds no state besides that activity reference.
 */
package advancefilter;

import android.view.View;

import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;

/**
 * Resets the filter selections.
 */
public final class ResetFilterClickListener implements View.OnClickListener {

    public final AdvanceFilterActivity activity;

    public ResetFilterClickListener(AdvanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilters();
    }
}
