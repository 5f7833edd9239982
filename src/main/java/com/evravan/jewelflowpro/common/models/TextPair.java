/*
 * Public label and text strings, both null until assigned.
 */
package com.evravan.jewelflowpro.common.models;

public final class TextPair { public String label; public String text; }
