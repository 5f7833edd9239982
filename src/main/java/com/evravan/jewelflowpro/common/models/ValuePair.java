/*
 * A public label and text pair, both fields starting null.
 */
package com.evravan.jewelflowpro.common.models;

    public final class ValuePair { public String label; public String text; }
