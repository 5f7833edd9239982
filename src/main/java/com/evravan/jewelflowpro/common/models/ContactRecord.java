/*
 * Mutable holder for one contact's name, code, address, city, phone and email strings.
 */
package com.evravan.jewelflowpro.common.models;

public final class ContactRecord {
  public String address;
  
  public String city;
  
  public String code;
  
  public String email;
  
  public String name;
  
  public String phone;
}
