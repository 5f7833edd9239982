/*
 * Tracks a front and a back image, each with its label, image view, title and Uri. Both Uris start
 * null.
 */
package com.evravan.jewelflowpro.common.models;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImagePickerState {
    public TextView backLabel;
    public ImageView backImage;
    public String backTitle;
    public Uri backUri = null;
    public TextView frontLabel;
    public ImageView frontImage;
    public String frontTitle;
    public Uri frontUri = null;
}
