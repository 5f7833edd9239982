/*
 * Mutable holder for brand, model, serial, warranty and year, all kept as strings.
 */
package com.evravan.jewelflowpro.common.models;

public final class ProductDetails {
   public String brand;
   public String model;
   public String serial;
   public String warranty;
   public String year;
}
