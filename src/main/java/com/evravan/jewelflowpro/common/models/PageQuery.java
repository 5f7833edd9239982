/*
 * Holds a query string, a page size that defaults to 10, and an ImageItem2 selection that starts
 * null.
 */
package com.evravan.jewelflowpro.common.models;

public final class PageQuery {
  public String query;
  
  public int pageSize = 10;
  
  public ImageItem2 selection;
}
