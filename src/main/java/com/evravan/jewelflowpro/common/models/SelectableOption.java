/*
 * Mutable label and url strings with a selected flag that starts false.
 */
package com.evravan.jewelflowpro.common.models;

public final class SelectableOption {
   public String label;
   public boolean selected = false;
   public String url;
}
