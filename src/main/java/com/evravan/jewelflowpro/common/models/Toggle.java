/*
 * A keyed option whose read-only flag is fixed at construction. The no-arg constructor makes it
 * read-only, the three-argument one takes the flag from ro, and both start unselected.
 */
package com.evravan.jewelflowpro.common.models;

public final class Toggle {
        public String key, value;
        public final boolean isReadOnly;
        public boolean isSelected = false;

        public Toggle(){
            isReadOnly = true;
        }

        public Toggle(String k, String v, boolean ro) {
            key = k;
            value = v;
            isReadOnly = ro;
            isSelected = false;
        }
    }
