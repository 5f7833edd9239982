package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** View binding of layout item_chip: one chip (the card is the root) with start icon, label and close icon. */
public final class ItemChipBinding {

    public final LinearLayout rootView;

    public final LinearLayout card;

    public final ImageView ivCloseIcon;

    public final ImageView ivStartIcon;

    public final TextView label;

    private ItemChipBinding(LinearLayout rootView, LinearLayout card, ImageView ivCloseIcon, ImageView ivStartIcon, TextView label) {
        this.rootView = rootView;
        this.card = card;
        this.ivCloseIcon = ivCloseIcon;
        this.ivStartIcon = ivStartIcon;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemChipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemChipBinding bind(View rootView) {
        LinearLayout card = (LinearLayout) rootView;
        return new ItemChipBinding(card, card, (ImageView) rootView.findViewById(R.id.ivCloseIcon),
                (ImageView) rootView.findViewById(R.id.ivStartIcon), (TextView) rootView.findViewById(R.id.label));
    }
}
