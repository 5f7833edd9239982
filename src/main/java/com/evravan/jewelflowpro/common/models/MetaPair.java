package com.evravan.jewelflowpro.common.models;

/**
 * Public key and value strings, null by default.
 */
public final class MetaPair {
        public String key;
        public String value;
    }
