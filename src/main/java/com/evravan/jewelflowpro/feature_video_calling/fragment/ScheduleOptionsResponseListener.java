/*
 * Fills ScheduleVideoCallFragment's pickers from the schedule-options reply. Each key is optional
 * and handled on its own. "date_allowed" feeds the date spinner; "location" and
 * "preferred_time_slot" fill parallel id and name lists and their pickers; "desired_product"
 * builds the NestedItem tree behind the product picker. The first entry of each list becomes the
 * default, and time slots are requested for the first location once a date is known. A
 * JSONException stops processing at the failing key, so later keys are left unapplied.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Toast;
import app.network.ApiClient;
import searchlist.OnItemSelectedListener;
import app.theme.ThemeColors;
import searchlist.SearchListItem;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NestedItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleOptionsResponseListener implements ApiClient.ApiCallback {
    public final ScheduleVideoCallFragment fragment;

    public ScheduleOptionsResponseListener(ScheduleVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("date_allowed")) {
                // Spinner rows are built into this list only after spinnerItems has been refilled.
                ArrayList arrayList = new ArrayList();
                // Cleared so a repeated reply replaces the dates instead of appending to them.
                this.fragment.spinnerItems.clear();
                for (int i = 0; i < jsonObject.getJSONArray("date_allowed").length(); i++) {
                    // The first allowed date becomes both the fragment's date and the spinner's
                    // initial value.
                    if (i == 0) {
                        this.fragment.date = jsonObject.getJSONArray("date_allowed").getString(i);
                    }
                    this.fragment.spinnerItems.add(jsonObject.getJSONArray("date_allowed").getString(i));
                }
                for (String next : this.fragment.spinnerItems) {
                    // Each date string serves as both values of its SearchListItem.
                    SearchListItem spinnerItem = new SearchListItem(next, next);
                    arrayList.add(spinnerItem);
                }


                this.fragment.locationSpinner.initDialog(this.fragment.date, arrayList);
                this.fragment.locationSpinner.setTitle(this.fragment.getString(2131952825));
                // The spinner's SearchableSpinnerDialog always shows its search box.
                this.fragment.locationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(String value) {
                        ScheduleOptionsResponseListener.this.fragment.date = value;
                        // A picked value of "0" is stored as null, which skips the time-slot
                        // request below.
                        ScheduleOptionsResponseListener.this.fragment.date = ScheduleOptionsResponseListener.this.fragment.date.equals("0") ? null : ScheduleOptionsResponseListener.this.fragment.date;
                        ScheduleVideoCallFragment.updateSubmitButtonText(ScheduleOptionsResponseListener.this.fragment);
                        // Time slots are requested only when a location exists and a date is set,
                        // always for locationIds.get(0). For example, locations ["7","9"] and date
                        // "d" load slots for "7".
                        if (ScheduleOptionsResponseListener.this.fragment.locationIds.size() > 0 && ScheduleOptionsResponseListener.this.fragment.date != null) {
                            ScheduleOptionsResponseListener.this.fragment.loadTimeSlots(ScheduleOptionsResponseListener.this.fragment.locationIds.get(0), ScheduleOptionsResponseListener.this.fragment.date, false);
                        }
                    }
                });
            }
            if (jsonObject.has("location")) {
                // Ids and names are cleared and filled together, so index i of locationIds belongs
                // to index i of locationNames and of the picker's rows.
                this.fragment.locationIds.clear();
                this.fragment.locationNames.clear();
                for (int i = 0; i < jsonObject.getJSONArray("location").length(); i++) {
                    JSONObject entry = jsonObject.getJSONArray("location").getJSONObject(i);
                    this.fragment.locationIds.add(entry.getString("id"));
                    this.fragment.locationNames.add(entry.getString("name"));
                }
                this.fragment.locationPicker.updateItems(this.fragment.locationNames);
                if (this.fragment.locationIds.size() > 0) {
                    // An empty "location" array leaves locationId at its earlier value.
                    this.fragment.locationId = this.fragment.locationIds.get(0);
                }
            }
            if (jsonObject.has("preferred_time_slot")) {
                // Same parallel id/name layout as locations, with names taken from
                // "timeslot_group_name".
                this.fragment.preferredTimeIds.clear();
                this.fragment.preferredTimeNames.clear();
                for (int i = 0; i < jsonObject.getJSONArray("preferred_time_slot").length(); i++) {
                    JSONObject entry = jsonObject.getJSONArray("preferred_time_slot").getJSONObject(i);
                    this.fragment.preferredTimeIds.add(entry.getString("id"));
                    this.fragment.preferredTimeNames.add(entry.getString("timeslot_group_name"));
                }
                this.fragment.preferredTimePicker.updateItems(this.fragment.preferredTimeNames);
                if (this.fragment.preferredTimeIds.size() > 0) {
                    // The first time-slot group becomes the default preferredTimeId; an empty
                    // array keeps the earlier value.
                    this.fragment.preferredTimeId = this.fragment.preferredTimeIds.get(0);
                }
            }


            if (jsonObject.has("desired_product")) {
                // desiredProducts may be null before the first reply, so it is created on demand.
                if (this.fragment.desiredProducts == null) {
                    this.fragment.desiredProducts = new ArrayList<>();
                }
                this.fragment.desiredProducts.clear();
                // productNames is filled in the same order as desiredProducts, so a picker row
                // index equals the list index that AreaSelectListener uses.
                ArrayList<String> productNames = new ArrayList<>();
                for (int i = 0; i < jsonObject.getJSONArray("desired_product").length(); i++) {
                    JSONObject entry = jsonObject.getJSONArray("desired_product").getJSONObject(i);
                    productNames.add(entry.getString("cat_name"));
                    NestedItem nestedItem = new NestedItem();
                    // name holds the category id and label holds its display name.
                    nestedItem.name = entry.getString("id");
                    nestedItem.label = entry.getString("cat_name");
                    if (entry.has("sub_cat")) {
                        // Subcategories go through the fragment's parseDesiredProducts helper.
                        nestedItem.children = ScheduleVideoCallFragment.parseDesiredProducts(this.fragment, entry.getJSONArray("sub_cat"));
                    } else {
                        // A category without "sub_cat" gets an empty children list rather than
                        // null, so the loops over children in AreaSelectListener and the
                        // price-range fragment can iterate it.
                        nestedItem.children = new ArrayList<>();
                    }
                    this.fragment.desiredProducts.add(nestedItem);
                }
                this.fragment.productPicker.updateItems(productNames);
            }


            // This runs after all keys, so the first location and default date from this reply are
            // both in place. A date of "0" skips the request.
            if (this.fragment.locationIds.size() > 0 && !this.fragment.date.equals("0")) {
                this.fragment.loadTimeSlots(this.fragment.locationIds.get(0), this.fragment.date, false);
            }
        } catch (JSONException e) {
            // Lists filled before the failing key keep their new contents.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The toast is only shown while the fragment is attached, because getActivity and
        // getString need a host.
        if (this.fragment.isAdded()) {
            ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_SHORT, this.fragment.getString(R.string.something_went_wrong));
        }
    }
}
