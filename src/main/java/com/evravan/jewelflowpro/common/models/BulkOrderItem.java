/*
 * Carries one bulk-order line between Android components inside a Parcel. All ten fields are
 * strings: writeToParcel writes them and CREATOR reads them back in the same order. The
 * no-argument constructor leaves every field null, and writeString and readString carry nulls
 * through as they are.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a bulk order: a category with a weight range, pieces, total weight and a remark,
 * as returned by the Bulk_order endpoints ("item_list" / "order_item").
 */
public final class BulkOrderItem implements Parcelable {
    public static final Creator<BulkOrderItem> CREATOR = new Creator<BulkOrderItem>() {
        @Override
        public BulkOrderItem createFromParcel(Parcel source) {
            // Fields are set one by one after the no-argument constructor, so this read order must
            // match writeToParcel exactly. Every field is a string, so swapping two lines would
            // quietly put one value in the other's field without any error.
            BulkOrderItem item = new BulkOrderItem();
            item.id = source.readString();
            item.userId = source.readString();
            item.catId = source.readString();
            item.catName = source.readString();
            item.pieces = source.readString();
            item.wtRangeFrom = source.readString();
            item.wtRangeTo = source.readString();
            item.catHierarchy = source.readString();
            item.itemRemark = source.readString();
            item.totalWt = source.readString();
            return item;
        }

        @Override
        public BulkOrderItem[] newArray(int size) {
            return new BulkOrderItem[size];
        }
    };

    public String id;
    public String userId;
    public String catId;
    public String catName;
    /**
     * Pieces, the weight range and the total weight are held as text; nothing in this class parses
     * them as numbers.
     */
    public String pieces;
    public String wtRangeFrom;
    public String wtRangeTo;
    public String catHierarchy;
    public String itemRemark;
    public String totalWt;

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(pieces);
        dest.writeString(wtRangeFrom);
        dest.writeString(wtRangeTo);
        dest.writeString(catHierarchy);
        dest.writeString(itemRemark);
        dest.writeString(totalWt);
    }
}
