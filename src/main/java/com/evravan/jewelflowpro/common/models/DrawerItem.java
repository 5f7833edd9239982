package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of the side menu's static pages: its key and name, how it opens (pageType
 * "direct_static_url" opens directUrl, any other type the StaticPage endpoint for pageKey) and the
 * nested pages it lists instead when it has any. Parcelable so a page's sub pages can be handed to
 * the nested page list ("sub_page_list").
 */
public class DrawerItem implements Parcelable {

    public static final Creator<DrawerItem> CREATOR = new Creator<DrawerItem>() {
        @Override
        public DrawerItem createFromParcel(Parcel parcel) {
            return new DrawerItem(parcel);
        }

        @Override
        public DrawerItem[] newArray(int size) {
            return new DrawerItem[size];
        }
    };

    public String pageKey = "";
    public String pageName = "";
    public String pageType = "";
    public String directUrl = "";
    public ArrayList<DrawerItem> subPages = new ArrayList<>();

    public DrawerItem() {
    }

    protected DrawerItem(Parcel parcel) {
        pageKey = parcel.readString();
        pageName = parcel.readString();
        pageType = parcel.readString();
        directUrl = parcel.readString();
        subPages = parcel.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(pageKey);
        parcel.writeString(pageName);
        parcel.writeString(pageType);
        parcel.writeString(directUrl);
        parcel.writeTypedList(subPages);
    }
}
