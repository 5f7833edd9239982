/*
 * A Parcelable bulk-order record of id, number, date, remarks, status, totals and items, so it can
 * be passed between Android components. writeToParcel and CREATOR must keep one field order: id,
 * number, date, remarks, totalPieces, totalWeight, status, then the typed item list. The public
 * no-argument constructor gives an empty list, "0" pieces and "0.000" weight. The int constructor
 * leaves every field null.
 */
package app.bulkorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import java.util.ArrayList;

public final class BulkOrderData implements Parcelable {
    public static final Creator<BulkOrderData> CREATOR = new Creator() {
        @Override
        public BulkOrderData createFromParcel(Parcel source) {
            // These defaults are all overwritten by the reads that follow, which take the parcel's
            // values as written.
            BulkOrderData order = new BulkOrderData(0);
            order.items = new ArrayList<>();
            order.totalPieces = "0";
            order.totalWeight = "0.000";

            order.id = source.readString();
            order.number = source.readString();
            order.date = source.readString();
            order.remarks = source.readString();
            // Totals are read before status because writeToParcel writes them in that order;
            // swapping either side would shift every later field.
            order.totalPieces = source.readString();
            order.totalWeight = source.readString();
            order.status = source.readString();
            // Items are rebuilt with BulkOrderItem.CREATOR, which pairs with writeTypedList in
            // writeToParcel.
            order.items = source.createTypedArrayList(BulkOrderItem.CREATOR);
            return order;
        }

        @Override
        public BulkOrderData[] newArray(int size) {
            return new BulkOrderData[size];
        }
    };
    public String id;
    public String number;
    public String date;
    public String remarks;
    public String status;
    public ArrayList<BulkOrderItem> items;
    public String totalPieces;
    public String totalWeight;

    public BulkOrderData() {
        items = new ArrayList<>();
        totalPieces = "0";
        totalWeight = "0.000";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(date);
        dest.writeString(remarks);
        dest.writeString(totalPieces);
        dest.writeString(totalWeight);
        dest.writeString(status);
        dest.writeTypedList(items);
    }

    // Leaves all fields unset; the caller fills them in.
    public BulkOrderData(int unused) {
    }
}
