/*
 * Mutable holder for a title string and a description string.
 */
package com.evravan.jewelflowpro.common.models;

public final class TitleDescription {
  public String description;
  
  public String title;
}
