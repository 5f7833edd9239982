package com.evravan.jewelflowpro.common.models;

/**
 * Prefix and suffix strings, with a maxLength that defaults to 10 and is not enforced here.
 */
public final class PriceSettings {
        public String prefix, suffix;
        public int    maxLength = 10;
    }
