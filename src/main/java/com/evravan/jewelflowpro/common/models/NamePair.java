package com.evravan.jewelflowpro.common.models;

/**
 * Holds a key and a value string, neither initialised.
 */
public final class NamePair {
        public String key;
        public String value;
    }
