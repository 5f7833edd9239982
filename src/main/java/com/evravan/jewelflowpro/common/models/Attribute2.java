/*
 * Mutable holder pairing one string key with one string value.
 */
package com.evravan.jewelflowpro.common.models;

public final class Attribute2 {
   public String key;
   public String value;
}
