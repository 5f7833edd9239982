/*
 * Right-edge counterpart of the left geometry: m serves as the hidden offset and m - l - o as the
 * opened offset. Slide, midpoint and fling tests use the same k, l, m and o values, and only
 * rightMargin is written.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightSideSheetEdge extends SideSheetEdge {

  public final SideSheetBehavior<? extends View> sheet;

  public RightSideSheetEdge(SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
  }

  @Override
  public int getOpenedOffset() {
    // Clamped so the opened offset is never negative.
    return Math.max(0, sheet.m - sheet.l - sheet.o);
  }

  @Override
  public int getHiddenOffset() {
    return sheet.m;
  }

  @Override
  public <V extends View> int getViewEdge(@NonNull V view) {
    return view.getLeft() - sheet.o;
  }

  @Override
  public float computeSlideFraction(int newLeft) {
    float rightBound = sheet.m;
    // Runs from 0 at m to 1 at the opened offset. With m=1080, l=300 and o=16 the opened offset is
    // 764, so newLeft=922 gives 158/316 = 0.5.
    return (rightBound - newLeft) / (rightBound - getOpenedOffset());
  }

  @Override
  public int getParentEdge(@Nullable CoordinatorLayout parent) {
    return parent.getRight();
  }

  @Override
  public int getEdgeMargin() {
    return sheet.m;
  }

  @Override
  public int getSwipeDirection() {
    return 0;
  }

  @Override
  public boolean isForwardSwipe(float xVelocity) {
    return xVelocity < 0;
  }

  @Override
  public boolean isPastMidpoint(@NonNull View child) {
    // With the same numbers (1080+764)/2 = 922, so a left edge beyond 922 counts.
    return child.getLeft() > (sheet.m + getOpenedOffset()) / 2;
  }

  @Override
  public boolean isFlingFast(float xVelocity, float yVelocity) {
    return Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500;
  }

  @Override
  public boolean isDraggedPastThreshold(@NonNull View child, float xVelocity) {
    // Projects the right edge by velocity times k before comparing it with 0.5.
    return Math.abs(child.getRight() + (xVelocity * sheet.k)) > 0.5f;
  }

  @Override
  public int getCollapsedOffset() {
    // On this edge the collapsed and opened offsets are the same.
    return getOpenedOffset();
  }

  @Override
  public void setMargin(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int margin) {
    marginLayoutParams.rightMargin = margin;
  }

  @Override
  public int getMarginStart(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.rightMargin;
  }

  @Override
  public int getMarginEnd(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.rightMargin;
  }

  @Override
  public void setMarginIfWithinBounds(
      @NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int marginToSet, int marginResult) {
    if (marginToSet <= sheet.m) {
      // Stores m minus marginToSet, not marginResult; for example, m=1080 and marginToSet=1000
      // give a right margin of 80.
      marginLayoutParams.rightMargin = sheet.m - marginToSet;
    }
  }
}
