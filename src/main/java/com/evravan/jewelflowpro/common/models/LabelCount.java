/*
 * Immutable label with an integer count, both set once in the constructor.
 */
package com.evravan.jewelflowpro.common.models;

public final class LabelCount {
  public final int count;
  
  public final String label;
  
  public LabelCount(String label, int count) {
    this.label = label;
    this.count = count;
  }
}
