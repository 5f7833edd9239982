/*
 * Holds a stone's name, code and value strings, null until set.
 */
package com.evravan.jewelflowpro.common.models;

public final class StoneInfo {
        public String name, code, value;
    }
