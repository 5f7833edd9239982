/*
 * Holds one store row's views as supplied by the caller; nothing here inflates or looks views up,
 * so the caller decides which views fill each field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of one store row (layout item_store_listing), as StoreListingAdapter looks them up.
 */
public final class ItemStoreListingBinding {

    public final View root;

    /**
     * Fields other than companyName are typed View although the constructor takes narrower types,
     * so using ImageView, LinearLayout, RecyclerView or TextView methods needs a cast back.
     */
    public final View logo;

    public final View facebookIcon;

    public final View instagramIcon;

    public final View linkedinIcon;

    public final View mapLayout;

    public final View contactList;

    public final View address;

    public final TextView companyName;

    public final View mapLink;

    /**
     * Arguments are stored as given; no null check is made, so a null argument leaves that field
     * null.
     */
    public ItemStoreListingBinding(CardView root, ImageView logo, ImageView facebookIcon,
                                   ImageView instagramIcon, ImageView linkedinIcon,
                                   LinearLayout mapLayout, RecyclerView contactList,
                                   TextView address, TextView companyName, TextView mapLink) {
        this.root          = root;
        this.logo          = logo;
        this.facebookIcon  = facebookIcon;
        this.instagramIcon = instagramIcon;
        this.linkedinIcon  = linkedinIcon;
        this.mapLayout     = mapLayout;
        this.contactList   = contactList;
        this.address       = address;
        this.companyName   = companyName;
        this.mapLink       = mapLink;
    }
}
