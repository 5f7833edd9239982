/*
 * Holds a start index and an end index with a SelectionState slot that starts null.
 */
package com.evravan.jewelflowpro.common.models;

public final class SlotSelection {
  public int endIndex;
  
  public int startIndex;
  
  public SelectionState slot;
}
