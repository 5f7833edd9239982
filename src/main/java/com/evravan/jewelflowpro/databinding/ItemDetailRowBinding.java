package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** View binding of layout item_detail_row: one label and value column of a material card. */
public final class ItemDetailRowBinding {

    private final LinearLayout rootView;

    public final TextView tvLabel;

    public final TextView tvValue;

    private ItemDetailRowBinding(LinearLayout rootView, TextView tvLabel, TextView tvValue) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemDetailRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_detail_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDetailRowBinding bind(View rootView) {
        return new ItemDetailRowBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.tvLabel),
                (TextView) rootView.findViewById(R.id.tvValue));
    }
}
