/*
 * Groups a list of string options under a title and subtitle.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

public final class OptionGroup {
   /**
    * The reference is final, so entries change in place.
    */
   public final ArrayList<String> options = new ArrayList<>();
   public String title;
   public String subtitle;
}
