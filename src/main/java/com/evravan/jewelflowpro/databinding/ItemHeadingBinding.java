package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** View binding of layout item_heading: a heading row (the root, id owner) holding its text. */
public final class ItemHeadingBinding {

    private final LinearLayout rootView;

    public final LinearLayout owner;

    public final TextView target;

    private ItemHeadingBinding(LinearLayout rootView, LinearLayout owner, TextView target) {
        this.rootView = rootView;
        this.owner = owner;
        this.target = target;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_heading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHeadingBinding bind(View rootView) {
        LinearLayout owner = (LinearLayout) rootView;
        return new ItemHeadingBinding(owner, owner, (TextView) rootView.findViewById(R.id.target));
    }
}
