/*
 * Models a catalog category that Gson parses from JSON. Child categories nest in subcategory as
 * the same type, so the data forms a tree. It is also Parcelable: the Parcel constructor and
 * writeToParcel walk the fields in one fixed order and recurse into subcategory through CREATOR,
 * so a whole category tree can pass between components. Reading and writing must keep the same
 * order.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModelCatalogCat implements Parcelable {
    /**
     * The @SerializedName names give the JSON keys. Every value, including the counts and flags, is kept as
     * a string.
     */
    @SerializedName("default_sort")
    public String default_sort;
    @SerializedName("product_count")
    public String product_count;
    @SerializedName("branding_text_bg_color")
    public String branding_text_bg_color;
    @SerializedName("branding_text_fg_color")
    public String branding_text_fg_color;
    @SerializedName("show_subcat")
    public String show_subcat;
    @SerializedName("img_type")
    public String img_type;
    @SerializedName("category_img")
    public String category_img;
    @SerializedName("show_homescreen")
    public String show_homescreen;
    @SerializedName("cat_parent_id")
    public String cat_parent_id;
    @SerializedName("position")
    public String position;
    @SerializedName("short_code")
    public String short_code;
    @SerializedName("cat_name")
    public String cat_name;
    @SerializedName("id")
    public String id;
    /**
     * Each child can hold its own children, to any depth.
     */
    @SerializedName("subcategory")
    public List<ModelCatalogCat> subcategory;

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them, then the child
     * list.
     */
    public ModelCatalogCat(Parcel in) {
        default_sort = in.readString();
        product_count = in.readString();
        branding_text_bg_color = in.readString();
        branding_text_fg_color = in.readString();
        show_subcat = in.readString();
        img_type = in.readString();
        category_img = in.readString();
        show_homescreen = in.readString();
        cat_parent_id = in.readString();
        position = in.readString();
        short_code = in.readString();
        cat_name = in.readString();
        id = in.readString();
        // Ensure the nested list is correctly read
        subcategory = in.createTypedArrayList(CREATOR);
    }

    /**
     * Used both by Android to unparcel a category and by the Parcel constructor for each child in
     * the nested list.
     */
    public static final Creator<ModelCatalogCat> CREATOR = new Creator<ModelCatalogCat>() {
        @Override
        public ModelCatalogCat createFromParcel(Parcel in) {
            return new ModelCatalogCat(in);
        }

        @Override
        public ModelCatalogCat[] newArray(int size) {
            return new ModelCatalogCat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes a null list as a marker that createTypedArrayList turns back into
     * null. An empty list comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(default_sort);
        dest.writeString(product_count);
        dest.writeString(branding_text_bg_color);
        dest.writeString(branding_text_fg_color);
        dest.writeString(show_subcat);
        dest.writeString(img_type);
        dest.writeString(category_img);
        dest.writeString(show_homescreen);
        dest.writeString(cat_parent_id);
        dest.writeString(position);
        dest.writeString(short_code);
        dest.writeString(cat_name);
        dest.writeString(id);
        // Ensure the nested list is correctly written
        dest.writeTypedList(subcategory);
    }
}
