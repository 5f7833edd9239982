package com.evravan.jewelflowpro.common.models;

/**
 * A product's name, code, rate, weight, note and unit, all kept as strings.
 */
public final class ProductSpec {
        public String name, code, rate, weight, note, unit;
    }
