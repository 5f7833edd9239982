package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout layout_kam_pagination, as the build would generate it. */
public final class LayoutPaginationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlPagination;

    @NonNull
    public final ImageView ivPrev;

    @NonNull
    public final TextView textViewPageNo;

    @NonNull
    public final ImageView ivNext;

    private LayoutPaginationBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlPagination, @NonNull ImageView ivPrev, @NonNull TextView textViewPageNo, @NonNull ImageView ivNext) {
        this.rootView = rootView;
        this.rlPagination = rlPagination;
        this.ivPrev = ivPrev;
        this.textViewPageNo = textViewPageNo;
        this.ivNext = ivNext;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPaginationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPaginationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_kam_pagination, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPaginationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rlPagination;
            RelativeLayout rlPagination = rootView.findViewById(id);
            if (rlPagination == null) {
                break missingId;
            }
            id = R.id.ivPrev;
            ImageView ivPrev = rootView.findViewById(id);
            if (ivPrev == null) {
                break missingId;
            }
            id = R.id.textViewPageNo;
            TextView textViewPageNo = rootView.findViewById(id);
            if (textViewPageNo == null) {
                break missingId;
            }
            id = R.id.ivNext;
            ImageView ivNext = rootView.findViewById(id);
            if (ivNext == null) {
                break missingId;
            }
            return new LayoutPaginationBinding((RelativeLayout) rootView, rlPagination, ivPrev, textViewPageNo, ivNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
