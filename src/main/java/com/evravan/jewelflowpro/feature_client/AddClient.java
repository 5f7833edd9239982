/*
 * Builds a client or retailer registration form at runtime from field definitions the server
 * returns, then posts the entered values and runs an OTP step. onCreate picks the parameters
 * endpoint from the mode extra and issues the request. buildForm turns each FilterParams entry
 * into views and records them in public maps keyed by the entry's areaId. Those maps, the parallel
 * extraKeys/extraValues lists and fields such as countryCode and distributor_Id are shared with
 * the listener objects, which all receive the activity itself. buildForm must run before
 * updateCinField can create its field, and the extra lists must be filled before addRetailer or
 * sendOtp read them.
 */
package com.evravan.jewelflowpro.feature_client;

import app.account.callbacks.ResendOtpCountDownTimer;

import app.base.BaseActivity;

import app.async.FormValueWriter;

import app.lifecycle.CompanyCodeProvider;

import app.network.ApiClient;

import app.picker.OptionPicker;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import app.util.MapUtils;

import app.work.Logger;

import server.config.ApiConfig;

import addclient.listeners.AddClientSaveClickListener;
import addclient.listeners.CountryCodeChangeListener;
import addclient.listeners.CountrySpinnerSelectListener;
import addclient.listeners.DependentFieldVisibilityListener;
import addclient.listeners.DependentSpinnerSelectListener;
import addclient.listeners.FieldsLoadListener;
import addclient.listeners.FirstDropdownLoadListener;
import addclient.listeners.OptionSpinnerSelectListener;
import addclient.listeners.OtpVerifyResponse;
import addclient.listeners.PinConfirmClickListener;
import addclient.listeners.PinLengthWatcher;
import addclient.listeners.ResendOtpClickListener;
import addclient.listeners.RetailerFetchResponse;
import addclient.listeners.SecondDropdownLoadListener;
import addclient.listeners.ValueSpinnerSelectListener;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The static helpers (buildForm, addRetailer, sendOtp, showVerifyDialog) take the activity as a
 * parameter and read and write its fields through it, so the state they use has to stay reachable
 * as public instance fields.
 */
public class AddClient extends BaseActivity {

    /**
     * Holds the name of every AppConfig customFields entry in index order; it is built in
     * buildForm's Country branch, so spinner position k matches customFields index k.
     */
    public ArrayList<String> countryNames;
    public ArrayList<String> stateNames;
    public ArrayList<String> cityNames;
    /**
     * Each spinner is created in buildForm only when a field of the matching kind is present (the
     * country one also needs customFields entries), so code using these must allow for null.
     */
    public CustomSearchableSpinner  stateSpinner, citySpinner, countrySpinner;
    public ArrayAdapter<String> stateAdapter, cityAdapter, countryAdapter;
    /**
     * Every generated view is appended to formContainer as it is built, so the on-screen order
     * follows mFormFilterModels, with the cinLable field added after them when it is created.
     */
    public LinearLayout formContainer, bottomBar;
    /**
     * Supplies baseUrl and apiPath for every request URL here; it is set in onCreate, so the
     * request helpers depend on onCreate having run.
     */
    public ApiConfig server;
    /**
     * Assigned in the Telephone branch of buildForm; if several Telephone fields exist, the one
     * built last is the one kept here.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * Field definitions that drive buildForm. priceTo selects the widget kind, cityId supplies the
     * label text, areaId is the map key, tagList the options and priceFrom "1" the required star.
     * buildForm also writes hasImage and priceFrom on entries it hides.
     */
    public final ArrayList<FilterParams> mFormFilterModels = new ArrayList<FilterParams>();
    /**
     * Keyed by areaId without the loop index, so a later field with the same areaId replaces the
     * earlier entry. updateCinField stores its generated input here under the fixed key cinLable.
     */
    public final HashMap<String, MaterialEditText> formEditTextViews = new HashMap<String, MaterialEditText>();
    /**
     * RangeTextfield inputs, one min/max pair per areaId; the two halves carry tags ending in _min
     * and _max.
     */
    public final HashMap<String, EditTextRange> formEditTextRangeViews = new HashMap<String, EditTextRange>();
    /**
     * RangeDropdown spinners, one pair per areaId. Position 0 in each spinner holds the hint
     * string, so a real option from tagList sits one position higher.
     */
    public final HashMap<String, SpinnerRange> formSpinnerRangeViews = new HashMap<String, SpinnerRange>();
    /**
     * Only Dropdown fields built as plain Spinners are stored here. A dependent Dropdown looks up
     * its parent in this map while it is being built, so the parent must appear earlier in
     * mFormFilterModels to be checked.
     */
    public final HashMap<String, Spinner> formSpinnerViews = new HashMap<String, Spinner>();
    /**
     * Holds the OptionPicker of both button-style Dropdown fields and MultiselectDropdown fields,
     * keyed by areaId.
     */
    public final HashMap<String, OptionPicker> formBtnSelectViews = new HashMap<String, OptionPicker>();
    /**
     * Labels that later code may show or hide: those of Textfield and Dropdown fields, plus the
     * cinLable label from updateCinField.
     */
    public final HashMap<String, TextView> textViews = new HashMap<String, TextView>();
    /**
     * TextArea inputs are kept here rather than in formEditTextViews, so anything collecting text
     * values has to read both maps.
     */
    public final HashMap<String, MaterialEditText> textAreaViews = new HashMap<String, MaterialEditText>();
    public String selectedCatId = "";
    /**
     * buildForm stores the customFields id of the default country here and passes that same value
     * as the id parameter of the states request.
     */
    public String selectedStateId = "";
    /**
     * Replaced with a new map by buildForm; updateCinField writes to it when it creates the
     * cinLable field, so that path needs buildForm to have run first.
     */
    public HashMap<String, Object> formTags;
    /**
     * Starts at "0", and onCreate requests cities only when this is not "0".
     */
    public String clientId = "0";
    /** Label of the selected city, set by the city spinner; "0" is its placeholder. */
    public String defaultValue = "0";
    /**
     * Dial code digits without the plus sign, taken from the picker in the Telephone branch;
     * addRetailer and sendOtp send it as country_code. buildForm assigns it only in that branch.
     */
    public String countryCode;
    /**
     * Two-letter country code read from the picker after the country_name_shortcode setting
     * preselects it, for example IN.
     */
    public String selectedCountryNameCode = "";
    public ArrayList<String> selectedValues;
    /**
     * Parallel lists: entry i of extraKeys is posted with entry i of extraValues. addRetailer
     * iterates over extraKeys' size and sendOtp looks values up by key position, so both lists
     * must be non-null and aligned before those calls.
     */
    public ArrayList<String> extraKeys, extraValues;
    /**
     * Read from the client_id intent extra and sent as distributor_id in the client type 4 cases
     * of addRetailer and sendOtp.
     */
    public String distributor_Id = "";
    /**
     * From the mode intent extra; it sets the toolbar title and which endpoint onCreate,
     * addRetailer and sendOtp use. Left empty when the extra is absent, which leads to the
     * Finalize endpoints.
     */
    public String mode = "";


    /**
     * Floating label size for the phone, Textfield and cinLable inputs; the range inputs use 42
     * instead.
     */
    public final int floatingLabelSize = 37;
    public final int textSize = 16;
    public final int labelTextSize = 14;
    /**
     * HTML fragment appended to a label's text and rendered with Html.fromHtml to mark a required
     * field with a red star.
     */
    public final String redStar = "<font color='#EE0000'>  *</font>";
    /**
     * Index into AppConfig customFields for the current country; updateCinField reads that entry's
     * label, length limits and required flag.
     */
    public int selectedCountryIndex = 0;

    /**
     * Applies theme colors, reads the optional intent extras, chooses the parameters endpoint by
     * mode and requests the field definitions; the reply goes to a FieldsLoadListener holding this
     * activity. It then fixes the default country index.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        server = new ApiConfig(this);

        formContainer = findViewById(R.id.form_container);
        bottomBar = findViewById(R.id.bottom_bar);

        LinearLayout layoutBottomToolbar = findViewById(R.id.layout_bottom_toolbar);
        layoutBottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        formContainer.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        bottomBar.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));

        // hasExtra is checked first, so with no extras distributor_Id and mode keep their
        // empty-string defaults and the mode comparisons below work on a non-null string.
        if (getIntent() != null && getIntent().hasExtra("client_id")) {
            distributor_Id = getIntent().getStringExtra("client_id");
        }
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
        }

        // The retailer mode that uses the append_kam_path_folder setting shows the shorter title
        // Add Retailer; any other mode string, including Add Client or an empty one, is shown as
        // it is.
        String title = mode.equals("Add Retailer JewelKam") ? "Add Retailer" : mode;
        new ToolbarHelper().setup(this, null, title);

        // Three endpoints: Add Client uses Finalize/add_client_get_parameters, the
        // append_kam_path_folder mode uses that setting's value as the folder, and every other
        // mode, including an empty one, uses Finalize/add_retailer_get_parameters.
        String url = "";
        if (mode.equals("Add Client")) {
            url = server.baseUrl + server.apiPath + "Finalize/add_client_get_parameters";
        }else if(mode.equals("Add Retailer JewelKam")) {
            url = server.baseUrl + server.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder") + "/add_retailer_get_parameters";
        }
        else {
            url = server.baseUrl + server.apiPath + "Finalize/add_retailer_get_parameters";
        }

        // The request is sent with an empty parameter map; the listener gets the activity so it
        // can fill mFormFilterModels or other fields from the reply.
        ApiClient.request(this, url, new HashMap<>(), true, "Add retailer", "add retailer / client", new FieldsLoadListener(this));

        // Compares each customFields name with the country_name setting, ignoring case, and stores
        // the matching index. If several match, the last one wins; if none match,
        // defaultCountryIndex keeps whatever AppConfig already held.
        for (int h = 0; h < AppConfig.getInstance().customFields.size(); h++) {

            if (AppConfig.getInstance().customFields.get(h).name.equalsIgnoreCase(AppConfig.getInstance().settings.get("country_name"))) {
                Log.d("countselect", AppConfig.getInstance().customFields.get(h).id + h);
                AppConfig.getInstance().defaultCountryIndex = h;
            }
        }
        // Copies the default so updateCinField starts with the same country that buildForm
        // preselects in the country spinner.
        selectedCountryIndex = AppConfig.getInstance().defaultCountryIndex;
        // With clientId at its initial "0" this is skipped; otherwise clientId is passed as the
        // state id of a cities request.
        if (clientId != null && !clientId.equalsIgnoreCase("0")) {
            loadCities(clientId);
        }

    }

    /**
     * Requests the states table from get_loc_data, sending the given value as id together with the
     * company code; buildForm passes a country's customFields id. FirstDropdownLoadListener
     * receives the reply.
     */
    public final void loadStates(String selectedCountryCode) {

        String url = server.baseUrl + server.apiPath + "UserRegistration/get_loc_data";

        HashMap<String, String> params = new HashMap<>();
        params.put("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("id", selectedCountryCode);

        ApiClient.request(AddClient.this, url, params, false, "addClient", "getState", new FirstDropdownLoadListener(AddClient.this));

    }

    /**
     * Same endpoint and parameters as loadStates but with table cities, so the id here is a state
     * id; SecondDropdownLoadListener receives the reply.
     */
    public final void loadCities(String selectedStateId) {
        String url = server.baseUrl + server.apiPath + "UserRegistration/get_loc_data";

        HashMap<String, String> params = new HashMap<>();
        params.put("table", "cities");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("id", selectedStateId);

        ApiClient.request(AddClient.this, url, params, false, "addClient", "city", new SecondDropdownLoadListener(AddClient.this));
    }

    /**
     * Posts the fixed fields plus all extra form values to add_retailer. For client type 4,
     * new_retailer sends distributor_Id with an empty retailer_id, associate_retailer sends
     * distributor_Id with the given retailerId, and any other requestMode sends neither. Other
     * client types send the session's client_id as distributor_id with the given retailerId.
     */
    public static void addRetailer(AddClient act, String retailerId, String requestMode) {
        String url;
        // The same mode check as in onCreate picks the folder, here without a special case for Add
        // Client, so Add Client also posts to Finalize/add_retailer.
        if (act.mode.equals("Add Retailer JewelKam")) {
            url = act.server.baseUrl + act.server.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder") + "/add_retailer";
        } else {
            url = act.server.baseUrl + act.server.apiPath + "Finalize/add_retailer";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.Companion.getValue("user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("country_code", act.countryCode);
        params.put("mode", requestMode);
        if (UserSession.UserPrefs.getClientType().equalsIgnoreCase("4")) {
            if (requestMode.equalsIgnoreCase("new_retailer")) {
                params.put("distributor_id", act.distributor_Id);
                params.put("retailer_id", "");
            } else if (requestMode.equalsIgnoreCase("associate_retailer")) {
                params.put("distributor_id", act.distributor_Id);
                params.put("retailer_id", retailerId);
            }
        } else {
            params.put("distributor_id", UserSession.Companion.getValue("client_id"));
            params.put("retailer_id", retailerId);
        }
        // Calling toString here means extraKeys and extraValues must already be set; a null list
        // fails before any request is made.
        Logger.log("Keys = ", act.extraKeys.toString());
        Logger.log("Values", act.extraValues.toString());
        // The extra pairs go in after the fixed entries, so a form key that equals a fixed key,
        // for example mode, replaces that value. The loop runs over extraKeys' size, so
        // extraValues needs at least as many entries.
        for (int i = 0; i < act.extraKeys.size(); i++) {
            params.put(act.extraKeys.get(i), act.extraValues.get(i));
        }

        // The reply goes to RetailerFetchResponse, which gets this activity.
        ApiClient.request(act, url, params, true, "add retailer", "add_retailer", new RetailerFetchResponse(act));
    }

    // Builds the form views from mFormFilterModels
    public static void buildForm(AddClient act) {
        // A new map on every call, so entries from an earlier build are dropped.
        act.formTags = new HashMap<>();
        for (int i = 0; i < act.mFormFilterModels.size(); i++) {
            FilterParams dataModels = act.mFormFilterModels.get(i);
            // Telephone: a country code picker, a hidden dial-code text and a numeric input share
            // one horizontal row.
            if (dataModels.priceTo.equalsIgnoreCase("Telephone")) {

                LinearLayout mobileLayout = new LinearLayout(act);
                mobileLayout.setGravity(Gravity.CENTER_VERTICAL);
                mobileLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView phoneCode = new TextView(act);
                phoneCode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                phoneCode.setTextColor(Color.BLACK);
                phoneCode.setPadding(0, 10, 0, 0);
                phoneCode.setTextSize(18);
                // Starts hidden; the picker shows the code itself, and the change listener below
                // receives this view.
                phoneCode.setVisibility(View.GONE);

                // Inflated with no parent, so the picker is then added to mobileLayout, and its
                // layout params are set explicitly because none come from a root.
                @SuppressLint("InflateParams") View countryPicker = act.getLayoutInflater().inflate(R.layout.part_country_picker, null, false);
                act.countryCodePicker = countryPicker.findViewById(R.id.countryPickerView);
                act.countryCodePicker.setPadding(0, 6, 0, 0);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = UiHelper.dpToPx(act, 4);
                act.countryCodePicker.setLayoutParams(params);
                act.countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(act, phoneCode));
                act.countryCodePicker.setFlagSize(40);

                // The country comes from the country_name_shortcode setting, and the values below
                // are read from the picker afterwards. For a country with code 44, phoneCode shows
                // +44 and countryCode holds 44.
                act.countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                act.countryCodePicker.setContentColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                act.selectedCountryNameCode = act.countryCodePicker.getSelectedCountryNameCode();
                phoneCode.setText("+" + act.countryCodePicker.getSelectedCountryCode());
                act.countryCode = act.countryCodePicker.getSelectedCountryCode();


                MaterialEditText mobileNumber = new MaterialEditText(act);
                // Width 0 with weight 8 lets the number input take the space left in the row
                // beside the wrap-content picker.
                LinearLayout.LayoutParams mobileNumberParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
                mobileNumberParams.setMargins(10, 0, 0, 0);
                mobileNumber.setLayoutParams(mobileNumberParams);

                String tag = dataModels.areaId + i + "";

                mobileNumber.setTag(tag);

                mobileNumber.setHint(dataModels.cityId);
                mobileNumber.setFloatingLabelText(dataModels.cityId);
                mobileNumber.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                mobileNumber.setFloatingLabelTextSize(act.floatingLabelSize);
                mobileNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                mobileNumber.setSingleLine();
                mobileNumber.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                mobileNumber.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                mobileNumber.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                mobileNumber.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                mobileNumber.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                mobileNumber.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));


                // The map key is areaId alone, unlike the view's tag, which has the index
                // appended.
                act.formEditTextViews.put(dataModels.areaId, mobileNumber);

                mobileLayout.addView(act.countryCodePicker);
                mobileLayout.addView(phoneCode);
                mobileLayout.addView(mobileNumber);

                act.formContainer.addView(mobileLayout);

            } else if (dataModels.priceTo.equalsIgnoreCase("Textfield")) {

                // Textfield: a separate label sits above a single-line input whose own floating
                // label is switched off, so only the outer label shows the field name.
                TextView label = new TextView(act);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                label.setLayoutParams(layoutParams);
                // priceFrom "1" marks a required field, and the label gets the red star appended
                // before HTML rendering.
                if (dataModels.priceFrom.equalsIgnoreCase("1")) {
                    label.setText(Html.fromHtml(dataModels.cityId + act.redStar));
                } else {
                    label.setText(dataModels.cityId);
                }

                FormValueWriter.applyTitleStyle(label, act.labelTextSize, "login_register_fg_color", 0.8f);
                act.formContainer.addView(label);

                act.textViews.put(dataModels.areaId, label);

                MaterialEditText editText = new MaterialEditText(act);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(0, 10, 0, 0);
                editText.setLayoutParams(editTextParams);
                editText.setTextSize(16);
                editText.setFloatingLabelText(dataModels.cityId);
                editText.setFloatingLabelTextSize(act.floatingLabelSize);
                editText.setFloatingLabelPadding(10, 0, 0);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setSingleLine();
                // keyword selects the keyboard: number or mobile_number gives a numeric one, email
                // gives plain text, and anything else, including null, gives text with each word
                // capitalised.
                if (dataModels.keyword != null && (dataModels.keyword.equalsIgnoreCase("number") || dataModels.keyword.equalsIgnoreCase("mobile_number"))) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                } else if (dataModels.keyword != null && dataModels.keyword.equalsIgnoreCase("email")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }
                String tag2 = dataModels.areaId + i + "";


                editText.setTag(tag2);
                // A non-empty tagList pre-fills the input with its first entry and disables it, so
                // the user cannot edit that value.
                if (dataModels.tagList.size() > 0) {
                    editText.setText(dataModels.tagList.get(0));
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                }
                act.formEditTextViews.put(dataModels.areaId, editText);

                act.formContainer.addView(editText);


            } else if (dataModels.priceTo.equalsIgnoreCase("Country")) {

                // The Country field is built only when customFields has entries; otherwise neither
                // its label nor its spinner appears and countrySpinner stays null.
                if (AppConfig.getInstance().customFields != null && !(AppConfig.getInstance().customFields.size() == 0)) {
                    {
                        TextView label = new TextView(act);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 10, 0, 0);

                        if (dataModels.priceFrom.equalsIgnoreCase("1")) {
                            label.setText(Html.fromHtml(dataModels.cityId + act.redStar));
                        } else {
                            label.setText(dataModels.cityId);
                        }
                        label.setTextSize(act.labelTextSize);
                        label.setLayoutParams(layoutParams);
                        label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                        label.setAlpha(0.8f);
                        act.formContainer.addView(label);

                    }
                    act.countrySpinner = new CustomSearchableSpinner(act);
                    act.countryNames = new ArrayList<>();
                    if (AppConfig.getInstance().customFields != null) {
                        // Adding names in index order keeps spinner positions equal to
                        // customFields indexes, so defaultCountryIndex works directly as a
                        // selection position.
                        for (int k = 0; k < AppConfig.getInstance().customFields.size(); k++) {
                            act.countryNames.add(AppConfig.getInstance().customFields.get(k).name + "");
                        }
                    }

                    act.countryAdapter = new ArrayAdapter<>(act, android.R.layout.simple_spinner_item, act.countryNames);
                    act.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 0, 0);


                    act.countrySpinner.setTitle(act.getString(R.string.select_country));
                    act.countrySpinner.setLayoutParams(params);

                    act.countrySpinner.setBackground(DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));

                    act.countrySpinner.setAdapter(act.countryAdapter);

                    String tag2 = dataModels.areaId + i + "";
                    act.countrySpinner.setTag(tag2);


                    // The default selection is set before the listener is attached, and the states
                    // for that country are requested directly rather than through the listener.
                    act.countrySpinner.setSelection(AppConfig.getInstance().defaultCountryIndex);
                    // defaultCountryIndex must be a valid index into customFields here, or get
                    // throws.
                    act.selectedStateId = AppConfig.getInstance().customFields.get(AppConfig.getInstance().defaultCountryIndex).id;
                    act.loadStates(act.selectedStateId);

                    act.countrySpinner.setOnItemSelectedListener(new CountrySpinnerSelectListener(act));

                    act.formContainer.addView(act.countrySpinner);
                }

            } else if (dataModels.priceTo.equalsIgnoreCase("State")) {

                // State: a label plus a searchable spinner whose initial items are this field's
                // tagList.
                TextView label = new TextView(act);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Only the label gets a 20-pixel top margin; it is applied through FormValueWriter
                // with the same params object.
                params.setMargins(0, 20, 0, 0);
                label.setTextSize(act.labelTextSize);
                if (dataModels.priceFrom.equalsIgnoreCase("1")) {
                    label.setText(Html.fromHtml(dataModels.cityId + act.redStar));
                } else {
                    label.setText(dataModels.cityId);
                }

                FormValueWriter.styleLabelWithParams(label, params, "login_register_fg_color", 0.8f);

                act.formContainer.addView(label);

                act.stateSpinner = new CustomSearchableSpinner(act);
                ArrayList<String> stateList = dataModels.tagList;

                ArrayAdapter<String> workTypeAdapter = new ArrayAdapter<>(act, android.R.layout.simple_spinner_dropdown_item, stateList);

                LinearLayout.LayoutParams reasonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                reasonParam.setMargins(0, 10, 0, 0);
                act.stateSpinner.setTitle(act.getString(R.string.select_state));
                act.stateSpinner.setLayoutParams(reasonParam);

               act.stateSpinner.setBackground(DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));

                act.stateSpinner.setAdapter(workTypeAdapter);

                String tag2 = dataModels.areaId + i + "";
                act.stateSpinner.setTag(tag2);


                // OptionSpinnerSelectListener receives the activity, so a state pick can update
                // shared fields or start a cities request.
                act.stateSpinner.setOnItemSelectedListener(new OptionSpinnerSelectListener(act));

                act.formContainer.addView(act.stateSpinner);

            } else if (dataModels.priceTo.equalsIgnoreCase("City")) {

                // City: a label plus a searchable spinner that starts with an empty item list.
                TextView label = new TextView(act);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                if (dataModels.priceFrom.equalsIgnoreCase("1")) {
                    label.setText(Html.fromHtml(dataModels.cityId + act.redStar));
                } else {
                    label.setText(dataModels.cityId);
                }

                label.setTextSize(act.labelTextSize);
                label.setLayoutParams(layoutParams);
                label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                label.setAlpha(0.8f);
                act.formContainer.addView(label);

                act.citySpinner = new CustomSearchableSpinner(act);
                ArrayList<String> cityList = new ArrayList<String>();
                ArrayAdapter<String> cityListAdapter = new ArrayAdapter<String>(act, android.R.layout.simple_spinner_dropdown_item, cityList);

                LinearLayout.LayoutParams cityParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cityParam.setMargins(0, 10, 0, 10);
                act.citySpinner.setTitle(act.getString(R.string.select_city));
                act.citySpinner.setLayoutParams(cityParam);
                act.citySpinner.setBackground(DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));

                act.citySpinner.setAdapter(cityListAdapter);

                String tag3 = dataModels.areaId + i + "";
                act.citySpinner.setTag(tag3);


                act.citySpinner.setOnItemSelectedListener(new ValueSpinnerSelectListener(act));

                act.formContainer.addView(act.citySpinner);

            } else if (dataModels.priceTo.equalsIgnoreCase("Dropdown")) {

                // The catalogue_selection_based_on setting decides the widget: any value other
                // than button or buttonflow gives a plain Spinner, and those two give an
                // OptionPicker of buttons. The setting must be present, since equalsIgnoreCase is
                // called on it.
                if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView label = new TextView(act);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 20, 0, 0);
                    label.setText(dataModels.cityId);
                    label.setTextSize(act.labelTextSize);
                    label.setLayoutParams(layoutParams);
                    label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    label.setAlpha(0.8f);
                    act.formContainer.addView(label);
                    act.textViews.put(dataModels.areaId, label);
                    Spinner catSpinner = new Spinner(act);
                    ArrayList<String> catList = dataModels.tagList;
                    // Position 0 is the fallback selection when no default value is given or it is
                    // not among the options.
                    int selectedPosition = 0;

                    // Preselect the default value when it is one of the options
                    if (dataModels.country != null && !dataModels.country.isEmpty()) {

                        // Example: tagList [Gold, Silver] with country Silver selects position 1;
                        // indexOf is case-sensitive, so silver would leave position 0.
                        int catPosition = catList.indexOf(dataModels.country);
                        selectedPosition = catPosition >= 0 ? catPosition : selectedPosition;

                    }

                    ArrayAdapter<String> workTypeAdapter = new ArrayAdapter<String>(act, android.R.layout.simple_spinner_dropdown_item, catList);

                    int height = UiHelper.dpToPx(act, 40);
                    LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    spinnerParams.setMargins(0, 10, 0, 0);
                    catSpinner.setLayoutParams(spinnerParams);
                    catSpinner.setAdapter(workTypeAdapter);
                    catSpinner.setSelection(selectedPosition);
                    catSpinner.setBackground(DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    String tag = dataModels.areaId + i + "";
                    catSpinner.setTag(tag);

                    // DependentSpinnerSelectListener gets this entry, so a later selection change
                    // can act on the fields that depend on it.
                    catSpinner.setOnItemSelectedListener(new DependentSpinnerSelectListener(act, dataModels));

                    // Hide this field while the field it depends on holds another value
                    if (dataModels.location != null && !dataModels.location.isEmpty() && dataModels.state != null && !dataModels.state.isEmpty()) {
                        // Example: location metal with state Gold hides this field when metal's
                        // spinner currently shows Silver; equals makes the comparison
                        // case-sensitive. A hidden field gets hasImage false and priceFrom "0",
                        // which drops its required mark.
                        if (act.formSpinnerViews.containsKey(dataModels.location) && !act.formSpinnerViews.get(dataModels.location).getSelectedItem().equals(dataModels.state)) {
                            label.setVisibility(View.GONE);
                            catSpinner.setVisibility(View.GONE);
                            dataModels.hasImage = false;
                            dataModels.priceFrom = "0";
                        }
                    }

                    // Recorded even when hidden, so a field listed later can still test its own
                    // dependency against it.
                    act.formSpinnerViews.put(dataModels.areaId, catSpinner);

                    act.formContainer.addView(catSpinner);
                } else {

                    // Button-style Dropdown: the same label, then an OptionPicker that
                    // DependentFieldVisibilityListener gets with this entry for item clicks.
                    TextView label = new TextView(act);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 20, 0, 0);
                    label.setText(dataModels.cityId);
                    label.setTextSize(act.labelTextSize);
                    label.setLayoutParams(layoutParams);
                    label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    label.setAlpha(0.8f);
                    act.formContainer.addView(label);
                    act.textViews.put(dataModels.areaId, label);

                    // The first option is the default unless country names another. For example,
                    // tagList [A, B] with country B starts on B.
                    String selectedCategory = "";
                    if (dataModels.tagList != null && dataModels.tagList.size() > 0) {
                        selectedCategory = dataModels.tagList.get(0);
                    }

                    if (dataModels.country != null && !dataModels.country.isEmpty()) {
                        selectedCategory = dataModels.country;
                    }

                    OptionPicker pickerView = OptionPicker.create(act);
                    pickerView.itemHeight = -200;
                    pickerView.layoutType = 36665;
                    pickerView.layoutStyle = 36662;
                    pickerView.setItems(dataModels.tagList);
                    pickerView.textMatchMode = true;
                    pickerView.selectedText = selectedCategory;
                    pickerView.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    pickerView.itemClickListener = new DependentFieldVisibilityListener(act, dataModels);

                    act.formBtnSelectViews.put(dataModels.areaId, pickerView);


                    act.formContainer.addView(pickerView.buildRecyclerView());


                    // Hide this field while the field it depends on holds another value
                    if (dataModels.location != null && !dataModels.location.isEmpty() && dataModels.state != null && !dataModels.state.isEmpty()) {
                        // Same dependency rule as the Spinner case, but checked against the parent
                        // picker's selected text and ignoring case, so gold and Gold count as
                        // equal.
                        if (act.formBtnSelectViews.containsKey(dataModels.location) && !act.formBtnSelectViews.get(dataModels.location).getSelectedText().equalsIgnoreCase(dataModels.state)) {
                            label.setVisibility(View.GONE);
                            pickerView.recyclerView.setVisibility(View.GONE);
                            dataModels.hasImage = false;
                            dataModels.priceFrom = "0";
                        }
                    }
                }
            } else if (dataModels.priceTo.equalsIgnoreCase("TextArea")) {

                // TextArea: a multi-line input with a floating label instead of a separate
                // TextView label.
                MaterialEditText textArea = new MaterialEditText(act);
                // Height is 200 raw pixels, not converted with dpToPx like the other sizes here.
                int heightInPixels = 200;
                textArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
                textArea.setHint(dataModels.cityId);

                String tag = dataModels.areaId + i + "";

                textArea.setTag(tag);

                textArea.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                textArea.setFloatingLabelText(dataModels.cityId);
                textArea.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                textArea.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                // The underline is hidden and a stroked box drawable acts as the border instead.
                textArea.setHideUnderline(true);
                Drawable background = DrawableUtils.createStrokedBox(act, ThemeColors.getColor("matrix_fsv_textfield_border_color"), ThemeColors.getColor("matrix_fsv_textfield_bg_color"), UiHelper.dpToPx(act, 2), UiHelper.dpToPx(act, 1));
                textArea.setBackground(background);
                textArea.setSingleLine(false);


                act.textAreaViews.put(dataModels.areaId, textArea);

                act.formContainer.addView(textArea);
            } else if (dataModels.priceTo.equalsIgnoreCase("Label")) {

                // Label: static text taken from the first tagList entry, so tagList must hold at
                // least one item or get(0) throws; no map keeps it, since it carries no value.
                TextView label = new TextView(act);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(labelParams);
                label.setText(dataModels.tagList.get(0));
                label.setTextSize(14);
                label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                act.formContainer.addView(label);

            } else if (dataModels.priceTo.equalsIgnoreCase("MultiselectDropdown")) {

                // MultiselectDropdown: the label has no required star, and the picker gets a fresh
                // empty checkedItems list, so nothing starts checked.
                TextView label = new TextView(act);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);
                label.setText(dataModels.cityId);
                label.setLayoutParams(layoutParams);
                label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                label.setAlpha(0.8f);
                act.formContainer.addView(label);


                ArrayList<String> checkedItems = new ArrayList<>();
                OptionPicker pickerView = OptionPicker.create(act);
                pickerView.itemHeight = 48;
                pickerView.layoutType = 36665;
                pickerView.layoutStyle = 36662;
                pickerView.setItems(dataModels.tagList);
                pickerView.checkedItems = checkedItems;
                pickerView.setColors(Color.WHITE, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"));
                pickerView.multiSelect = true;

                act.formBtnSelectViews.put(dataModels.areaId, pickerView);


                act.formContainer.addView(pickerView.buildRecyclerView());

            } else if (dataModels.priceTo.equalsIgnoreCase("RangeTextfield")) {

                TextView label = new TextView(act);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);
                label.setText(dataModels.cityId);
                label.setLayoutParams(layoutParams);
                label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                label.setAlpha(0.8f);
                act.formContainer.addView(label);

                // Create the range layout
                LinearLayout rangeLayout = new LinearLayout(act);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams rangeLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                rangeLayoutParams.setMargins(0, 10, 0, 15); // Add some margin
                rangeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(rangeLayoutParams);

                // First MaterialEditText
                MaterialEditText firstEditText = new MaterialEditText(act);
                LinearLayout.LayoutParams firstEditTextParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1 // Weight to make it take available space
                );
                firstEditText.setLayoutParams(firstEditTextParams);
                firstEditText.setTextSize(16);

                firstEditText.setHint(act.getString(R.string.min_range_hint));
                firstEditText.setFloatingLabelText(act.getString(R.string.min_range_hint));
                firstEditText.setFloatingLabelPadding(10, 0, 0);
                firstEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                firstEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                firstEditText.setFloatingLabelTextSize(42);
                firstEditText.setFloatingLabelFraction(0.0f);
                firstEditText.setSingleLine();
                // Number keyboard with the decimal flag, so values such as 12.5 can be typed into
                // either half.
                firstEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // Add proper tag
                String tag1 = dataModels.areaId + i + "_min";
                firstEditText.setTag(tag1);

                rangeLayout.addView(firstEditText);
                // Add a dash separator
                TextView dashLabel = new TextView(act);
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Add margin around the dash to give space
                dashParams.setMargins(UiHelper.dpToPx(act, 8), 0, UiHelper.dpToPx(act, 8), 0);
                dashLabel.setText("-");
                dashLabel.setLayoutParams(dashParams);
                dashLabel.setTextColor(act.getResources().getColor(R.color.white));
                rangeLayout.addView(dashLabel);

                // Second MaterialEditText (maximum)
                MaterialEditText secondEditText = new MaterialEditText(act);

                LinearLayout.LayoutParams secondEditTextParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1 // Weight to make it take available space
                );
                secondEditText.setLayoutParams(secondEditTextParams);
                secondEditText.setTextSize(16);

                // Use string resource for hint
                secondEditText.setHint(act.getString(R.string.max_range_hint));
                secondEditText.setFloatingLabelText(act.getString(R.string.max_range_hint));
                secondEditText.setFloatingLabelPadding(10, 0, 0);
                secondEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                secondEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                secondEditText.setFloatingLabelTextSize(42);
                secondEditText.setFloatingLabelFraction(0.0f);
                secondEditText.setSingleLine();
                secondEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // Add proper tag
                String tag3 = dataModels.areaId + i + "_max";
                secondEditText.setTag(tag3);

                rangeLayout.addView(secondEditText);

                // Add the range layout to the form container
                act.formContainer.addView(rangeLayout);

                act.formEditTextRangeViews.put(dataModels.areaId, new EditTextRange(firstEditText, secondEditText));
            } else if (dataModels.priceTo.equalsIgnoreCase("RangeDropdown")) {

                TextView label = new TextView(act);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);
                label.setText(dataModels.cityId);
                label.setLayoutParams(layoutParams);
                label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                label.setAlpha(0.8f);
                act.formContainer.addView(label);

                // Create the range layout
                LinearLayout rangeLayout = new LinearLayout(act);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams rangeLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                rangeLayoutParams.setMargins(0, 10, 0, 15); // Add some margin
                rangeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(rangeLayoutParams);

                // First Spinner (minimum)
                Spinner firstSpinner = new Spinner(act);
                // Each spinner list starts with its hint, so tagList entry k sits at position k+1.
                // For example, tagList [10, 20] gives [min hint, 10, 20] and [max hint, 10, 20].
                ArrayList<String> firstSpinnerList = new ArrayList<>();
                firstSpinnerList.add(act.getString(R.string.min_range_hint));
                ArrayList<String> dropdownItems = dataModels.tagList;
                firstSpinnerList.addAll(dropdownItems);

                ArrayAdapter<String> firstSpinnerAdapter = new ArrayAdapter<>(act, android.R.layout.simple_spinner_dropdown_item, firstSpinnerList);

                int height_in_dp = 40;
                int height_in_pixels = UiHelper.dpToPx(act, height_in_dp);
                LinearLayout.LayoutParams firstSpinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_in_pixels, 1);
                firstSpinnerParams.setMargins(0, 10, 0, 4);
                firstSpinner.setLayoutParams(firstSpinnerParams);
                firstSpinner.setAdapter(firstSpinnerAdapter);

                Drawable border = DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color"));
                firstSpinner.setBackground(border);

                String tag = dataModels.areaId + i + "_min";
                firstSpinner.setTag(tag);
                rangeLayout.addView(firstSpinner);

                // Add a separator
                TextView dashLabel = new TextView(act);
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                dashParams.setMargins(UiHelper.dpToPx(act, 4), 0, UiHelper.dpToPx(act, 4), 0);
                // A blank text with 4 dp side margins spaces the two spinners apart rather than
                // showing a dash.
                dashLabel.setText(" ");
                dashLabel.setLayoutParams(dashParams);
                dashLabel.setTextColor(act.getResources().getColor(R.color.white));
                rangeLayout.addView(dashLabel);

                // Second Spinner (maximum)
                Spinner secondSpinner = new Spinner(act);

                // Copy the dropdown items into a separate list for the second spinner
                ArrayList<String> secondSpinnerList = new ArrayList<>();
                secondSpinnerList.add(act.getString(R.string.max_range_hint));
                secondSpinnerList.addAll(dropdownItems);

                ArrayAdapter<String> secondSpinnerAdapter = new ArrayAdapter<>(act, android.R.layout.simple_spinner_dropdown_item, secondSpinnerList);

                // Create and set layout params for the second spinner with fixed height
                int height_in_pixels2 = UiHelper.dpToPx(act, height_in_dp);

                LinearLayout.LayoutParams secondSpinnerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height_in_pixels2,  // Use fixed height
                        1
                );
                secondSpinnerParams.setMargins(0, 10, 0, 4);
                secondSpinner.setLayoutParams(secondSpinnerParams);
                secondSpinner.setAdapter(secondSpinnerAdapter);

                Drawable border2 = DrawableUtils.createImageBadge(act, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color"));
                secondSpinner.setBackground(border2);

                String tag2 = dataModels.areaId + i + "_max";

                secondSpinner.setTag(tag2);

                rangeLayout.addView(secondSpinner);

                // Add the range layout to the form container
                act.formContainer.addView(rangeLayout);

                // Create SpinnerRange object and store it
                SpinnerRange spinnerRange = new SpinnerRange(firstSpinner, secondSpinner);
                act.formSpinnerRangeViews.put(dataModels.areaId, spinnerRange);
            }

        }

        // Runs after all fields exist, so a newly created cinLable field is appended below
        // everything else; it is skipped when customFields is null or empty.
        if (AppConfig.getInstance().customFields != null && AppConfig.getInstance().customFields.size() > 0) {
            act.updateCinField();
        }

        // The save button comes from the layout rather than the generated views;
        // AddClientSaveClickListener gets the activity to collect and send the values.
        Button btn_add_client = act.findViewById(R.id.btn_add_client);
        btn_add_client.setText(R.string.save_data);
        btn_add_client.setTextColor((Integer) ThemeColors.getColor("btn_primary_foreground_color"));
        btn_add_client.setBackgroundResource(R.drawable.button_background);
        GradientDrawable drawable = (GradientDrawable) btn_add_client.getBackground();
        drawable.setColor((Integer) ThemeColors.getColor("btn_primary_color"));
        btn_add_client.setBackgroundResource(R.drawable.button_background);
        btn_add_client.setOnClickListener(new AddClientSaveClickListener(act));

    }


    /**
     * Reads gst_number, mobile_no and company_name from the parallel extra lists, each left empty
     * when its key is absent, and posts them with country_code to the check-and-send-OTP endpoint.
     * OtpVerifyResponse gets the activity, the mobile number and expiry.
     */
    public static void sendOtp(AddClient act, int expiry) {

        String gstNo = "";
        if (act.extraKeys.contains("gst_number")) {
            // indexOf returns the first match, so if a key appears twice in extraKeys the first
            // value is the one sent.
            gstNo = act.extraValues.get(act.extraKeys.indexOf("gst_number"));
        }
        String mobile = "";
        if (act.extraKeys.contains("mobile_no")) {
            mobile = act.extraValues.get(act.extraKeys.indexOf("mobile_no"));
        }
        String companyName = "";
        if (act.extraKeys.contains("company_name")) {
            companyName = act.extraValues.get(act.extraKeys.indexOf("company_name"));
        }

        String url = "";
        if (act.mode.equals("Add Retailer JewelKam")){
            url = act.server.baseUrl + act.server.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder") + "/add_retailer_check_sendOTP";
        }
        else {
            url = act.server.baseUrl + act.server.apiPath + "Finalize/add_retailer_check_sendOTP";
        }

        HashMap<String, String> params = MapUtils.mapOf("gst_number", gstNo, "company_name", companyName);
        params.put("mobile_no", mobile);
        params.put("country_code", act.countryCode);
        // A missing or empty client_type in loginData counts as "1". Only client type 4 together
        // with the append_kam_path_folder mode adds distributor_id to the request.
        String client_type = AppConfig.getInstance().loginData.get("client_type") != null ? AppConfig.getInstance().loginData.get("client_type") : "";
        if (!(client_type.length() == 0)) {
        } else client_type = "1";
        if (client_type.equalsIgnoreCase("4") && act.mode.equalsIgnoreCase("Add Retailer JewelKam")) {
            params.put("distributor_id", act.distributor_Id);
        }

        ApiClient.request(act, url, params, true, "Add retailer", "generate otp", new OtpVerifyResponse(act, mobile, expiry));
    }

    /**
     * Builds the OTP dialog from the pin layout, with the description ending in numberDesc. The
     * resend and verify buttons both start disabled at 0.6 alpha; the countdown timer built with
     * expiry gets the resend button, and PinLengthWatcher gets the verify button.
     * PinConfirmClickListener receives code, mobile, mode and the dialog.
     */
    public static void showVerifyDialog(AddClient context, String numberDesc, String code, String mobile, String mode, int expiry) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to the dialog builder as its content.
        View otpView = inflater.inflate(R.layout.part_jf_pin_view, null);

        JfPinView jfPinView = otpView.findViewById(R.id.pin_view);
        Button verify_btn = otpView.findViewById(R.id.btn_otp_login);
        TextView tv_description = otpView.findViewById(R.id.tv_description);
        tv_description.setText(context.getString(R.string.verification_code_send_msg) + " \n " + numberDesc);
        TextView resend_btn = otpView.findViewById(R.id.btn_otp_resend);
        TextView use_email_btn = otpView.findViewById(R.id.btn_use_email);
        // The email alternative in this shared layout is hidden, leaving only the SMS code path.
        use_email_btn.setVisibility(View.GONE);
        resend_btn.setTextColor((Integer) ThemeColors.getColor("btn_primary_color"));
        use_email_btn.setTextColor((Integer) ThemeColors.getColor("btn_primary_color"));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Verify Mobile Number");
        builder.setView(otpView);
        builder.setCancelable(true);

        resend_btn.setAlpha(0.6f);
        resend_btn.setEnabled(false);
        verify_btn.setAlpha(0.6f);
        verify_btn.setEnabled(false);
        ResendOtpCountDownTimer resendOtpCountDownTimer = new ResendOtpCountDownTimer(1, expiry, resend_btn);
        resendOtpCountDownTimer.start();

        jfPinView.setJfPinViewEventListener(new PinLengthWatcher(verify_btn));

        // The dialog is created before the verify and resend listeners are attached, because both
        // take the dialog instance; show is called last.
        AlertDialog dialog = builder.create();
        verify_btn.setOnClickListener(new PinConfirmClickListener(context, jfPinView, code, mobile, mode, dialog));

        resend_btn.setOnClickListener(new ResendOtpClickListener(context, dialog));
        dialog.show();
    }

    /**
     * Shows, hides or creates the country-specific text field stored under cinLable, using the
     * customFields entry at selectedCountryIndex. A null or empty label hides the input and its
     * label. Otherwise an existing input is shown again with a new length cap, and a missing one
     * is created with its label and recorded in formEditTextViews, textViews and formTags.
     */
    public final void updateCinField() {
        String cinLable = AppConfig.getInstance().customFields.get(selectedCountryIndex).label;

        if (cinLable == null || AppConfig.getInstance().customFields.get(selectedCountryIndex).label.isEmpty()) {
            if (formEditTextViews != null && formEditTextViews.containsKey("cinLable")) {
                View viewInput = formEditTextViews.get("cinLable");
                View viewLabel = textViews.get("cinLable");
                if (viewInput != null) {
                    viewInput.setVisibility(View.GONE);
                }
                if (viewLabel != null) {
                    viewLabel.setVisibility(View.GONE);
                }
            }

            if (textViews != null && textViews.containsKey("cinLable")) {
                textViews.get("cinLable").setVisibility(View.GONE);
            }

        } else {
            int min = 0, max = 0;
            String isRequired = "";

            cinLable = AppConfig.getInstance().customFields.get(selectedCountryIndex).label;

            if (AppConfig.getInstance().customFields.get(selectedCountryIndex).minLength != null && !AppConfig.getInstance().customFields.get(selectedCountryIndex).minLength.isEmpty()) {

                // Integer.parseInt throws NumberFormatException when minLength is not plain
                // digits; the same holds for maxLength below.
                min = Integer.parseInt(AppConfig.getInstance().customFields.get(selectedCountryIndex).minLength);

            }

            if (AppConfig.getInstance().customFields.get(selectedCountryIndex).maxLength != null && !AppConfig.getInstance().customFields.get(selectedCountryIndex).maxLength.isEmpty()) {

                max = Integer.parseInt(AppConfig.getInstance().customFields.get(selectedCountryIndex).maxLength);

            }

            if (AppConfig.getInstance().customFields.get(selectedCountryIndex).required != null && !AppConfig.getInstance().customFields.get(selectedCountryIndex).required.isEmpty()) {

                isRequired = AppConfig.getInstance().customFields.get(selectedCountryIndex).required;

            }

            if (formEditTextViews != null && formEditTextViews.containsKey("cinLable")) {
                MaterialEditText cinField = formEditTextViews.get("cinLable");
                // Resets the tag to the fixed key cinLable, so it no longer follows the
                // areaId-plus-index pattern.
                cinField.setTag("cinLable");
                cinField.setVisibility(View.VISIBLE);
                // The LengthFilter caps the input at max; min is not applied as a cap. A missing
                // length leaves its value at 0.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(max);
                cinField.setFilters(FilterArray);
                if (textViews != null && textViews.containsKey("cinLable")) {
                    View labelView = textViews.get("cinLable");
                    labelView.setVisibility(View.VISIBLE);
                }
            } else {
                TextView labelView = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, 10, 0, 0);
                labelView.setLayoutParams(labelParams);
                // The required flag counts when it is 1 or yes in any case; for example, Yes
                // appends the red star. Only a newly created label uses it, and a label shown
                // again keeps its earlier text.
                if (isRequired.equalsIgnoreCase("1") || isRequired.equalsIgnoreCase("yes")) {
                    labelView.setText(Html.fromHtml(cinLable + redStar));
                } else {
                    labelView.setText(cinLable);
                }
                FormValueWriter.applyTitleStyle(labelView, labelTextSize, "login_register_fg_color", 0.8f);
                formContainer.addView(labelView);
                textViews.put("cinLable", labelView);
                MaterialEditText cinField = new MaterialEditText(this);
                LinearLayout.LayoutParams cinParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cinField.setLayoutParams(cinParam);
                cinField.setTextSize(textSize);
                cinField.setFloatingLabelPadding(10, 0, 15);
                cinField.setTag("cinLable");
                cinField.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                cinField.setFloatingLabelTextSize(floatingLabelSize);
                cinField.setFloatingLabelPadding(10, 0, 0);
                cinField.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                cinField.setInputType(InputType.TYPE_CLASS_TEXT);
                cinField.setPrimaryColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setBaseColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setUnderlineColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setPrimaryColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setFloatingLabelTextColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setMetTextColor((Integer) ThemeColors.getColor("login_register_fg_color"));
                cinField.setSingleLine();
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(max);
                cinField.setFilters(FilterArray);
                // formTags holds one Textfield entry, which this put replaces; the stored tag is
                // the fixed string cinLable.
                formTags.put("Textfield", cinField.getTag());
                formEditTextViews.put("cinLable", cinField);
                formContainer.addView(cinField);
            }
        }
    }
}
