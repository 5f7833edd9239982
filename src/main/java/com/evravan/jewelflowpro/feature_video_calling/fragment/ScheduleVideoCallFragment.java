/*
 * Builds and runs the form for booking a video call. onCreateView inflates the layout, sets up
 * option pickers for location, language, preferred time, time slot and desired products, and
 * requests the master lists from "VideoCalling/fetch_masters". A location click calls
 * loadTimeSlots, which refills the time-slot and language lists and turns the submit button on or
 * off. For a presenter, a mobile-verification block posts the number to "VideoCalling/verifyUser".
 * The string id fields start at "0" and hold the current picks. On submit they are either posted
 * by submitSchedule or passed in a Bundle to ScheduleVideoCallPrizeSelectionFragment. onCreateView
 * must run first, because every other method reads the views, apiConfig and submitButton that it
 * assigns.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import app.ui.UiHelper;
import app.ui.UserSession;
import app.ui.AppConfig;
import app.style.SwitchCallback;
import app.picker.OptionPicker;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import server.config.ApiConfig;
import checks.Preconditions;
import app.util.MapUtils;
import dates.DateFormatter;
import app.work.Logger;
import multiselect.MultiSelectDialog;
import multiselect.MultiSelectOption;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NestedItem;
import com.evravan.jewelflowpro.feature_video_calling.ScheduleVideoCall;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner.SearchableSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by ScheduleVideoCall: onCreateView casts getActivity() to it and uses its
 * actionButton as this form's submit button, so any other host activity fails the cast with a
 * ClassCastException.
 */
public class ScheduleVideoCallFragment extends Fragment {

    public View rootView;
    /**
     * Sent as-is by submitSchedule and loadTimeSlots and put into the price-selection Bundle; it
     * stays "0" unless assigned from outside the code shown here.
     */
    public String date = "0";
    /**
     * Each of these four ids is set by a picker click from the matching ids list. The time-slot
     * and language ids are also reset to the first entry after each successful loadTimeSlots
     * response.
     */
    public String locationId = "0";
    public String languageId = "0";
    public String preferredTimeId = "0";
    public String timeSlotId = "0";
    public Button submitButton;
    public ApiConfig apiConfig;
    public ArrayList<String> spinnerItems;
    public SearchableSpinner locationSpinner;
    public CountryCodePicker countryCodePicker;
    public OptionPicker locationPicker;
    public OptionPicker languagePicker;
    public OptionPicker preferredTimePicker;
    public OptionPicker timeSlotPicker;
    public OptionPicker productPicker;

    public TextView noSlotsText;

    /**
     * Parallel lists: the picker shows the names list, and a click at position i reads the id at
     * the same position i of the matching ids list. Both lists must therefore be cleared and
     * filled together.
     */
    public ArrayList<String> locationIds;
    public ArrayList<String> languageIds;
    public ArrayList<String> preferredTimeIds;
    public ArrayList<String> timeSlotIds;

    public ArrayList<String> locationNames;
    public ArrayList<String> languageNames;
    public ArrayList<String> preferredTimeNames;
    public ArrayList<String> timeSlotNames;

    public LinearLayout locationContainer;
    public LinearLayout languageContainer;
    public LinearLayout preferredTimeContainer;
    public LinearLayout timeSlotContainer;
    public LinearLayout desiredProductContainer;


    public AppCompatCheckBox callMeCheckBox;
    public EditText remarkInput;

    public TextView remarkLabel;


    /**
     * Null until filled from outside this code. Each NestedItem carries name (used as the id),
     * label, selected and children. The product picker handler, updateSubmitButtonText, the submit
     * click and submitSchedule all treat null or empty as "no products".
     */
    public ArrayList<NestedItem> desiredProducts;

    /**
     * True only when the salesperson setting is "Yes" and the user pref "vc_presenter" is "1".
     * When true, onCreateView shows the verification block and submitSchedule adds the presenter
     * fields.
     */
    public boolean isPresenter = false;

    /**
     * Both codes are filled from the country picker. countryNameCode is used to validate and
     * normalize the mobile number, while countryCode is what gets sent and bundled.
     */
    public String countryNameCode,countryCode;

    public EditText nameInput,contactNumberInput,mobileInput,presenterNameInput,presenterEmailInput;
    public LinearLayout mobileContainer,presenterDetailsContainer,presenterContainer;

    public TextView mobileLabel,nameLabel,emailLabel;
    /**
     * Replaces the logged-in user's id as "user_id" in submitSchedule when isPresenter is true; it
     * stays "0" unless set by other code.
     */
    public String presenterId = "0";
    public Button verifyButton;
    /**
     * With their defaults of false, onCreateView takes the branch that enables only the mobile
     * field and verify button. The submit click skips all presenter checks once isUserLocked is
     * true.
     */
    public boolean isUserLocked = false;
    public boolean isUserFound = false;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(2131558656, container, false);

        // Without an activity there is no context for the pickers, dialogs or requests, so the
        // bare view is returned with nothing wired.
        if(getActivity() == null){
            return rootView;
        }

        // Its baseUrl and apiPath are joined with an endpoint name to build every request URL in
        // this class.
        apiConfig = new ApiConfig(getActivity());


        LinearLayout detailsContainer = rootView.findViewById(R.id.detailsContainer);
        TextView dateLabel = rootView.findViewById(R.id.date);
        TextView locationLabel = rootView.findViewById(R.id.location);
        TextView languageLabel = rootView.findViewById(R.id.language);
        TextView timeSlotLabel = rootView.findViewById(R.id.timeSlot);
        presenterContainer = rootView.findViewById(R.id.presenterContainer);
        countryCodePicker = rootView.findViewById(R.id.countryCodePicker);
        mobileLabel = rootView.findViewById(R.id.mobileLabel);
        mobileInput = rootView.findViewById(R.id.mobileEditText);
        verifyButton = rootView.findViewById(R.id.verify_button);
        mobileContainer = rootView.findViewById(R.id.mobileContainer);
        nameLabel = rootView.findViewById(R.id.nameLabel);
        presenterNameInput = rootView.findViewById(R.id.nameEditText);
        presenterDetailsContainer = rootView.findViewById(R.id.presenterDetailsContainer);
        emailLabel = rootView.findViewById(R.id.emailLabel);
        presenterEmailInput = rootView.findViewById(R.id.emailEditText);

        isPresenter =  AppConfig.getInstance().settings.get("jewelmeet_schedulevc_enable_for_salesperson").equalsIgnoreCase("Yes") && UserSession.UserPrefs.resolveSetting(UserSession.prefs,"vc_presentor").equalsIgnoreCase("1");
        // The submit button belongs to the host activity, so the listener set later in this method
        // replaces any listener already on that button.
        submitButton = ((ScheduleVideoCall) getActivity()).actionButton;

        if(isPresenter){
            presenterContainer.setVisibility(View.VISIBLE);
            verifyButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            verifyButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

            mobileContainer.setVisibility(View.VISIBLE);
            presenterDetailsContainer.setVisibility(View.VISIBLE);

            // Enable or disable the presenter form fields depending on the verification state
            if (isUserLocked) {
                // User is locked: disable mobile, name and email fields
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(mobileLabel, false);
                UiHelper.UiHelperProvider.getInstance().setViewEnabled(countryCodePicker, false);
                countryCodePicker.setCcpClickable(false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(mobileInput, false);
                UiHelper.UiHelperProvider.getInstance().setButtonEnabled(verifyButton, false);
                verifyButton.setText(getString(2131953025));
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(nameLabel, false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterNameInput, false);
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(emailLabel, false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterEmailInput, false);
            } else if (isUserFound) {
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(mobileLabel, false);
                UiHelper.UiHelperProvider.getInstance().setViewEnabled(countryCodePicker, false);
                countryCodePicker.setCcpClickable(false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(mobileInput, false);
                UiHelper.UiHelperProvider.getInstance().setButtonEnabled(verifyButton, false);
                verifyButton.setText(getString(2131953025));
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(nameLabel, true);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterNameInput, true);
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(emailLabel, true);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterEmailInput, true);
            } else {
                // Nothing verified yet: only the mobile field, country picker and verify button
                // are usable, and name and email stay disabled until a verification result changes
                // the flags.
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(mobileLabel, true);
                UiHelper.UiHelperProvider.getInstance().setViewEnabled(countryCodePicker, true);
                countryCodePicker.setCcpClickable(true);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(mobileInput, true);
                UiHelper.UiHelperProvider.getInstance().setButtonEnabled(verifyButton, true);
                verifyButton.setText(getString(2131953027));
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(nameLabel, false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterNameInput, false);
                UiHelper.UiHelperProvider.getInstance().setTextViewEnabled(emailLabel, false);
                UiHelper.UiHelperProvider.getInstance().setEditTextEnabled(presenterEmailInput, false);
            }

            // Keeps both country fields in step with later user changes, so validation and the
            // submitted country code follow the picked country.
            countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    countryCode = countryCodePicker.getSelectedCountryCode();
                    countryNameCode = countryCodePicker.getSelectedCountryNameCode();
                }
            });
            countryCodePicker.setFlagSize(40);
            // Preselects the country from the "country_name_shortcode" setting. The two reads
            // after it fill the fields even if the user never changes the country.
            countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
            countryNameCode = countryCodePicker.getSelectedCountryNameCode();
            countryCode = countryCodePicker.getSelectedCountryCode();


            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks in order: empty input gives one error message; otherwise the number
                    // is validated for the selected country; an invalid number gives another error
                    // message. The request is only sent when both checks pass.
                    if(SwitchCallback.isEditTextEmpty(mobileInput)){
                        mobileInput.setError(getString(2131952655));
                        mobileInput.requestFocus();
                    } else if(DateFormatter.isValidNumber(mobileInput.getText().toString(),countryNameCode)){
                        // The normalized number, not the raw text, is what gets posted and handed
                        // to OtpSendResponseListener along with this fragment.
                        String mobile = DateFormatter.normalizeNumber(mobileInput.getText().toString(),countryNameCode);
                        String apiUrl = SwitchCallback.buildString(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "VideoCalling/verifyUser");
                        HashMap<String, String> param = MapUtils.mapOf("mobile_no", mobile);
                        param.put("company_code", CompanyCodeProvider.getCompanyCode());
                        param.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"vc_presentor"));
                        ApiClient.request(
                                getActivity(),
                                apiUrl,
                                param,
                                true,
                                "ScheduleVideoCallFrag",
                                "VideoCalling/verifyUser",
                                new OtpSendResponseListener(ScheduleVideoCallFragment.this,mobile));
                    }else{
                        mobileInput.setError(getString(2131952350));
                        mobileInput.requestFocus();
                    }
                }
            });
        }

        spinnerItems = new ArrayList<>();

        locationSpinner = rootView.findViewById(R.id.locationSpinner);
        TextView locationHeading = rootView.findViewById(2131363792);
        locationContainer = rootView.findViewById(R.id.locationContainer);

        locationIds = new ArrayList<>();
        locationNames = new ArrayList<>();
        locationPicker = OptionPicker.create(getActivity());
        locationPicker.itemHeight = 48;
        locationPicker.layoutType = 36665;
        locationPicker.layoutStyle = 36662;
        // Every picker uses the same item height and layout values and starts at index 0. Until a
        // response fills the lists they show no items.
        locationPicker.setItems(locationNames);
        locationPicker.selectedIndex = 0;
        // Choosing a location refetches slots and languages for that location and the current
        // date, with the loader shown.
        locationPicker.itemClickListener = (index, option) -> {
            locationId = locationIds.get(index);
            loadTimeSlots(locationId,date,true);

        };
        locationContainer.addView(locationPicker.buildRecyclerView());


        languageContainer = rootView.findViewById(R.id.languageContainer);

        // The language section is made visible only for "Yes"; for any other value it keeps the
        // visibility set in the layout.
        if(AppConfig.getInstance().settings.get("jewelmeet_show_language_selection").equalsIgnoreCase("Yes")){
            languageContainer.setVisibility(View.VISIBLE);
        }


        languageIds = new ArrayList<>();
        languageNames = new ArrayList<>();
        languagePicker = OptionPicker.create(getActivity());
        languagePicker.itemHeight = 48;
        languagePicker.layoutType = 36665;
        languagePicker.layoutStyle = 36662;
        languagePicker.setItems(languageNames);
        languagePicker.selectedIndex = 0;
        languagePicker.itemClickListener = (index, option) -> {
            languageId = languageIds.get(index);
        };
        languageContainer.addView(languagePicker.buildRecyclerView());


        preferredTimeContainer = rootView.findViewById(R.id.preferredTimeContainer);
        preferredTimeIds = new ArrayList<>();
        preferredTimeNames = new ArrayList<>();
        preferredTimePicker = OptionPicker.create(getActivity());
        preferredTimePicker.itemHeight = 48;
        preferredTimePicker.layoutType = 36665;
        preferredTimePicker.layoutStyle = 36662;
        preferredTimePicker.setItems(preferredTimeNames);
        preferredTimePicker.selectedIndex = 0;
        preferredTimePicker.itemClickListener = (index, option) -> {
            preferredTimeId = preferredTimeIds.get(index);
        };
        preferredTimeContainer.addView(preferredTimePicker.buildRecyclerView());
        // The preferred-time section is hidden right away, so preferredTimeId stays at "0" unless
        // set by other code.
        preferredTimeContainer.setVisibility(View.GONE);

        // Time Slot Picker setup
        timeSlotContainer = rootView.findViewById(R.id.timeSlotContainer);
        noSlotsText = rootView.findViewById(R.id.noSlotsText);

        timeSlotIds = new ArrayList<>();
        timeSlotNames = new ArrayList<>();
        timeSlotPicker = OptionPicker.create(getActivity());
        timeSlotPicker.itemHeight = 48;
        timeSlotPicker.layoutType = 36665;
        timeSlotPicker.layoutStyle = 36662;
        timeSlotPicker.setItems(timeSlotNames);
        timeSlotPicker.selectedIndex = 0;
        timeSlotPicker.itemClickListener = (index, option) -> {
            timeSlotId = timeSlotIds.get(index);
        };
        timeSlotContainer.addView(timeSlotPicker.buildRecyclerView());

        desiredProductContainer = rootView.findViewById(R.id.desiredProductContainer);
        productPicker = OptionPicker.create(getActivity());
        productPicker.itemHeight = 48;
        productPicker.layoutType = 36665;
        productPicker.layoutStyle = 36662;
        productPicker.flexboxEnabled = false;
        productPicker.setItems(new ArrayList<>());
        productPicker.selectedIndex = 0;
        // With multiSelect on and selectionMode "MANUAL", clicks are routed to
        // manualSelectionListener, which decides the selection state and counts itself.
        productPicker.multiSelect = true;
        productPicker.selectionMode = "MANUAL";
        productPicker.manualSelectionListener = new ProductSelectionHandler() {
            @Override
            public void onManualSelection(int index, ArrayList selectedIndexes, boolean isSelected) {
                Logger.log("product_selected","selected_index : "+selectedIndexes.toString() + " clicked_btn_index : "+index+" isSelected : "+isSelected);
                if(desiredProducts != null && desiredProducts.size() > 0){
                    // A product with no children is toggled directly. Its count is set to 1 or 0
                    // to match, and the submit button label is refreshed because it depends on
                    // whether any product is selected.
                    if(desiredProducts.get(index).children.size() == 0){
                        // No children — simple toggle
                        desiredProducts.get(index).selected = isSelected;
                        if (isSelected) {
                            productPicker.setCount(index, 1);
                        }else{
                            productPicker.setCount(index, 0);
                        }
                        updateSubmitButtonText(ScheduleVideoCallFragment.this);
                    }else{
                        // Has children — open the multi-select dialog
                        ArrayList<MultiSelectOption> multiOptions = new ArrayList<>();
                        ArrayList<Integer> multiSelected = new ArrayList<>();

                        // Each child's name must be a numeric string, since Integer.parseInt
                        // throws otherwise. For example, children named "12" and "15" with only
                        // "15" selected give options 12 and 15 and preselected [15].
                        for (int j = 0; j < desiredProducts.get(index).children.size(); j++) {
                            NestedItem child = desiredProducts.get(index).children.get(j);
                            multiOptions.add(new MultiSelectOption(Integer.parseInt(child.name), child.label));
                            if (child.selected) {
                                multiSelected.add(Integer.parseInt(child.name));
                            }
                        }

                        MultiSelectDialog dialog = new MultiSelectDialog();
                        dialog.title = getString(2131952845);
                        dialog.titleSize = 25.0F;
                        dialog.positiveButtonText = getString(2131951651);
                        dialog.positiveButtonColor = ThemeColors.getColor("btn_primary_color");
                        dialog.negativeButtonText = getString(2131951853);
                        dialog.negativeButtonColor = getResources().getColor(2131099922);
                        dialog.preselectedIds = multiSelected;
                        // These are copies, so later edits to preselectedIds or options leave the
                        // initial snapshots unchanged.
                        dialog.initialSelectedIds = new ArrayList<>(dialog.preselectedIds);
                        dialog.options = multiOptions;
                        dialog.allOptions = new ArrayList<>(dialog.options);
                        // A limit of 0 is replaced by the number of options, so three children
                        // allow up to three picks.
                        if (dialog.selectionLimit == 0) {
                            dialog.selectionLimit = multiOptions.size();
                        }
                        // AreaSelectListener receives this handler, which holds the fragment
                        // reference, and the product index, so the dialog's result can be applied
                        // to the right product.
                        dialog.submitListener = new AreaSelectListener(this,index);
                        // Not cancelable, so the dialog closes only through its own buttons.
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getSupportFragmentManager(), "multiSelectDialog");
                    }
                }
            }
        };
        desiredProductContainer.addView(productPicker.buildRecyclerView());

        ((LinearLayout) rootView.findViewById(2131363299)).setVisibility(View.GONE);

        callMeCheckBox = rootView.findViewById(R.id.callMeCheckBox);

        remarkInput = rootView.findViewById(R.id.remarkInput);
        remarkLabel = rootView.findViewById(R.id.remarkLabel);

        nameInput = rootView.findViewById(R.id.nameInput);
        contactNumberInput = rootView.findViewById(R.id.contactNumberInput);

        if(AppConfig.getInstance().settings.get("jewelmeet_show_remarks").equalsIgnoreCase("Yes")){
            remarkLabel.setVisibility(View.VISIBLE);
            remarkInput.setVisibility(View.VISIBLE);
            // The cached UiHelper instance is created if it is absent, so the checkNotNull just
            // after it passes. The same pattern appears before every UiHelper call below.
            if(UiHelper.cachedInstance == null){
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            remarkInput.setMinHeight(UiHelper.dpToPx(getActivity(),48));
            ViewGroup.LayoutParams layoutParams = remarkInput.getLayoutParams();
            if(UiHelper.cachedInstance == null){
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            // The remark box is given a 48dp minimum and a fixed 48dp height, and the keyboard's
            // action key moves to the next field.
            layoutParams.height = UiHelper.dpToPx(getActivity(),48);
            remarkInput.setLayoutParams(layoutParams);
            remarkInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }else{
            remarkLabel.setVisibility(View.GONE);
            remarkInput.setVisibility(View.GONE);
        }

        // The name and contact number inputs are made visible only for "Yes"; these fields are
        // still sent by submitSchedule whatever their visibility.
        if(AppConfig.getInstance().settings.get("jewelmeet_show_name").equalsIgnoreCase("Yes")){
            nameInput.setVisibility(View.VISIBLE);
        }

        if(AppConfig.getInstance().settings.get("jewelmeet_show_contact_number").equalsIgnoreCase("Yes")){
            contactNumberInput.setVisibility(View.VISIBLE);
        }



        // "hide" removes both the product picker and the call-me box. desiredProducts is still
        // sent if other code has filled it.
        if(AppConfig.getInstance().settings.get("show_hide_vc_desired_products").equalsIgnoreCase("hide")){
            desiredProductContainer.setVisibility(View.GONE);
            callMeCheckBox.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direct submit when price range is "No" and the user is not an unlocked
                // presenter. For example, a non-presenter submits at once, while an unlocked
                // presenter falls through to the checks below.
                if(AppConfig.getInstance().settings.get("jewelmeet_show_price_range").equalsIgnoreCase("No") && !(isPresenter && !isUserLocked)){
                    submitSchedule(ScheduleVideoCallFragment.this);
                }else{
                    // Presenter checks run in order: mobile filled, user found, name filled, email
                    // filled. The first failure shows its message and returns without submitting.
                    if(isPresenter && !isUserLocked){
                        if(SwitchCallback.isEditTextEmpty(mobileInput)){
                            mobileInput.setError(getString(2131952655));
                            mobileInput.requestFocus();
                            return;
                        } else {
                            if(!isUserFound){
                                ThemeColors.showToast(getActivity(),Toast.LENGTH_LONG,getString(2131952684));
                                return;
                            }
                            if(SwitchCallback.isEditTextEmpty(presenterNameInput)){
                                presenterNameInput.setError(getString(2131952647));
                                presenterNameInput.requestFocus();
                                return;
                            } else {
                                if(SwitchCallback.isEditTextEmpty(presenterEmailInput)){
                                    presenterEmailInput.setError(getString(2131952649));
                                    presenterEmailInput.requestFocus();
                                    return;
                                }
                            }
                        }

                    }
                    // Reached after the presenter checks pass. With price range "No" the products
                    // step is skipped.
                    if(AppConfig.getInstance().settings.get("jewelmeet_show_price_range").equalsIgnoreCase("No")){
                        submitSchedule(ScheduleVideoCallFragment.this);
                        return;
                    }
                    // If at least one product is selected, the form goes to the price-selection
                    // screen. If none is selected, or the list is empty or null, the schedule is
                    // posted directly.
                    if(desiredProducts != null && desiredProducts.size() > 0){
                        boolean isAnyProductSelected = false;
                        for (NestedItem item : desiredProducts){
                            if(item.selected){
                                isAnyProductSelected = true;
                                break;
                            }
                        }
                        if(isAnyProductSelected){
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                            ScheduleVideoCallPrizeSelectionFragment scheduleVideoCallPrizeSelectionFragment = new ScheduleVideoCallPrizeSelectionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("date",date);
                            bundle.putString("location_id",locationId);
                            bundle.putString("language_id",languageId);
                            bundle.putString("preferred_id",preferredTimeId);
                            bundle.putString("time_slot_id",timeSlotId);
                            // Every pick, including presenter fields and presenterId, travels in
                            // the Bundle, so the next fragment does the final submit using these
                            // values.
                            bundle.putParcelableArrayList("desired_product",desiredProducts);
                            bundle.putBoolean("call_me",callMeCheckBox.isChecked());
                            bundle.putString("remark",remarkInput.getText().toString());
                            bundle.putString("user_country_code",countryCode);
                            bundle.putString("user_mobile",mobileInput.getText().toString());
                            bundle.putString("userName",presenterNameInput.getText().toString());
                            bundle.putString("userEmail",presenterEmailInput.getText().toString());
                            bundle.putString("selectedUserId",presenterId);
                            scheduleVideoCallPrizeSelectionFragment.setArguments(bundle);
                            // Replaces this form in fragment_container and adds the step to the
                            // back stack under "Prize_fragment", so Back returns here.
                            ft.replace(R.id.fragment_container, scheduleVideoCallPrizeSelectionFragment, null);
                            ft.addToBackStack("Prize_fragment");
                            ft.commit();
                        }else {
                            submitSchedule(ScheduleVideoCallFragment.this);
                        }
                    }else {
                        submitSchedule(ScheduleVideoCallFragment.this);
                    }
                }
            }
        });

        // Loads the master lists when the view is created; the reply goes to
        // ScheduleOptionsResponseListener with this fragment.
        String apiUrl = SwitchCallback.buildString(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "VideoCalling/fetch_masters");
        HashMap<String, String> param = new HashMap<>();
        param.put("company_code", CompanyCodeProvider.getCompanyCode());
        param.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"vc_presentor"));
        ApiClient.request(
                getActivity(),
                apiUrl,
                param,
                true,
                "ScheduleVideoCallFrag",
                "fetch_masters",
                new ScheduleOptionsResponseListener(this));

        return rootView;
    }

    /**
     * Acts only when price range is "Yes". It shows one label when any product is selected and
     * another when none is, or when the list is null or empty. For any other value the text is
     * left unchanged.
     */
    public static void updateSubmitButtonText(ScheduleVideoCallFragment scheduleVideoCallFragment) {
        if(AppConfig.getInstance().settings.get("jewelmeet_show_price_range").equalsIgnoreCase("Yes")){
            if(scheduleVideoCallFragment.desiredProducts != null && scheduleVideoCallFragment.desiredProducts.size() > 0){
                boolean isAnyProductSelected = false;
                for (NestedItem item : scheduleVideoCallFragment.desiredProducts){
                    if(item.selected){
                        isAnyProductSelected = true;
                        break;
                    }
                }
                if(isAnyProductSelected){
                    scheduleVideoCallFragment.submitButton.setText(scheduleVideoCallFragment.getString(2131952555));
                    return;
                }
            }
            scheduleVideoCallFragment.submitButton.setText(scheduleVideoCallFragment.getString(2131952934));
        }
    }

    /**
     * Parses the products API response for Desired Products.
     * Expected JSON: array of objects with fields: id, cat_name.
     */
    public static ArrayList<NestedItem> parseDesiredProducts(ScheduleVideoCallFragment scheduleVideoCallFragment,JSONArray array) {
        // Items that fail to parse are skipped and the loop goes on. For example,
        // [{"id":"4","cat_name":"A"},{"id":"7"}] gives one item, because the second has no
        // "cat_name". Every item gets an empty children list, so the picker toggles it directly.
        ArrayList<NestedItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                NestedItem item = new NestedItem();
                item.name = obj.getString("id");
                item.label = obj.getString("cat_name");
                item.children = new ArrayList<>();
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    public static void showPinDialog(ScheduleVideoCallFragment scheduleVideoCallFragment,String phoneNumber, String otpCode) {
        // Shows the phone number under the description text. The dialog cannot be dismissed by
        // tapping outside it; only the close button or the verify flow end it.
        View dialogView = LayoutInflater.from(scheduleVideoCallFragment.getActivity()).inflate(2131558541, null);
        JfPinView jfPinView = dialogView.findViewById(R.id.jf_pin_view);
        Button verifyButton = dialogView.findViewById(R.id.verify_button);
        TextView descriptionTextView = dialogView.findViewById(R.id.desc);
        descriptionTextView.setText(scheduleVideoCallFragment.getString(2131951997) + " \n "+phoneNumber);
        TextView counterTextView = dialogView.findViewById(R.id.counter);
        TextView resendOtpTextView = dialogView.findViewById(R.id.resend_otp);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(scheduleVideoCallFragment.getActivity());
        builder.setView(dialogView);
        // Verify stays disabled until the pin listener enables it
        verifyButton.setAlpha(0.6F);
        verifyButton.setEnabled(false);
        builder.setCancelable(false);
        // Makes the view with this id visible inside the dialog layout.
        dialogView.findViewById(2131363348).setVisibility(View.VISIBLE);
        jfPinView.setJfPinViewEventListener(new OtpPinListener(verifyButton));

        // builder.show() both creates and shows the dialog. The close and verify listeners are
        // attached after it because they need the dialog instance.
        AlertDialog dialog = builder.show();

        // Close button
        ImageButton closeDialogButton = dialogView.findViewById(R.id.close);
        closeDialogButton.setVisibility(View.VISIBLE);
        closeDialogButton.setOnClickListener(new DismissDialogListener(dialog));

        // OtpVerifyClickListener gets the pin view, the expected otpCode and the dialog, so it can
        // compare the entry and then close the dialog.
        verifyButton.setOnClickListener(
                new OtpVerifyClickListener(
                        scheduleVideoCallFragment,
                        jfPinView,
                        otpCode,
                        dialog));

        // The resend link and countdown are hidden, so this dialog offers no resend.
        resendOtpTextView.setVisibility(View.GONE);
        counterTextView.setVisibility(View.GONE);
    }

    /**
     * Builds one JSON object and sends it as the "add" form field to "VideoCalling/addSchedule".
     * The reply goes to ActionResponseListener.
     */
    public static void submitSchedule(ScheduleVideoCallFragment fragment) {
        UserSession.UserPrefs prefs = UserSession.prefs;
        String apiUrl = SwitchCallback.buildString(new StringBuilder().append(fragment.apiConfig.baseUrl), fragment.apiConfig.apiPath, "VideoCalling/addSchedule");
        HashMap<String, String> param = new HashMap<>();
        JsonObject addObj = new JsonObject();

        // Only selected products count, and within them only selected children. For example,
        // product 3 selected with no children gives {"id":"3"}, while product 5 selected with
        // children 8 (selected) and 9 (not) gives {"id":"8"}. Selected children of an unselected
        // product are ignored.
        ArrayList<JsonObject> productsList = new ArrayList<>();
        if(fragment.desiredProducts != null && fragment.desiredProducts.size() > 0){
            for(NestedItem nestedItem : fragment.desiredProducts){
                if (nestedItem.selected) {
                    // A product without children is picked by itself, so it is sent as its own entry.
                    for (NestedItem childItem : nestedItem.children.isEmpty() ? java.util.Collections.singletonList(nestedItem) : nestedItem.children){
                        if (childItem.selected) {
                            // b_2 kind 6: one selected entry, sent as {"id": <its id>}.
                            JsonObject selectedProduct = new JsonObject();
                            selectedProduct.addProperty("id", childItem.name);
                            productsList.add(selectedProduct);
                        }
                    }
                }
            }
        }
        Gson gson = new Gson();
        // The list is written through Gson into a JsonTreeWriter and read back as a JsonArray, so
        // an empty list becomes [].
        Type type = new ScheduleVideoCallFromFragment$13().getType();
        JsonTreeWriter selectedProductsTree = new JsonTreeWriter();
        gson.toJson(productsList, type, selectedProductsTree);
        JsonArray desiredProductsArray = selectedProductsTree.get().getAsJsonArray();
        // "user_id" is first set from prefs and then replaced by presenterId for a presenter,
        // because addProperty overwrites an existing key. The logged-in user's id moves to
        // "presentor_id".
        try {
            addObj.addProperty("company_code", CompanyCodeProvider.getCompanyCode());
            addObj.addProperty("date", fragment.date);
            addObj.addProperty("location_id", fragment.locationId);
            addObj.addProperty("language_id", fragment.languageId);
            addObj.addProperty("preferred_time_id", fragment.preferredTimeId);
            addObj.addProperty("time_slot_id", fragment.timeSlotId);
            addObj.add("selected_price_range", desiredProductsArray);
            // call_me is sent as the string "true" or "false".
            addObj.addProperty("call_me", ""+fragment.callMeCheckBox.isChecked());
            addObj.addProperty("user_id", UserSession.UserPrefs.resolveSetting(prefs,"user_id"));
            addObj.addProperty("remark", fragment.remarkInput.getText().toString());
            addObj.addProperty("contact_person_name", fragment.nameInput.getText().toString());
            addObj.addProperty("contact_person_number", fragment.contactNumberInput.getText().toString());
            if(fragment.isPresenter){
                addObj.addProperty("user_id", fragment.presenterId);
                addObj.addProperty("countryCode", fragment.countryCode);
                addObj.addProperty("mobile", fragment.mobileInput.getText().toString());
                addObj.addProperty("name", fragment.presenterNameInput.getText().toString());
                addObj.addProperty("email", fragment.presenterEmailInput.getText().toString());
                addObj.addProperty("isPresentor", "1");
                addObj.addProperty("presentor_id", UserSession.UserPrefs.resolveSetting(prefs,"user_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("add", addObj.toString());
        param.put("company_code", CompanyCodeProvider.getCompanyCode());
        param.put("isPresentor", UserSession.UserPrefs.resolveSetting(prefs,"vc_presentor"));
        // Unlike the other requests, this call passes extra numeric arguments before the loader
        // flag.
        ApiClient.request(fragment.getActivity(), apiUrl, param,200000, 1,true, "ScheduleVideoCallFrag", "addSchedule",new ActionResponseListener(fragment));
    }

    /**
     * Posts the location and date, then refills the time-slot and language pickers from the reply.
     * Whether the submit button and the no-slots text are shown depends on whether both lists are
     * filled.
     */
    public final void loadTimeSlots(String locationId, String selectedDate, boolean showLoader) {
        String apiUrl = SwitchCallback.buildString(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "VideoCalling/fetch_time_slots");
        HashMap<String, String> param = new HashMap<>();
        param.put("company_code", CompanyCodeProvider.getCompanyCode());
        param.put("location_id", locationId);
        param.put("date", selectedDate);
        param.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"vc_presentor"));

        ApiClient.request(
                getActivity(),
                apiUrl,
                param,
                showLoader,
                "ScheduleVideoCallFrag",
                "fetch_time_slots",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // When a key is missing from the reply, the old list and the old
                            // selected id are kept.
                            if (jsonObject.has("time_slot")){
                                timeSlotIds.clear();
                                timeSlotNames.clear();
                                for (int i = 0; i < jsonObject.getJSONArray("time_slot").length(); i++) {
                                    JSONObject object = jsonObject.getJSONArray("time_slot").getJSONObject(i);
                                    timeSlotIds.add(object.getString("id"));
                                    timeSlotNames.add(object.getString("time"));
                                }
                                timeSlotPicker.updateItems(timeSlotNames);

                                // The first slot is preselected so a submit without a click still
                                // sends a real id. If there are no slots, timeSlotId keeps its
                                // previous value.
                                if(timeSlotIds.size() > 0){
                                    timeSlotId = timeSlotIds.get(0);
                                }
                            }
                            if (jsonObject.has("language")){
                                languageIds.clear();
                                languageNames.clear();
                                for (int i = 0; i < jsonObject.getJSONArray("language").length(); i++) {
                                    JSONObject object = jsonObject.getJSONArray("language").getJSONObject(i);
                                    languageIds.add(object.getString("id"));
                                    languageNames.add(object.getString("language_name"));
                                }
                                languagePicker.updateItems(languageNames);
                                if(languageIds.size() > 0){
                                    languageId = languageIds.get(0);
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                        // Submit needs both lists filled. For example, 3 slots and 0 languages
                        // disables submit but leaves the slot list showing, because the no-slots
                        // text is tied to slots only.
                        if (timeSlotIds.size() == 0 || languageIds.size() == 0) {
                            if (timeSlotIds.size() == 0) {
                                noSlotsText.setVisibility(View.VISIBLE);
                                View recyclerView = timeSlotPicker.recyclerView;
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                            if(UiHelper.cachedInstance == null){
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Preconditions.checkNotNull(UiHelper.cachedInstance);
                            UiHelper.setButtonEnabled(submitButton,false);

                        } else {
                            if(UiHelper.cachedInstance == null){
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Preconditions.checkNotNull(UiHelper.cachedInstance);
                            UiHelper.setButtonEnabled(submitButton,true);
                            noSlotsText.setVisibility(View.GONE);
                            View recyclerView = timeSlotPicker.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        // The shared loading dialog is dismissed here only when the request was
                        // started with showLoader false.
                        if (!showLoader) {
                            LoadingDialogManager.getInstance().dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Any failure is treated as no slots: the list is hidden, the no-slots
                        // text is shown and submit is disabled until a later successful load.
                        noSlotsText.setVisibility(View.VISIBLE);
                        View recyclerView = timeSlotPicker.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        if(UiHelper.cachedInstance == null){
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        UiHelper.setButtonEnabled(submitButton, false);
                        error.printStackTrace();
                        if (!showLoader) {
                            LoadingDialogManager.getInstance().dismiss(getActivity());
                        }
                    }
                });
    }

    /**
     * Listener of the desired-product picker; the multi-select dialog's AreaSelectListener reaches
     * the fragment through it.
     */
    public abstract class ProductSelectionHandler implements OptionPicker.ManualSelectionListener {
        /**
         * Captures the enclosing fragment when the handler is created, so code holding only the
         * handler can reach the fragment's fields.
         */
        public final ScheduleVideoCallFragment fragment = ScheduleVideoCallFragment.this;
    }

}
