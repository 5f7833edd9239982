package seekbar;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

/**
 * Told when the user drags a range seek bar, with the bar (its tag is the filter group index) and
 * the new minimum and maximum.
 */
public interface OnRangeChangeListener {
    void onRangeChanged(CrystalRangeSeekbar rangeSeekbar, Number min, Number max);
}
