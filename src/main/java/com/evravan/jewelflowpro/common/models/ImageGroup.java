/*
 * A titled group with its own URL and a list of image entries, null until set.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

public final class ImageGroup {
        public String title, url;
        public ArrayList<ImageEntry> images;
    }
