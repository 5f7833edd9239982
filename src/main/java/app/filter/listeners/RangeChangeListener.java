/*
 * Keeps a filter group, the two edit fields, the value labels and the option list in step with the
 * range seekbar as its thumbs move. The seekbar's tag holds the group's index in filterGroups. The
 * new bounds are formatted, shown in the edit fields and labels, and stored on that group before
 * the adapter is refreshed.
 */
package app.filter.listeners;

import android.annotation.SuppressLint;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import java.text.DecimalFormat;

import seekbar.OnRangeChangeListener;

public final class RangeChangeListener implements OnRangeChangeListener {
    public final FilterActivity activity;
    public final DropdownOption item;

    public RangeChangeListener(FilterActivity activity, DropdownOption item) {
        this.activity = activity;

        this.item = item;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRangeChanged(CrystalRangeSeekbar rangeSeekbar, Number min, Number max) {
        // The tag must hold the group's index as text, or parseInt throws.
        int index = Integer.parseInt(rangeSeekbar.getTag().toString());
        String minStr = new DecimalFormat(activity.decimalPattern).format(Float.parseFloat(min + ""));
        String maxStr = new DecimalFormat(activity.decimalPattern).format(Float.parseFloat(max + ""));
        // Piece counts are shown as whole numbers: with the "#0" pattern, 3.6 becomes "4".
        if (item.matCalcType.equalsIgnoreCase("Pieces")) {
            minStr = new DecimalFormat("#0").format(Float.parseFloat(min + ""));
            maxStr = new DecimalFormat("#0").format(Float.parseFloat(max + ""));
        }
        if (activity.filterGroups != null) {
            if (activity.filterGroups.get(index) != null) {
                activity.minEdit.setText(minStr);
                activity.maxEdit.setText(maxStr);
                activity.minValueLabel.setText(minStr);
                activity.maxValueLabel.setText(maxStr);
            }
            activity.filterGroups.get(index).minValue = minStr;
            activity.filterGroups.get(index).maxValue = maxStr;
            // changed compares text, so it turns true as soon as either formatted bound differs
            // from the stored limit string, for example minValue "2" against minLimit "1".
            activity.filterGroups.get(index).changed = !activity.filterGroups.get(index).minValue.equals(activity.filterGroups.get(index).minLimit)
                    || !activity.filterGroups.get(index).maxValue.equals(activity.filterGroups.get(index).maxLimit);
            // Redraws the whole option list so it can show the group's new values and changed
            // flag.
            activity.optionAdapter.notifyDataSetChanged();
        }
    }
}
