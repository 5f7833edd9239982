/*
 * Holds a username and a password, both starting as empty strings rather than null.
 */
package com.evravan.jewelflowpro.common.models;

public final class Credentials {
   public String password = "";
   public String username = "";
}
