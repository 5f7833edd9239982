/*
 * Links a multi-select dialog for one desired-product row back to ScheduleVideoCallFragment. index
 * is the row's position in desiredProducts and in productPicker. Each callback updates that row's
 * selection flags and count badge, then refreshes the submit button text.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import multiselect.MultiSelectDialog;

import com.evravan.jewelflowpro.common.models.NestedItem;

import java.util.ArrayList;

public final class AreaSelectListener implements MultiSelectDialog.SelectionListener {
    public final ScheduleVideoCallFragment.ProductSelectionHandler listener;
    public final int index;

    public AreaSelectListener(ScheduleVideoCallFragment.ProductSelectionHandler listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClear() {
        // Clearing unselects the parent and every child, then shows a count of zero for the row.
        this.listener.fragment.desiredProducts.get(this.index).selected = false;
        for (NestedItem c : this.listener.fragment.desiredProducts.get(this.index).children) {
            c.selected = false;
        }
        this.listener.fragment.productPicker.setCount(this.index, 0);
        ScheduleVideoCallFragment.updateSubmitButtonText(this.listener.fragment);
    }

    @Override
    public void onSelectionChanged(ArrayList arrayList) {
        // The parent counts as selected when anything is picked. Each child matches by parsing its
        // name as an integer and boxing it for contains, so the list must hold Integer values. For
        // example, [12, 15] selects children named "12" and "15" and sets the count to 2. A
        // non-numeric child name throws NumberFormatException.
        this.listener.fragment.desiredProducts.get(this.index).selected = arrayList.size() > 0;
        for (NestedItem c : this.listener.fragment.desiredProducts.get(this.index).children) {
            c.selected = arrayList.contains(Integer.parseInt(c.name));
        }
        this.listener.fragment.productPicker.setCount(this.index, arrayList.size());
        ScheduleVideoCallFragment.updateSubmitButtonText(this.listener.fragment);
    }

    @Override
    public void onClose() {
        ScheduleVideoCallFragment.updateSubmitButtonText(this.listener.fragment);
    }
}
