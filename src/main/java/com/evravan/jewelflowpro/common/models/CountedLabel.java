/*
 * Immutable pairing of a label name with an integer count, both fixed at construction.
 */
package com.evravan.jewelflowpro.common.models;

public final class CountedLabel {
        public final String name;
        public final int    count;
        public CountedLabel(String name, int count) { this.name = name; this.count = count; }
    }
