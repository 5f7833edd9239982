/*
 * Carries a fixed image Uri, tag object and index, plus a mutable position that stays -1 until a
 * caller assigns one.
 */
package com.evravan.jewelflowpro.common.models;

import android.net.Uri;

public final class ImageRequest {
  public final int index;
  
  public final Object tag;
  
  public int position = -1;
  
  public final Uri uri;
  
  public ImageRequest(Uri uri, Object tag, int index) {
    this.uri = uri;
    this.tag = tag;
    this.index = index;
  }
}
