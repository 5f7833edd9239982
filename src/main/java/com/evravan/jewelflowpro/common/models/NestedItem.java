/*
 * Represents a named, labelled tree node with a selected flag that is parcelled together with its
 * whole subtree. writeToParcel writes name, label, children and a one-byte flag in that order, and
 * CREATOR reads them back in the same order, rebuilding children recursively through itself.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class NestedItem implements Parcelable {
   public static final Creator<NestedItem> CREATOR = new Creator() {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         NestedItem item = new NestedItem(0);
         item.selected = false;
         item.name = parcel.readString();
         item.label = parcel.readString();
         // Must sit between label and the flag byte to match writeToParcel; a null children list
         // comes back null.
         item.children = parcel.createTypedArrayList(NestedItem.CREATOR);
         boolean selected;
         // Any nonzero byte reads as selected; writeToParcel only ever writes 0 or 1.
         if(parcel.readByte() != 0) {
            selected = true;
         } else {
            selected = false;
         }

         item.selected = selected;
         return item;
      }

      @Override
      public final Object[] newArray(int size) {
         return new NestedItem[size];
      }
   };
   public ArrayList<NestedItem> children;
   public String label;
   public String name;
   public boolean selected;

   public NestedItem() {
      selected = false;
   }

   // Leaves every field unset; the parcel creator fills them in.
   public NestedItem(int flags) {}

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.name);
      parcel.writeString(this.label);
      parcel.writeTypedList(this.children);
      // The flag travels as one byte, 1 for selected and 0 otherwise, and must stay the last value
      // written so CREATOR reads it last.
      parcel.writeByte((byte) (this.selected ? 1 : 0));
   }
}
