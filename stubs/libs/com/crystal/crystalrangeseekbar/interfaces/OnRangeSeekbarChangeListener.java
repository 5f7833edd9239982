// Stand-in for com.crystal:crystalrangeseekbar (OnRangeSeekbarChangeListener), not served by any registry.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected minimum and maximum whenever a range seek bar's selection changes. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
