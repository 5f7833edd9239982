/*
 * Animates a sheet margin frame by frame. Each update feeds the animated fraction, startMargin and
 * 0 to MathUtils.lerp and applies the result through setMargin on sheet.a.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.sidesheet.SideSheetBehavior;

import animation.MathUtils;

public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  public final ViewGroup.MarginLayoutParams params;
  public final int startMargin;
  public final View view;
  public final SideSheetBehavior sheet;

  public MarginAnimationListener(
      SideSheetBehavior sheet,
      ViewGroup.MarginLayoutParams params,
      int startMargin,
      View view) {
    this.sheet = sheet;
    this.params = params;
    this.startMargin = startMargin;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(@NonNull ValueAnimator animation) {
    sheet.a.setMargin(
            params,
            MathUtils.lerp(animation.getAnimatedFraction(), startMargin, 0));
    // Editing the layout params fields alone does not lay the view out again, so a layout pass is
    // requested.
    view.requestLayout();
  }
}
