/*
 * Final step of scheduling a video call. It reads the earlier choices from fragment arguments and
 * asks the server for price ranges matching the selected product subcategories. It shows those
 * ranges as checkboxes grouped under headings, and on submit posts the whole schedule to
 * "VideoCalling/addSchedule". The submit button belongs to the hosting ScheduleVideoCall activity
 * and is rebound here. CategoryLoadCallback handles the fetch reply and ScheduleResponseHandler
 * the submit reply. populatePriceRanges and the submit handler both read priceRangeGroups. In
 * presenter mode the payload also carries the customer's details and the presenter's own id.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import app.network.ApiClient;
import server.config.ApiConfig;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.evravan.jewelflowpro.common.models.ImageEntry;
import com.evravan.jewelflowpro.common.models.ImageGroup;
import com.evravan.jewelflowpro.common.models.NestedItem;
import com.evravan.jewelflowpro.feature_video_calling.ScheduleVideoCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVideoCallPrizeSelectionFragment extends Fragment {
    public ApiConfig apiConfig;
    /**
     * Each is read from the arguments in onCreate and copied into the addSchedule payload. They
     * stay null when no arguments were set.
     */
    public String date, locationId, languageId, preferredId, timeSlotId, remark, userCountryCode, userMobile, userName, userEmail;
    /**
     * The product tree from the earlier step, with selected flags already set on parents and
     * children.
     */
    public ArrayList<NestedItem> desiredProducts;
    public boolean callMe;
    public LinearLayout optionsContainer;
    /**
     * Ids of the selected products, sent comma-joined to fetchPriceRange. It is rebuilt each time
     * the view is created.
     */
    public final ArrayList<String> selectedSubCategoryIds = new ArrayList<>();
    /**
     * Groups of price ranges. populatePriceRanges renders them, and the submit handler scans them
     * for checked entries.
     */
    public final ArrayList<ImageGroup> priceRangeGroups = new ArrayList<>();
    public View rootView;
    public String selectedUserId;
    public Button submitButton;
    /**
     * Presenter mode, computed once in onCreate. It decides whether the payload carries customer
     * fields.
     */
    public boolean isPresentor=false;

    /**
     * Maps each JSON object to an ImageEntry: url gets "id", title gets "from_amt" and caption
     * gets "to_amt". An object missing any of these is logged and skipped, so three objects where
     * the second lacks "to_amt" yield two entries.
     */
    public static ArrayList parsePriceRanges(ScheduleVideoCallPrizeSelectionFragment scheduleVideoCallPrizeSelectionFragment, JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ImageEntry imageEntry = new ImageEntry();
                imageEntry.url = jsonObject.getString("id");
                imageEntry.title = jsonObject.getString("from_amt");
                imageEntry.caption = jsonObject.getString("to_amt");
                arrayList.add(imageEntry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.date = getArguments().getString("date");
            this.locationId = getArguments().getString("location_id");
            this.languageId = getArguments().getString("language_id");
            this.preferredId = getArguments().getString("preferred_id");
            this.timeSlotId = getArguments().getString("time_slot_id");
            this.remark = getArguments().getString("remark");
            this.desiredProducts = getArguments().getParcelableArrayList("desired_product");
            this.callMe = getArguments().getBoolean("call_me");
            this.userCountryCode = getArguments().getString("user_country_code");
            this.userMobile = getArguments().getString("user_mobile");
            this.userName = getArguments().getString("userName");
            this.userEmail = getArguments().getString("userEmail");
            this.selectedUserId = getArguments().getString("selectedUserId");
        }

        // Both must hold, each ignoring case: the "jewelmeet_schedulevc_enable_for_salesperson"
        // setting equals "Yes" and the user's "vc_presentor" pref equals "1".
        isPresentor = AppConfig.getInstance().settings.get("jewelmeet_schedulevc_enable_for_salesperson").equalsIgnoreCase("Yes") &&
                UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("1");

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(2131558657, viewGroup, false);
        this.apiConfig = new ApiConfig(getActivity());
        // Cleared first so that re-creating the view does not collect the same ids twice.
        this.selectedSubCategoryIds.clear();
        ArrayList<NestedItem> arrayList = this.desiredProducts;
        if (arrayList != null && arrayList.size() > 0) {
            // Only selected parents are walked, and within them only selected children are kept.
            // For example, a selected parent with children "12" (selected) and "15" (not) adds
            // just "12".
            for (NestedItem next : this.desiredProducts) {
                if (next.selected) {
                    // A product without children is picked by itself, so its own ranges are fetched.
                    for (NestedItem next2 : next.children.isEmpty() ? java.util.Collections.singletonList(next) : next.children) {
                        if (next2.selected) {
                            this.selectedSubCategoryIds.add(next2.name);
                        }
                    }
                }
            }
        }
        // Records the collected ids under the "schedule_vc_price_range" key.
        Logger.put("schedule_vc_price_range", this.selectedSubCategoryIds.toString());
        this.optionsContainer = (LinearLayout) this.rootView.findViewById(2131363303);
        // The cast requires the host to be ScheduleVideoCall. The shared action button gets this
        // step's text and a new click listener, replacing the earlier one.
        this.submitButton = ((ScheduleVideoCall) getActivity()).actionButton;
        this.submitButton.setText(getString(2131952934));
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                UserSession.UserPrefs prefs = UserSession.prefs;
                ArrayList arrayList = new ArrayList<>();

                // Every checked entry becomes one {"id": ...} object, in group and entry order.
                // Two groups with one checked entry each give two objects.
                for (ImageGroup imageGroup : ScheduleVideoCallPrizeSelectionFragment.this.priceRangeGroups) {
                    for (ImageEntry imageEntry : imageGroup.images) {
                        if (imageEntry.isPrimary) {
                            // b_2 kind 6: one selected price range, sent as {"id": <its id>}.
                            JsonObject selectedRange = new JsonObject();
                            selectedRange.addProperty("id", imageEntry.url);
                            arrayList.add(selectedRange);
                        }
                    }
                }

                Gson gson = new Gson();
                // The TypeToken subclass captures the generic element type that Gson needs for the
                // list.
                Type type = new ScheduleVideoCallPrizeSelectionFragment$1$1().getType();
                // Writing into a JsonTreeWriter yields a JsonElement tree rather than a string, so
                // it can be attached with scheduleJson.add below.
                JsonTreeWriter treeWriter = new JsonTreeWriter();
                gson.toJson(arrayList, type, treeWriter);
                JsonElement jsonElement = treeWriter.get();

                // A list serialises to a JsonArray even when nothing is checked, so an empty
                // selection is still submitted, with an empty "selected_price_range".
                if (jsonElement instanceof JsonArray) {
                    JsonArray selectedRanges = jsonElement.getAsJsonArray();
                    StringBuilder sb = new StringBuilder();
                    sb.append(ScheduleVideoCallPrizeSelectionFragment.this.apiConfig.baseUrl);
                    // The request URL is the base URL followed by the base path and endpoint that
                    // appendPair joins.
                    String appendPair = SwitchCallback.appendPair(sb, ScheduleVideoCallPrizeSelectionFragment.this.apiConfig.basePath, "VideoCalling/addSchedule");
                    HashMap<String, String> hashMap = new HashMap<>();
                    JsonObject scheduleJson = new JsonObject();
                    try {
                        scheduleJson.addProperty("company_code", CompanyCodeProvider.getCompanyCode());
                        scheduleJson.addProperty("date", ScheduleVideoCallPrizeSelectionFragment.this.date);
                        scheduleJson.addProperty("location_id", ScheduleVideoCallPrizeSelectionFragment.this.locationId);
                        scheduleJson.addProperty("language_id", ScheduleVideoCallPrizeSelectionFragment.this.languageId);
                        scheduleJson.addProperty("preferred_time_id", ScheduleVideoCallPrizeSelectionFragment.this.preferredId);
                        scheduleJson.addProperty("time_slot_id", ScheduleVideoCallPrizeSelectionFragment.this.timeSlotId);
                        scheduleJson.add("selected_price_range", selectedRanges);
                        // callMe is sent as the string "true" or "false".
                        scheduleJson.addProperty("call_me", "" + ScheduleVideoCallPrizeSelectionFragment.this.callMe);
                        // This is the logged-in user's id. In presenter mode it is overwritten
                        // below.
                        scheduleJson.addProperty("user_id", UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
                        scheduleJson.addProperty("remark", ScheduleVideoCallPrizeSelectionFragment.this.remark);
                        if(isPresentor){
                            // Adding "user_id" again replaces the earlier value, so the chosen
                            // customer's id is sent. The logged-in user's id moves to
                            // "presentor_id".
                            scheduleJson.addProperty("user_id", selectedUserId);
                            scheduleJson.addProperty("countryCode", ScheduleVideoCallPrizeSelectionFragment.this.userCountryCode);
                            scheduleJson.addProperty("mobile", ScheduleVideoCallPrizeSelectionFragment.this.userMobile);
                            scheduleJson.addProperty("name", ScheduleVideoCallPrizeSelectionFragment.this.userName);
                            scheduleJson.addProperty("email", ScheduleVideoCallPrizeSelectionFragment.this.userEmail);
                            scheduleJson.addProperty("isPresentor","1");
                            scheduleJson.addProperty("presentor_id",UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The whole schedule travels as one JSON string in the "add" form field, next
                    // to the raw "vc_presentor" pref.
                    hashMap.put("add", scheduleJson.toString());
                    hashMap.put("isPresentor",UserSession.UserPrefs.resolveSetting(prefs, "vc_presentor"));
                    // ScheduleResponseHandler receives the reply to the addSchedule request.
                    ApiClient.request(ScheduleVideoCallPrizeSelectionFragment.this.getActivity(), appendPair, hashMap, 200000, 0, true, "ScheduleVideoCallPriseRangeFrag", "addSchedule", new ScheduleResponseHandler(ScheduleVideoCallPrizeSelectionFragment.this));
                    return;
                }
                ThemeColors.showToast(ScheduleVideoCallPrizeSelectionFragment.this.getActivity(), Toast.LENGTH_SHORT, ScheduleVideoCallPrizeSelectionFragment.this.getString(2131951816));
            }
        });
        // The price-range fetch is sent each time the view is created, after the submit listener
        // is in place.
        StringBuilder sb = new StringBuilder();
        sb.append(this.apiConfig.baseUrl);
        String appendPair = SwitchCallback.appendPair(sb, this.apiConfig.basePath, "VideoCalling/fetchPriceRange");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Ids are comma-joined, so ["12","15"] becomes "12,15"; an empty selection sends an empty
        // string.
        hashMap.put("selected_sub_cats", TextUtils.join(",", this.selectedSubCategoryIds));
        hashMap.put("isPresentor",UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));
        // CategoryLoadCallback receives the fetch reply.
        ApiClient.request(getActivity(), appendPair, hashMap, false, "ScheduleVideoCallPriseRangeFrag", "fetchPriceRange", new CategoryLoadCallback(this));
        return this.rootView;
    }

    /**
     * For each group holding at least one entry, adds a heading "title - url", then one checkbox
     * per entry labelled "from - to". Groups without entries add nothing. Views are appended to
     * optionsContainer without removing old ones, so a second call shows every group twice.
     */
    public static void populatePriceRanges(ScheduleVideoCallPrizeSelectionFragment scheduleVideoCallPrizeSelectionFragment) {
        ArrayList<ImageGroup> arrayList = scheduleVideoCallPrizeSelectionFragment.priceRangeGroups;
        if (arrayList == null || arrayList.size() <= 0) return;

        for (ImageGroup next : arrayList) {
            String str = next.title;
            String str2 = next.url;
            ArrayList<ImageEntry> arrayList2 = next.images;
            LinearLayout linearLayout = scheduleVideoCallPrizeSelectionFragment.optionsContainer;
            if (arrayList2 != null && arrayList2.size() > 0) {
                TextView textView = new TextView(scheduleVideoCallPrizeSelectionFragment.getContext());
                // Full width and wrapped height: -1 and -2 are LayoutParams.MATCH_PARENT and
                // WRAP_CONTENT.
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
                UiHelper.UiHelperProvider.getInstance();
                // A 16dp top margin separates each heading from the group above it; 8dp side
                // padding follows.
                int dpToPx = UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 16);
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, dpToPx, 0, 0);
                textView.setLayoutParams(layoutParams);
                UiHelper.UiHelperProvider.getInstance();
                int dpToPx2 = UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 8);
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(dpToPx2, 0, UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 8), 0);
                textView.setTextColor(scheduleVideoCallPrizeSelectionFragment.getActivity().getResources().getColor(2131099924));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp.
                textView.setTextSize(2, 16.0f);
                // This is applied after the colour and size, so any colour or size the style
                // defines takes precedence over them.
                textView.setTextAppearance(scheduleVideoCallPrizeSelectionFragment.getContext(), 2132018461);
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(" - ");
                sb.append(str2);
                textView.setText(sb.toString());
                linearLayout.addView(textView);
                for (ImageEntry imageEntry : arrayList2) {
                    AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(scheduleVideoCallPrizeSelectionFragment.getContext(), null);
                    UiHelper.UiHelperProvider.getInstance();
                    // Each checkbox row has a fixed height of 40dp, with 10dp side margins and
                    // 10dp side padding.
                    int dpToPx3 = UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 40);
                    android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(-1, dpToPx3);
                    UiHelper.UiHelperProvider.getInstance();
                    int dpToPx4 = UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 10);
                    UiHelper.UiHelperProvider.getInstance();
                    ((ViewGroup.MarginLayoutParams) layoutParams2).setMargins(dpToPx4, 0, UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 10), 0);
                    appCompatCheckBox.setLayoutParams(layoutParams2);
                    UiHelper.UiHelperProvider.getInstance();
                    int dpToPx5 = UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 10);
                    UiHelper.UiHelperProvider.getInstance();
                    appCompatCheckBox.setPadding(dpToPx5, 0, UiHelper.dpToPx(scheduleVideoCallPrizeSelectionFragment.getContext(), 10), 0);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(imageEntry.title);
                    sb2.append(" - ");
                    sb2.append(imageEntry.caption);
                    // The label uses the range's from and to amounts, for example "1000 - 5000".
                    appCompatCheckBox.setText(sb2.toString());
                    appCompatCheckBox.setTextColor(scheduleVideoCallPrizeSelectionFragment.getActivity().getResources().getColor(2131099924));
                    appCompatCheckBox.setTextSize(2, 16.0f);
                    // The tag carries the price-range id, but the submit handler reads ids from
                    // the ImageEntry objects, not from tags.
                    appCompatCheckBox.setTag(imageEntry.url);
                    // Tints the box with the theme's "btn_primary_color".
                    appCompatCheckBox.setSupportButtonTintList(new ColorStateList(new int[][]{new int[]{ThemeColors.getColor("btn_primary_color")}}, new int[]{ThemeColors.getColor("btn_primary_color")}));
                    // Each checkbox gets its own CheckedChangeHandler holding its ImageEntry. The
                    // submit handler later reads isPrimary from those same entries.
                    appCompatCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(imageEntry));
                    linearLayout.addView(appCompatCheckBox);
                }

                // The button is revealed only inside a non-empty group. If no group has entries,
                // it keeps whatever visibility it already had.
                scheduleVideoCallPrizeSelectionFragment.submitButton.setVisibility(View.VISIBLE);
            }
        }
    }


}
