/*
 * Supplies the offsets, margins and gesture tests a SideSheetBehavior needs for a sheet on the
 * parent's left edge. It reads the behavior's k, l, n and o values on each call. Offsets, the
 * slide fraction and the midpoint test all derive from getHiddenOffset and getOpenedOffset, and
 * margins go through leftMargin only.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftSideSheetEdge extends SideSheetEdge {

  public final SideSheetBehavior<? extends View> sheet;

  public LeftSideSheetEdge(SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
  }

  @Override
  public int getOpenedOffset() {
    // Clamped so the opened offset is never negative.
    return Math.max(0, sheet.n + sheet.o);
  }

  @Override
  public int getHiddenOffset() {
    return -sheet.l - sheet.o;
  }

  @Override
  public <V extends View> int getViewEdge(@NonNull V view) {
    return view.getRight() + sheet.o;
  }

  @Override
  public float computeSlideFraction(int newLeft) {
    float hiddenOffset = getHiddenOffset();
    // Maps newLeft linearly from the hidden offset (0) to the opened offset (1). With l=300, o=16
    // and n=0 the range is -316 to 16, so newLeft=-150 gives 166/332 = 0.5.
    return (newLeft - hiddenOffset) / (float) (getOpenedOffset() - hiddenOffset);
  }

  @Override
  public int getParentEdge(@Nullable CoordinatorLayout parent) {
    return parent.getLeft();
  }

  @Override
  public int getEdgeMargin() {
    return sheet.o;
  }

  @Override
  public int getSwipeDirection() {
    return 1;
  }

  @Override
  public boolean isForwardSwipe(float xVelocity) {
    return xVelocity > 0;
  }

  @Override
  public boolean isPastMidpoint(@NonNull View child) {
    // Uses integer division on the offset span; with the same numbers (16+316)/2 = 166, so a right
    // edge below 166 counts.
    return child.getRight() < (getOpenedOffset() - getHiddenOffset()) / 2;
  }

  @Override
  public boolean isFlingFast(float xVelocity, float yVelocity) {
    // Needs a mostly horizontal fling whose speed is above 500 in either direction.
    return Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500;
  }

  @Override
  public boolean isDraggedPastThreshold(@NonNull View child, float xVelocity) {
    // Projects the left edge by velocity times k before comparing it with 0.5.
    return Math.abs(child.getLeft() + (xVelocity * sheet.k)) > 0.5f;
  }

  @Override
  public int getCollapsedOffset() {
    return -sheet.l;
  }

  @Override
  public void setMargin(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int margin) {
    marginLayoutParams.leftMargin = margin;
  }

  @Override
  public int getMarginStart(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

  @Override
  public int getMarginEnd(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    // Both start and end read the left margin.
    return marginLayoutParams.leftMargin;
  }

  @Override
  public void setMarginIfWithinBounds(
      @NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int marginToSet, int marginResult) {
    // The margin is written only when marginToSet does not exceed m.
    if (marginToSet <= sheet.m) {
      marginLayoutParams.leftMargin = marginResult;
    }
  }
}
