/*
 * Describes one image by URL, title and caption. isPrimary is a boxed Boolean that starts false.
 */
package com.evravan.jewelflowpro.common.models;

public final class ImageEntry {
        public String  url, title, caption;
        public Boolean isPrimary = false;
    }
