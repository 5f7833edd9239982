/*
 * Holds first, middle and last name strings; each setter only assigns its field with no checks, so
 * null or empty values are stored as given.
 */
package com.evravan.jewelflowpro.common.models;

public final class PersonName {
   public String firstName;
   public String lastName;
   public String middleName;

   public final void setLastName(String lastName) {
      this.lastName = lastName;
   }

   public final void setFirstName(String firstName) {
      this.firstName = firstName;
   }

   public final void setMiddleName(String middleName) {
      this.middleName = middleName;
   }
}
