/*
 * Groups an image's Uri with the thumbnail and label views that show it, plus a title.
 */
package com.evravan.jewelflowpro.common.models;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageItem {
    public Uri uri;
    public ImageView thumbnail;
    public TextView label;
    public String title;
}
