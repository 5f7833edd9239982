/*
 * Holds three related strings: a title, a subtitle and a caption.
 */
package com.evravan.jewelflowpro.common.models;

public final class TextTriple {
    public String title;
    public String subtitle;
    public String caption;
}
