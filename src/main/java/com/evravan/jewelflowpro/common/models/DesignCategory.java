/*
 * Describes a design category as a tree node: string attributes plus a list of child categories of
 * the same type, passed between Android components through Parcel. writeToParcel writes the
 * strings in a fixed order with the children list in the middle, and CREATOR reads them back in
 * exactly that order, recursing through itself for the children. The no-argument constructor sets
 * display defaults, while the int constructor leaves every field unset for CREATOR to fill.
 * parentCode, backgroundColor and textColor are not carried by the parcel.
 */
package com.evravan.jewelflowpro.common.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class DesignCategory implements Parcelable {
   public static final Creator<DesignCategory> CREATOR = new Creator() {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         // Applies the same defaults as the no-argument constructor; the reads below overwrite
         // every string default, but backgroundColor and textColor keep black and white, since the
         // parcel does not carry them.
         DesignCategory category = new DesignCategory(0);
         category.subtitle = "";
         category.designType = "design_master";
         category.groupName = "";
         category.categoryName = "category";
         category.visibleFlag = "yes";
         category.backgroundColor = Color.BLACK;
         category.textColor = Color.WHITE;
         // Reads must match writeToParcel's order one for one; Parcel stores no field names, so
         // swapping two lines would shift every later value into the wrong field.
         category.code = parcel.readString();
         category.name = parcel.readString();
         category.description = parcel.readString();
         category.imageUrl = parcel.readString();
         category.title = parcel.readString();
         category.subtitle = parcel.readString();
         category.note = parcel.readString();
         category.unit = parcel.readString();
         category.price = parcel.readString();
         category.designType = parcel.readString();
         category.weight = parcel.readString();
         category.material = parcel.readString();
         category.groupName = parcel.readString();
         category.categoryName = parcel.readString();
         category.stone = parcel.readString();
         category.shape = parcel.readString();
         category.visibleFlag = parcel.readString();
         category.color = parcel.readString();
         category.clarity = parcel.readString();
         // Rebuilds the subtree recursively with this same creator; a list written as null comes
         // back null rather than empty.
         category.children = parcel.createTypedArrayList(DesignCategory.CREATOR);
         category.size = parcel.readString();
         category.length = parcel.readString();
         category.width = parcel.readString();
         return category;
      }

      @Override
      public final Object[] newArray(int size) {
         return new DesignCategory[size];
      }
   };
   public String code;
   /**
    * Child categories of the same type; may be null, and each child is parcelled in full along
    * with its own children.
    */
   public ArrayList<DesignCategory> children;
   public String clarity;
   public String color;
   public String description;
   public String designType;
   /**
    * ARGB colour ints that are not parcelled, so any copy rebuilt by CREATOR has black background
    * and white text.
    */
   public int backgroundColor;
   public int textColor;
   public String imageUrl;
   public String length;
   public String material;
   public String name;
   public String note;
   public String shape;
   public String size;
   public String stone;
   public String subtitle;
   public String title;
   public String unit;
   public String visibleFlag;
   public String weight;
   public String width;
   public String categoryName;
   public String groupName;
   public String price;
   /**
    * Neither written nor read by the parcel methods, so it is null on any copy rebuilt by CREATOR.
    */
   public String parentCode;

   /**
    * Defaults for categories built in code; CREATOR reapplies this same set before reading, so any
    * change here should be made there too.
    */
   public DesignCategory() {
      subtitle = "";
      designType = "design_master";
      groupName = "";
      categoryName = "category";
      visibleFlag = "yes";
      backgroundColor = Color.BLACK;
      textColor = Color.WHITE;
   }

   // Leaves every field unset; the parcel creator fills them in.
   public DesignCategory(int flags) {}

   @Override
   public final int describeContents() {
      // Returns 0 because only strings and nested categories are written, with no file
      // descriptors.
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // This order is the wire format CREATOR reads back; a field added here needs a read at the
      // same position there.
      parcel.writeString(this.code);
      parcel.writeString(this.name);
      parcel.writeString(this.description);
      parcel.writeString(this.imageUrl);
      parcel.writeString(this.title);
      parcel.writeString(this.subtitle);
      parcel.writeString(this.note);
      parcel.writeString(this.unit);
      parcel.writeString(this.price);
      parcel.writeString(this.designType);
      parcel.writeString(this.weight);
      parcel.writeString(this.material);
      parcel.writeString(this.groupName);
      parcel.writeString(this.categoryName);
      parcel.writeString(this.stone);
      parcel.writeString(this.shape);
      parcel.writeString(this.visibleFlag);
      parcel.writeString(this.color);
      parcel.writeString(this.clarity);
      // Each child writes itself through this same method, giving a depth-first encoding of the
      // whole subtree between clarity and size.
      parcel.writeTypedList(this.children);
      parcel.writeString(this.size);
      parcel.writeString(this.length);
      parcel.writeString(this.width);
   }
}
