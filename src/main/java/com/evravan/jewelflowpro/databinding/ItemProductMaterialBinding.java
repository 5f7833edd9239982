package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evravan.jewelflowpro.R;
import com.google.android.material.card.MaterialCardView;

/** View binding of layout item_product_material: a material card with its title and top and bottom rows. */
public final class ItemProductMaterialBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout clRoot;

    public final MaterialCardView cvMaterial;

    public final LinearLayout llBottomRows;

    public final LinearLayout llTopRows;

    public final TextView tvTitle;

    private ItemProductMaterialBinding(ConstraintLayout rootView, ConstraintLayout clRoot, MaterialCardView cvMaterial,
            LinearLayout llBottomRows, LinearLayout llTopRows, TextView tvTitle) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.cvMaterial = cvMaterial;
        this.llBottomRows = llBottomRows;
        this.llTopRows = llTopRows;
        this.tvTitle = tvTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemProductMaterialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_product_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemProductMaterialBinding bind(View rootView) {
        ConstraintLayout clRoot = (ConstraintLayout) rootView;
        return new ItemProductMaterialBinding(clRoot, clRoot, (MaterialCardView) rootView.findViewById(R.id.cvMaterial),
                (LinearLayout) rootView.findViewById(R.id.llBottomRows), (LinearLayout) rootView.findViewById(R.id.llTopRows),
                (TextView) rootView.findViewById(R.id.tvTitle));
    }
}
