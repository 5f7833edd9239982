/*
 * Holds search filter and paging settings and carries them between Android components as a
 * Parcelable. A Parcel is a flat stream with no field names, so writeToParcel and createFromParcel
 * must handle the same fields in the same order. A new field must be added at the same place in
 * both. The no-argument constructor seeds the defaults that callers start from.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FilterParams implements Parcelable {
    /**
     * Builds the instance through the no-argument constructor, so its defaults exist briefly
     * before each field is overwritten from the parcel.
     */
    public static final Creator<FilterParams> CREATOR = new Creator() {
        @Override
        public FilterParams createFromParcel(Parcel source) {

            FilterParams p = new FilterParams();
            p.pageIndex = source.readInt();
            p.cityId = source.readString();
            p.areaId = source.readString();
            p.priceFrom = source.readString();
            p.priceTo = source.readString();
            // createStringArrayList returns null when writeStringList was given null, so all three
            // lists can come back null.
            p.tagList = source.createStringArrayList();
            p.brandList = source.createStringArrayList();
            p.stoneList = source.createStringArrayList();
            p.keyword = source.readString();
            p.sortCode = source.readString();
            p.offset = source.readString();
            p.location = source.readString();
            p.state = source.readString();
            p.country = source.readString();
            p.zipCode = source.readString();
            // The boolean travels as one byte, 1 for true and 0 for false, matching writeByte in
            // writeToParcel.
            p.hasImage = source.readByte() != 0;
            p.color = source.readString();
            p.size = source.readString();
            p.weight = source.readString();
            p.cut = source.readString();
            p.sortOrder = source.readString();
            p.direction = source.readString();
            p.pageLimit = source.readString();
            return p;
        }

        @Override
        public FilterParams[] newArray(int size) {
            return new FilterParams[size];
        }
    };

    public int pageIndex;

    public String cityId;

    public String areaId;

    public String priceFrom;

    public String priceTo;

    public ArrayList<String> tagList;

    public ArrayList<String> brandList;

    public ArrayList<String> stoneList;

    public String keyword;

    public String sortCode;

    public String offset;

    public String location;

    public String state;

    public String country;

    public String zipCode;

    public boolean hasImage;
    public String color;
    public String size;
    public String weight;
    public String cut;
    public String sortOrder;
    public String direction;
    public String pageLimit;

    /**
     * Starts with an empty brand list, offset "0", page 0, pageLimit "1", hasImage true and blank
     * location, state, country, zip, sortOrder and direction. cityId, areaId, prices, keyword,
     * sortCode, color, size, weight, cut, tagList and stoneList stay null.
     */
    public FilterParams() {
        brandList = new ArrayList();
        offset = "0";
        location = "";
        state = "";
        country = "";
        zipCode = "";
        hasImage = true;
        pageIndex = 0;
        pageLimit = "1";
        sortOrder = "";
        direction = "";
    }

    // Leaves every field at its Java default.
    public FilterParams(int unused) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror createFromParcel field for field, because one mismatch shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeString(this.cityId);
        dest.writeString(this.areaId);
        dest.writeString(this.priceFrom);
        dest.writeString(this.priceTo);
        dest.writeStringList(this.tagList);
        dest.writeStringList(this.brandList);
        dest.writeStringList(this.stoneList);
        dest.writeString(this.keyword);
        dest.writeString(this.sortCode);
        dest.writeString(this.offset);
        dest.writeString(this.location);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.zipCode);
        dest.writeByte((byte) (this.hasImage ? 1 : 0));
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeString(this.weight);
        dest.writeString(this.cut);
        dest.writeString(this.sortOrder);
        dest.writeString(this.direction);
        dest.writeString(this.pageLimit);
    }
}
