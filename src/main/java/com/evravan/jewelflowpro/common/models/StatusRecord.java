/*
 * Holds key, label, value, unit and hint strings plus a boxed Boolean enabled flag that can be
 * null.
 */
package com.evravan.jewelflowpro.common.models;

public final class StatusRecord {
  public String hint;
  
  public String key;
  
  public String label;
  
  public String unit;
  
  public String value;
  
  public Boolean enabled;
}
