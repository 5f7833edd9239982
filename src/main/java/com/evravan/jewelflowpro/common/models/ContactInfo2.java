/*
 * Mutable holder for an email, a fax and a phone string.
 */
package com.evravan.jewelflowpro.common.models;

public final class ContactInfo2 {
   public String email;
   public String fax;
   public String phone;
}
