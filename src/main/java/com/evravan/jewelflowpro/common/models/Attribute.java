/*
 * Holds one name and value string pair, both public and null until assigned.
 */
package com.evravan.jewelflowpro.common.models;

public final class Attribute {
        public String name, value;
    }
