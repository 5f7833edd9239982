/*
 * Holds an item's name, code, weight, rate and amount as unparsed strings.
 */
package com.evravan.jewelflowpro.common.models;

public final class ItemDetails {
        public String name, code, weight, rate, amount;
    }
