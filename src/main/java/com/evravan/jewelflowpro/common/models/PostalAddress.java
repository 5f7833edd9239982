/*
 * Mutable holder for a street, a city and a zip code string.
 */
package com.evravan.jewelflowpro.common.models;

public final class PostalAddress {
   public String city;
   public String street;
   public String zipCode;
}
