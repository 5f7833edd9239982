/*
 * Mutable label and value strings, both starting empty rather than null.
 */
package com.evravan.jewelflowpro.common.models;

public final class LabelValue {
  public String label = "";
  
  public String value = "";
}
