/*
 * Mutable name and detail strings, both starting empty rather than null.
 */
package com.evravan.jewelflowpro.common.models;

public final class NameDetail {
  public String detail = "";
  
  public String name = "";
}
