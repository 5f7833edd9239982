/*
 * Holds one order's customer, product, payment and delivery details as strings, plus a list of
 * Product line items, and moves them between Android components through Parcel. writeToParcel
 * writes the fields in a fixed order, with the line-item list between delivery date and remarks,
 * and CREATOR reads them back in that same order, building each line item with Product.CREATOR.
 * The no-argument constructor presets paid and delivered to "No" and discount to "0", while the
 * int constructor leaves everything unset for CREATOR.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.product.Product;

import java.util.ArrayList;

public final class OrderSummary implements Parcelable {
   public static final Creator<OrderSummary> CREATOR = new Creator() {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         // These presets match the no-argument constructor, but the reads below overwrite all
         // three.
         OrderSummary summary = new OrderSummary(0);
         summary.paid = "No";
         summary.discount = "0";
         summary.delivered = "No";
         // Read order mirrors writeToParcel exactly; Parcel stores no field names, so any mismatch
         // shifts later values into the wrong fields.
         summary.orderNumber = parcel.readString();
         summary.customerName = parcel.readString();
         summary.customerEmail = parcel.readString();
         summary.customerPhone = parcel.readString();
         summary.paid = parcel.readString();
         summary.productName = parcel.readString();
         summary.productCode = parcel.readString();
         summary.discount = parcel.readString();
         summary.quantity = parcel.readString();
         summary.delivered = parcel.readString();
         summary.deliveryDate = parcel.readString();
         // Each line item is rebuilt by Product.CREATOR, so Product's own parcel format has to
         // stay in step with its writeToParcel; a null list comes back null.
         summary.lineItems = parcel.createTypedArrayList(Product.CREATOR);
         summary.remarks = parcel.readString();
         summary.createdAt = parcel.readString();
         summary.updatedAt = parcel.readString();
         return summary;
      }

      @Override
      public final Object[] newArray(int size) {
         return new OrderSummary[size];
      }
   };
   public String createdAt;
   public String customerEmail;
   public String customerName;
   public String customerPhone;
   public ArrayList<Product> lineItems;
   public String orderNumber;
   public String productCode;
   public String productName;
   public String quantity;
   public String remarks;
   public String updatedAt;
   public String deliveryDate;
   public String delivered;
   public String discount;
   public String paid;

   /**
    * Defaults for orders built in code: unpaid, undelivered and no discount, with all other fields
    * null.
    */
   public OrderSummary() {
      paid = "No";
      discount = "0";
      delivered = "No";
   }

   // Leaves every field unset; the parcel creator fills them in.
   public OrderSummary(int flags) {}

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.orderNumber);
      parcel.writeString(this.customerName);
      parcel.writeString(this.customerEmail);
      parcel.writeString(this.customerPhone);
      parcel.writeString(this.paid);
      parcel.writeString(this.productName);
      parcel.writeString(this.productCode);
      parcel.writeString(this.discount);
      parcel.writeString(this.quantity);
      parcel.writeString(this.delivered);
      parcel.writeString(this.deliveryDate);
      // Each Product writes itself through its own writeToParcel; this position must match the
      // createTypedArrayList call in CREATOR.
      parcel.writeTypedList(this.lineItems);
      parcel.writeString(this.remarks);
      parcel.writeString(this.createdAt);
      parcel.writeString(this.updatedAt);
   }
}
