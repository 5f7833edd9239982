/*
 * Mutable string key and value; the no-argument constructor leaves both null, and the
 * three-argument constructor ignores its int, matching the two-argument one.
 */
package com.evravan.jewelflowpro.common.models;

public final class KeyValuePair {
   public KeyValuePair() {
      this((String)null, (String)null);
   }

   public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
   }

   public KeyValuePair(int flags, String key, String value) {
      this.key = key;
      this.value = value;
   }

   public String key;
   public String value;
}
