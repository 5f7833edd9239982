/*
 * Groups a list of catalog entries with label and tag string lists; all three lists start null,
 * and every entry keeps its price as a string.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

public final class Catalog {
   public ArrayList<Catalog.CatalogEntry> entries;
   public ArrayList<String> labels;
   public ArrayList<String> tags;

   public static final class CatalogEntry {
      public String code;
      public String description;
      public String imageUrl;
      public String name;
      public String price;
   }
}
