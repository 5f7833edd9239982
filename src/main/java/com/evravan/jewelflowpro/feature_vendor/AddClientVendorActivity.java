/*
 * Builds an add or edit form for a client or a vendor at runtime, from a list of field definitions
 * fetched from the server. onCreate checks the intent extras, sets the toolbar title and posts the
 * company code and user id (plus an edit marker and record id in update mode) to a fields
 * endpoint, handing the reply to FormFieldsCallback. buildFormFields turns each FilterParams in
 * fieldList into a widget chosen by its priceTo value and prefills it. It registers each input
 * widget by areaId in one of the public maps, or in the country, state and city spinner fields,
 * then wires the save button. The listener classes all receive the activity itself, so the public
 * fields are the state they share. fieldList must be filled before buildFormFields runs, and its
 * order matters: a Textfield row can only react to a button-mode Dropdown row built before it in
 * the same pass.
 */
package com.evravan.jewelflowpro.feature_vendor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import server.config.ApiConfig;

import app.util.MapUtils;
import app.totals.CartTotals;

import java.util.ArrayList;
import java.util.HashMap;

import vendor.callbacks.CityIdSelectListener;
import vendor.callbacks.CitySelectListener;
import vendor.callbacks.FormFieldsCallback;
import vendor.callbacks.NoOpSelectionListener;
import vendor.callbacks.PhoneCodeChangeListener;
import vendor.callbacks.SaveClickListener;
import vendor.callbacks.StateSelectListener;

/**
 * Holds the form state as public fields so the listener classes, which are given this activity,
 * can read and update it directly.
 */
public class AddClientVendorActivity extends BaseActivity {
    /**
     * Created by a Country row only when AppConfig has custom fields; it stays null if no such row
     * has been built.
     */
    public CustomSearchableSpinner countrySpinner;
    /**
     * Filled in the same order as AppConfig customFields, so a position in the country spinner is
     * also an index into customFields.
     */
    public ArrayList<String> countryNames;
    public ArrayAdapter<String> countryAdapter;
    public CustomSearchableSpinner stateSpinner;
    public CustomSearchableSpinner citySpinner;
    public TextView titleView;
    /**
     * Supplies the base URL and API path that are joined with a settings folder to form the fields
     * endpoint.
     */
    public ApiConfig serverConfig;
    /**
     * Maps a field's areaId to its single-line editor; both Telephone rows and Textfield rows put
     * their number or text field here, and a repeated areaId replaces the earlier entry.
     */
    public final HashMap<String, com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText> textFields = new HashMap<>();
    /**
     * Filled only by Dropdown rows when catalogue_selection_based_on is neither "button" nor
     * "buttonflow"; otherwise Dropdown rows go to selectionViews.
     */
    public final HashMap<String, Spinner> spinnerFields = new HashMap<>();
    public LinearLayout formContainer;
    /**
     * Passed unchanged to setFloatingLabelTextSize on every MaterialEditText built in
     * buildFormFields.
     */
    public final int labelTextSize = 37;
    /**
     * Taken from the "fromcome" extra; "client" and "vendor" are the only values that pick a
     * toolbar title and endpoint.
     */
    public String source = "";
    /**
     * Taken from the "mode" extra; a case-insensitive "update" switches to edit behaviour here and
     * in buildFormFields.
     */
    public String mode = "";
    /**
     * Read from the "itemId" extra only in update mode; in add mode it stays the empty string.
     */
    public String itemId = "";
    /**
     * The field definitions that buildFormFields walks in order. Building the form can change
     * entries: a hidden conditional Textfield gets hasImage set to false and priceFrom set to "0".
     */
    public final ArrayList<FilterParams> fieldList = new ArrayList<>();
    /**
     * Replaced each time a Telephone row is built, so with several Telephone rows it refers to the
     * picker of the last one.
     */
    public CountryCodePicker countryCodePicker;

    /**
     * HTML suffix passed to FormValueWriter.setRequiredLabel for fields whose priceFrom is "1".
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    /**
     * Button-mode Dropdown pickers keyed by areaId. Later Textfield rows look up their location
     * key here to decide whether to show themselves.
     */
    public final HashMap<String, OptionPicker> selectionViews = new HashMap<>();
    /**
     * Datepicker display fields keyed by areaId.
     */
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    /**
     * Multi-line TextArea editors keyed by areaId, kept apart from the single-line editors in
     * textFields.
     */
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();

    /**
     * Dial code for every Telephone row whose areaId is not spouse_mobile_no. It is set from the
     * picker's country when the row is built and replaced by a prefilled "code-number" value when
     * one is given.
     */
    public String phoneCode = "+91";
    /**
     * Dial code for the spouse_mobile_no Telephone row only, set the same way as phoneCode.
     */
    public String spousePhoneCode = "+91";
    /**
     * Name code of the picker's country right after the default from country_name_shortcode is
     * applied; the prefill parsing does not update it.
     */
    public String countryNameCode = "";
    /**
     * Read from the optional "sendResultBack" extra; it stays false when that extra is absent.
     */
    public boolean sendResultBack = false;
    /**
     * Holds a customFields id, not a display name. It is seeded from the settings country_name
     * match and overridden by a prefilled value.
     */
    public String selectedCountry = "";
    public String extraValueOne = "";
    public String extraValueTwo = "";
    public ArrayList<String> items;

    /**
     * Recursively enables a view and all of its descendants.
     *
     * @param view the root view whose entire subtree will be enabled
     */
    public static void enableViewTree(View view) {
        view.setEnabled(true);
        // Only ViewGroups have children to visit; plain views stop the recursion, so the depth of
        // recursion equals the depth of the view tree.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The child count is read again on every pass, so a listener that adds children during
            // setEnabled would see them enabled as well.
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                enableViewTree(viewGroup.getChildAt(i));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply form_container, tv_form_title and btn_save, because
        // buildFormFields looks them up by those ids.
        setContentView(R.layout.activity_add_client_vendor);
        serverConfig = new ApiConfig(this);
        formContainer = findViewById(R.id.form_container);
        titleView = findViewById(R.id.tv_form_title);
        // Both "mode" and "fromcome" must be present. Without them the screen shows a toast and
        // closes before any request is made.
        if (getIntent() != null && getIntent().hasExtra("mode") && getIntent().hasExtra("fromcome")) {
            if (getIntent().hasExtra("sendResultBack")) {
                // Read only when the extra exists, so an absent extra keeps the field's default of
                // false.
                sendResultBack = getIntent().getBooleanExtra("sendResultBack", false);
            }
            source = getIntent().getStringExtra("fromcome");
            mode = getIntent().getStringExtra("mode");
            // Title logic: "ADD CLIENT" by default, or "EDIT CLIENT" when mode is "update" in any
            // case. Only update mode reads itemId.
            if (source.equals("client")) {
                String label = "ADD";
                // Matching is case-insensitive, so "Update" and "UPDATE" also switch to edit mode
                // and load itemId.
                if (mode.equalsIgnoreCase("update")) {
                    label = "EDIT";
                    itemId = getIntent().getStringExtra("itemId");
                }
                ToolbarHelper toolbar = new ToolbarHelper();
                toolbar.setup(this, null, label + " CLIENT");
            } else if (source.equals("vendor")) {
                String label = "ADD";
                if (mode.equalsIgnoreCase("update")) {
                    label = "EDIT";
                    itemId = getIntent().getStringExtra("itemId");
                }
                ToolbarHelper toolbar = new ToolbarHelper();
                // The vendor title uses the configurable kam2_karigar_label setting, e.g. "EDIT "
                // followed by that label in update mode.
                toolbar.setup(this, null, label + " " + AppConfig.getInstance().settings.get("kam2_karigar_label"));
            }
            // Stays empty if source is neither "client" nor "vendor", because neither branch below
            // then assigns an endpoint.
            String url = "";

            HashMap<String, String> params = new HashMap<>();
            // Every fields request carries the company code and the logged-in user id, in both add
            // and edit mode.
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("user_id", UserSession.prefs.getUserId());
            if (source.equals("client")) {
                // The intent says "update" but the request sends mode "edit", with the record id
                // under client_master_id for clients.
                if (mode != null && mode.equalsIgnoreCase("update")) {
                    params.put("mode", "edit");
                    params.put("client_master_id", itemId);
                }
                // The endpoint path is baseUrl + apiPath + the append_kam_path_folder setting +
                // "/fetch_fields_list_client_master".
                url = serverConfig.baseUrl + serverConfig.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder") + "/fetch_fields_list_client_master";
            } else if (source.equals("vendor")) {
                if (mode != null && mode.equalsIgnoreCase("update")) {
                    params.put("mode", "edit");
                    // The vendor request sends the record id under vendor_id instead of
                    // client_master_id.
                    params.put("vendor_id", itemId);
                }
                url = serverConfig.baseUrl + serverConfig.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder") + "/fetch_fields_list_vendor";
            }

            // The reply goes to a FormFieldsCallback holding this activity. It is the only
            // hand-off from onCreate, so anything the form needs has to come through that
            // callback.
            ApiClient.request(this, url, params, true, "AddClientVendorActivity", "fetch_fields_form", new FormFieldsCallback(this));
        } else {
            Toast.makeText(this, "Some data missing", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Static and driven entirely by the activity's public fields. It clears and rebuilds the form
     * container, but it does not clear the widget maps, so a rebuild replaces entries by areaId
     * and leaves entries whose areaId has disappeared.
     */
    public static void buildFormFields(AddClientVendorActivity activity) {
        // Clearing first keeps a second call from stacking a duplicate copy of every row under the
        // first.
        activity.formContainer.removeAllViews();
        // The loop index i is passed to the tag helpers, so two rows sharing an areaId still get
        // distinct tags; the date field does this explicitly as areaId + i.
        for (int i = 0; i < activity.fieldList.size(); i++) {
            FilterParams filterParams = activity.fieldList.get(i);
            // priceTo selects the widget type and is compared case-insensitively. A value matching
            // none of the branches adds nothing to the form for that row.
            if (filterParams.priceTo.equalsIgnoreCase("Telephone")) {


                // The phone row is horizontal: country picker, hidden dial-code text, then the
                // number field filling the remaining width.
                LinearLayout hlayout = new LinearLayout(activity);
                hlayout.setGravity(Gravity.CENTER_VERTICAL);
                hlayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                textView.setLayoutParams(table_layout_params);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(0, 6, 0, 0);
                textView.setTextSize(18);
                // The dial-code text stays GONE but is still kept in step with the picker, and it
                // is passed to PhoneCodeChangeListener.
                textView.setVisibility(View.GONE);


                // Each Telephone row inflates its own picker from country_code_picker and takes
                // the ccp view, overwriting activity.countryCodePicker.
                activity.countryCodePicker = (CountryCodePicker) activity.getLayoutInflater().inflate(R.layout.country_code_picker, null, false).findViewById(R.id.ccp);
                activity.countryCodePicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams table_layout_params2 =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // UiHelper is created lazily as a shared cached instance; the same guard repeats
                // before every dpToPx call in this method.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                // A 4 dp top margin, converted to pixels for the current screen density.
                table_layout_params2.topMargin = UiHelper.cachedInstance.dpToPx(activity, 4);
                activity.countryCodePicker.setLayoutParams(table_layout_params2);
                // The initial country comes from the country_name_shortcode setting, before any
                // prefilled number is applied.
                activity.countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                activity.countryCodePicker.setContentColor(ThemeColors.getColor("order_placed_title_fg_color"));

                // Captured right after the default country is set, so it reflects the settings
                // default rather than a prefilled dial code.
                activity.countryNameCode = activity.countryCodePicker.getSelectedCountryNameCode();
                // Enables the picker and every child view inside it.
                enableViewTree(activity.countryCodePicker);
                // The listener gets this row's FilterParams and the hidden dial-code text, so
                // later country changes can be tied back to this specific field.
                activity.countryCodePicker.setOnCountryChangeListener(new PhoneCodeChangeListener(activity, filterParams, textView));
                activity.countryCodePicker.setFlagSize(40);
                // Shows "+" followed by the numeric country code, e.g. "+91" for a code of 91.
                textView.setText("+" + activity.countryCodePicker.getSelectedCountryCode());


                // Only two dial codes are stored: spouse_mobile_no writes spousePhoneCode, and
                // every other Telephone row shares phoneCode, so the last such row built wins.
                if (filterParams.areaId.equalsIgnoreCase("spouse_mobile_no")) {
                    activity.spousePhoneCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
                } else {
                    activity.phoneCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
                }


                MaterialEditText editText = new MaterialEditText(activity);
                // A width of 0 with a weight of 8 lets the number field take whatever horizontal
                // space the picker and the code text leave.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 8);
                params.setMargins(10, 0, 0, 0);
                editText.setLayoutParams(params);


                editText.setTextSize(16f);
                editText.setFloatingLabelPadding(10, 0, 15);
                editText.setHint(filterParams.cityId);
                StringBuilder sb = new StringBuilder();
                // Tags the editor using areaId and the row index i.
                FormValueWriter.setFieldTag(sb, filterParams.areaId, i, "", editText);
                editText.setFloatingLabelText(filterParams.cityId);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);

                if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                    // A prefill is split only when its first value contains "-" and is at least 4
                    // characters long; shorter values or values without a dash leave the field
                    // empty and keep the default code.
                    if (filterParams.tagList.get(0).contains("-") && filterParams.tagList.get(0).length() >= 4) {
                        // The limit of -1 keeps trailing empty parts. For example "+91-12345"
                        // gives ["+91", "12345"], so the code text becomes "+91" and the number
                        // field "12345".
                        String[] phone_parts = filterParams.tagList.get(0).split("-", -1);
                        textView.setText(phone_parts[0]);
                        editText.setText(phone_parts[1]);
                        // The code part, after CartTotals.trim, must parse as an integer.
                        // Integer.parseInt throws NumberFormatException for anything else.
                        activity.countryCodePicker.setCountryForPhoneCode(Integer.parseInt(CartTotals.trim(phone_parts[0])));
                        if (filterParams.areaId.equalsIgnoreCase("spouse_mobile_no")) {
                            // The prefilled code text replaces the value derived from the default
                            // country for the matching phone-code field.
                            activity.spousePhoneCode = phone_parts[0];
                        } else {
                            activity.phoneCode = phone_parts[0];
                        }
                    }
                }

                editText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

                editText.setFloatingLabelTextSize(activity.labelTextSize);
                // Numeric input only; the dial code is held separately in the picker and the
                // phone-code fields.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Use the title's typeface for the field
                Typeface typeface = activity.titleView.getTypeface();
                editText.setTypeface(typeface);
                editText.setAccentTypeface(typeface);
                editText.setSingleLine();
                // Registered by areaId so the number can be read back later; the picker itself is
                // reachable only through countryCodePicker.
                activity.textFields.put(filterParams.areaId, editText);

                // The add order fixes the left-to-right layout of picker, hidden code and number
                // field.
                hlayout.addView(activity.countryCodePicker);
                hlayout.addView(textView);
                hlayout.addView(editText);
                activity.formContainer.addView(hlayout);


            } else if (filterParams.priceTo.equalsIgnoreCase("Textfield")) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                table_layout_params.setMargins(0, 20, 0, 0);
                textView.setLayoutParams(table_layout_params);

                // priceFrom "1" marks the field as required by appending requiredMarker to the
                // label; any other value gives a plain label.
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    FormValueWriter.setRequiredLabel(stringBuilder, filterParams.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(filterParams.cityId);
                }
                FormValueWriter.applyTitleStyle(textView, 14, "order_placed_title_fg_color", 0.8f);
                activity.formContainer.addView(textView);

                MaterialEditText editText = new MaterialEditText(activity);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(params1);
                editText.setTextSize(16f);
                editText.setFloatingLabelText(filterParams.cityId);
                editText.setFloatingLabelPadding(10, 0, 0);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                editText.setFloatingLabelTextSize(activity.labelTextSize);
                editText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));

                editText.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

                // Use the title's typeface for the field
                Typeface typeface1 = activity.titleView.getTypeface();
                editText.setAccentTypeface(typeface1);
                editText.setTypeface(typeface1);
                editText.setSingleLine();

                // The value is filled from sortCode first; a non-empty tagList then overrides it
                // with its first entry.
                if (filterParams.sortCode != null && !filterParams.sortCode.isEmpty()) {
                    editText.setText(filterParams.sortCode);
                }

                // The keywords "number" and "mobile_number" give a numeric keyboard; any other
                // keyword, or null, gives plain text input.
                if (filterParams.keyword != null && (filterParams.keyword.equalsIgnoreCase("number") || filterParams.keyword.equalsIgnoreCase("mobile_number"))) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                StringBuilder stringBuilder = new StringBuilder();
                FormValueWriter.setFieldTag(stringBuilder, filterParams.areaId, i, "", editText);
                if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                    editText.setText(filterParams.tagList.get(0));
                }
                // Conditional field: location names the areaId of a button-mode Dropdown, and
                // state is the option that must be selected for this field to stay visible.
                if (filterParams.location != null && !filterParams.location.isEmpty()) {
                    if (filterParams.state != null && !filterParams.state.isEmpty()) {
                        // The check runs only if that Dropdown was built earlier in this same
                        // pass, because selectionViews is filled as rows are built in order.
                        if (activity.selectionViews.containsKey(filterParams.location)) {
                            OptionPicker vpc = activity.selectionViews.get(filterParams.location);
                            // If the selected text differs, ignoring case, the editor is hidden
                            // and the row is marked with hasImage false and priceFrom "0". Its
                            // label has already been drawn by this point.
                            if (!vpc.getSelectedText().equalsIgnoreCase(filterParams.state)) {
                                editText.setVisibility(View.GONE);
                                filterParams.hasImage = false;
                                filterParams.priceFrom = "0";
                            }
                        }
                    }
                }

                // Added to textFields even when hidden, so later code reading the map still finds
                // it.
                activity.textFields.put(filterParams.areaId, editText);
                activity.formContainer.addView(editText);
            } else if (filterParams.priceTo.equalsIgnoreCase("Country")) {
                // The whole Country row, label included, is skipped when AppConfig has no custom
                // fields; countrySpinner is then left as it was.
                if (AppConfig.getInstance().customFields != null && AppConfig.getInstance().customFields.size() != 0) {
                    TextView textView = new TextView(activity);
                    LinearLayout.LayoutParams table_layout_params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        FormValueWriter.setRequiredLabel(stringBuilder, filterParams.cityId, activity.requiredMarker, textView);
                    } else {
                        textView.setText(filterParams.cityId);
                    }
                    table_layout_params.setMargins(0, 20, 0, 0);
                    textView.setTextSize(14f);
                    textView.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                    textView.setLayoutParams(table_layout_params);
                    // Unlike Textfield labels, this one is colored with login_register_fg_color
                    // and uses the AppCompat medium text appearance.
                    textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView.setAlpha(0.8f);
                    activity.formContainer.addView(textView);

                    activity.countrySpinner = new CustomSearchableSpinner(activity);
                    activity.countryNames = new ArrayList<>();
                    if (AppConfig.getInstance().customFields != null) {
                        for (int a = 0; a < AppConfig.getInstance().customFields.size(); a++) {
                            activity.countryNames.add("" + AppConfig.getInstance().customFields.get(a).name);
                        }
                    }

                    activity.countryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.countryNames);
                    // Closed items use simple_spinner_item and the open list uses the dropdown
                    // layout, both showing the names from countryNames.
                    activity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    LinearLayout.LayoutParams spin_lay_param =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    UiHelper.cachedInstance.dpToPx(activity, 40));
                    spin_lay_param.setMargins(0, 10, 0, 0);

                    activity.countrySpinner.setTitle(activity.getString(R.string.country_select));
                    activity.countrySpinner.setLayoutParams(spin_lay_param);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    activity.countrySpinner.setBackground(DrawableUtils.createSpinnerBackground(activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    activity.countrySpinner.setAdapter(activity.countryAdapter);
                    // Tags the spinner using areaId and the row index i.
                    SwitchCallback.setSpinnerTag(new StringBuilder(), filterParams.areaId, i, "", activity.countrySpinner);

                    int selectedCountryIndex;
                    // The search does not stop early, so the last customFields entry whose name
                    // matches the country_name setting, ignoring case, is stored in the global
                    // AppConfig.selectedCountryIndex. If none matches, the earlier stored value is
                    // kept.
                    for (int a = 0; a < AppConfig.getInstance().customFields.size(); a++) {
                        if (AppConfig.getInstance().customFields.get(a).name.equalsIgnoreCase(AppConfig.getInstance().settings.get("country_name"))) {
                            Log.d("countselect", AppConfig.getInstance().customFields.get(a).id + "" + a);
                            AppConfig.getInstance().selectedCountryIndex = a;
                        }
                    }
                    selectedCountryIndex = AppConfig.getInstance().selectedCountryIndex;
                    // Example: customFields {id "1", name "India"} and {id "2", name "Nepal"} with
                    // country_name "nepal" give index 1 and selectedCountry "2".
                    activity.selectedCountry = AppConfig.getInstance().customFields.get(selectedCountryIndex).id;
                    // A prefilled value is treated as a customFields id. A matching id moves the
                    // selection, so in the example above a prefill of "1" selects index 0. An
                    // unknown id keeps the default index, while selectedCountry still holds that
                    // unknown id.
                    if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                        activity.selectedCountry = filterParams.tagList.get(0);
                        for (int a = 0; a < AppConfig.getInstance().customFields.size(); a++) {
                            if (AppConfig.getInstance().customFields.get(a).id.equalsIgnoreCase(activity.selectedCountry)) {
                                selectedCountryIndex = a;
                                break;
                            }
                        }
                    }
                    // The selection is applied before StateSelectListener is attached, and the
                    // spinner is added to the form last.
                    activity.countrySpinner.setSelection(selectedCountryIndex);
                    activity.countrySpinner.setOnItemSelectedListener(new StateSelectListener(activity));
                    activity.formContainer.addView(activity.countrySpinner);

                }

            } else if (filterParams.priceTo.equalsIgnoreCase("State")) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                table_layout_params.setMargins(0, 20, 0, 0);
                textView.setTextSize(14f);
                textView.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    FormValueWriter.setRequiredLabel(stringBuilder, filterParams.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(filterParams.cityId);
                }
                // Applies the layout params, the login_register_fg_color and an alpha of 0.8 to
                // the label in a single helper call.
                FormValueWriter.styleLabelWithParams(textView, table_layout_params, "login_register_fg_color", 0.8f);

                activity.formContainer.addView(textView);

                activity.stateSpinner = new CustomSearchableSpinner(activity);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                LinearLayout.LayoutParams spin_lay_param =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                UiHelper.cachedInstance.dpToPx(activity, 40));
                spin_lay_param.setMargins(0, 10, 0, 0);

                activity.stateSpinner.setTitle(activity.getString(R.string.state_select));
                activity.stateSpinner.setLayoutParams(spin_lay_param);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                activity.stateSpinner.setBackground(DrawableUtils.createSpinnerBackground(activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                // Tags the state spinner using areaId and the row index i.
                SwitchCallback.setSpinnerTag(new StringBuilder(), filterParams.areaId, i, "", activity.stateSpinner);
                // Selection changes go to CitySelectListener, which receives the activity and so
                // can reach citySpinner and the other shared fields.
                activity.stateSpinner.setOnItemSelectedListener(new CitySelectListener(activity));
                activity.formContainer.addView(activity.stateSpinner);


            } else if (filterParams.priceTo.equalsIgnoreCase("City")) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);


                table_layout_params.setMargins(0, 20, 0, 0);
                textView.setTextSize(14f);
                textView.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(filterParams.cityId);
                }
                FormValueWriter.styleLabelWithParams(textView, table_layout_params, "login_register_fg_color", 0.8f);

                activity.formContainer.addView(textView);

                activity.citySpinner = new CustomSearchableSpinner(activity);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                LinearLayout.LayoutParams spin_lay_param =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                UiHelper.cachedInstance.dpToPx(activity, 40));
                spin_lay_param.setMargins(0, 10, 0, 0);

                activity.citySpinner.setTitle(activity.getString(R.string.city_select));
                activity.citySpinner.setLayoutParams(spin_lay_param);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                activity.citySpinner.setBackground(DrawableUtils.createSpinnerBackground(activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                SwitchCallback.setSpinnerTag(new StringBuilder(), filterParams.areaId, i, "", activity.citySpinner);
                // City selections are handed to CityIdSelectListener along with the activity.
                activity.citySpinner.setOnItemSelectedListener(new CityIdSelectListener(activity));
                activity.formContainer.addView(activity.citySpinner);


            } else if (filterParams.priceTo.equalsIgnoreCase("Dropdown")) {
                // The catalogue_selection_based_on setting picks the style. Any value other than
                // "button" or "buttonflow" gives a plain Spinner; those two give a button-style
                // OptionPicker.
                if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView label = new TextView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 20, 0, 0);
                    label.setTextSize(14f);
                    label.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                    label.setText(filterParams.cityId);
                    label.setLayoutParams(params);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha(0.8f);
                    activity.formContainer.addView(label);
                    Spinner spinner=new Spinner(activity);
                    // A null tagList becomes an empty list, so the spinner always has an adapter,
                    // possibly with no items.
                    ArrayList values = filterParams.tagList != null ? filterParams.tagList : new ArrayList<String>();
                    ArrayAdapter<String> adapter =new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,values);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    LinearLayout.LayoutParams spinLay=new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            UiHelper.cachedInstance.dpToPx(activity, 40));
                    spinLay.setMargins(0,10,0,0);
                    spinner.setLayoutParams(spinLay);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    spinner.setBackground(DrawableUtils.createSpinnerBackground(activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("order_placed_title_fg_color")
                            , ThemeColors.getColor("order_placed_title_fg_color")));
                    spinner.setAdapter(adapter);
                    // Tags the spinner via SwitchTask using areaId and the row index i, then
                    // registers it in spinnerFields.
                    SwitchTask.appendAndSetTag(new StringBuilder(),filterParams.areaId,i,"",spinner);
                    activity.spinnerFields.put(filterParams.areaId, spinner);
                    activity.formContainer.addView(spinner);
                } else {
                    TextView textView = new TextView(activity);
                    textView.setText(filterParams.cityId);
                    textView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    textView.setAlpha(0.8f);
                    textView.setPadding(0, 20, 0, 15);
                    activity.formContainer.addView(textView);
                    // Initial selection, in rising priority: the first tagList entry, then a
                    // non-empty country value, then a non-empty sortCode. For example, tagList
                    // ["Gold", "Silver"] with sortCode "Silver" selects "Silver".
                    String selText = "";
                    if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                        selText = filterParams.tagList.get(0);
                    }
                    if (filterParams.country != null && !filterParams.country.isEmpty()) {
                        selText = filterParams.country;
                    }
                    if (filterParams.sortCode != null && !filterParams.sortCode.isEmpty()) {
                        selText = filterParams.sortCode;
                    }
                    OptionPicker vpc = OptionPicker.create(activity);
                    vpc.itemHeight = -200;
                    vpc.layoutType = 36665;
                    vpc.layoutStyle = 36662;
                    vpc.setItems(filterParams.tagList);
                    // Matches the initial selection by text rather than by position, using
                    // selText.
                    vpc.textMatchMode = true;
                    vpc.selectedText = selText;
                    vpc.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    // Taps on an option are given a NoOpSelectionListener.
                    vpc.itemClickListener = new NoOpSelectionListener();
                    activity.formContainer.addView(vpc.buildRecyclerView());
                    // Registered by areaId; Textfield rows built afterwards read getSelectedText
                    // from here for their visibility check.
                    activity.selectionViews.put(filterParams.areaId, vpc);
                }

            } else if (filterParams.priceTo.equalsIgnoreCase("TextArea")) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                table_layout_params.setMargins(0, 20, 0, 0);
                textView.setLayoutParams(table_layout_params);

                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    FormValueWriter.setRequiredLabel(stringBuilder, filterParams.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(filterParams.cityId);
                }
                FormValueWriter.applyTitleStyle(textView, 14, "order_placed_title_fg_color", 0.8f);
                activity.formContainer.addView(textView);

                MaterialEditText edit_text = new MaterialEditText(activity);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                edit_text.setLayoutParams(params1);

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                edit_text.setMinHeight(UiHelper.cachedInstance.dpToPx(activity, 90));

                edit_text.setTextSize(16f);
                edit_text.setFloatingLabelText(filterParams.cityId);
                StringBuilder stringBuilder = new StringBuilder();
                FormValueWriter.setFieldTag(stringBuilder, filterParams.areaId, i, "", edit_text);
                edit_text.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                edit_text.setFloatingLabelTextSize(activity.labelTextSize);
                edit_text.setFloatingLabelPadding(10, 0, 0);
                edit_text.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                edit_text.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                // The underline is hidden and the stroked box set below acts as the field border
                // instead.
                edit_text.setHideUnderline(true);

                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                // The box uses the matrix_fsv textfield border and background colors, with
                // dimensions of 2 dp and 1 dp converted to pixels.
                edit_text.setBackground(DrawableUtils.createStrokedBox(activity, ThemeColors.getColor("matrix_fsv_textfield_border_color"), ThemeColors.getColor("matrix_fsv_textfield_bg_color"), UiHelper.cachedInstance.dpToPx(activity, 2), UiHelper.cachedInstance.dpToPx(activity, 1)));
                // Use the title's typeface for the field
                Typeface typeface1 = activity.titleView.getTypeface();
                edit_text.setAccentTypeface(typeface1);
                edit_text.setTypeface(typeface1);
                // Gravity START keeps text at the leading edge as the box grows.
                edit_text.setGravity(Gravity.START);

                // Only the first tagList entry is used as the prefilled text.
                if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                    edit_text.setText(filterParams.tagList.get(0));
                }
                activity.textAreas.put(filterParams.areaId, edit_text);
                activity.formContainer.addView(edit_text);
            } else if (filterParams.priceTo.equalsIgnoreCase("Label")) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams table_layout_params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                table_layout_params.setMargins(0, 20, 0, 0);
                textView.setLayoutParams(table_layout_params);
                // A Label shows "label: value". A null or empty values list shows an empty
                // value.
                String labelValue = filterParams.tagList != null && filterParams.tagList.size() > 0 ? filterParams.tagList.get(0) : "";
                textView.setText(filterParams.cityId + ": " + labelValue);
                textView.setTextSize(16f);
                textView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.formContainer.addView(textView);
            } else if (filterParams.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView labelView = new TextView(activity);
                LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                labelLayoutParams.setMargins(0, 20, 0, 0);
                labelView.setText(filterParams.cityId);
                labelView.setTextSize(14f);
                labelView.setLayoutParams(labelLayoutParams);
                labelView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                labelView.setAlpha(0.8f);
                activity.formContainer.addView(labelView);

                TextView datePickerField = new TextView(activity);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiHelper.cachedInstance.dpToPx(activity, 40));
                fieldParams.setMargins(0, 10, 0, 0);
                datePickerField.setLayoutParams(fieldParams);
                // The placeholder reads "Select " plus the label, e.g. "Select Birth Date", until
                // a prefill or a picked date replaces it.
                datePickerField.setText("Select " + filterParams.cityId);
                datePickerField.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                datePickerField.setGravity(Gravity.CENTER_VERTICAL);
                datePickerField.setTextSize(16f);
                // The tag is set directly as areaId with the index appended, e.g. areaId "dob" at
                // index 3 gives "dob3".
                datePickerField.setTag(filterParams.areaId + i);

                datePickerField.setSingleLine();


                datePickerField.setBackgroundResource(R.drawable.jf_editbox_background);
                datePickerField.setPadding(25, 0, 25, 0);

                if (filterParams.tagList != null && filterParams.tagList.size() > 0) {
                    datePickerField.setText(filterParams.tagList.get(0));
                }

                // The click listener receives the activity and this exact field, so the chosen
                // date can be written back into it.
                datePickerField.setOnClickListener(new DatePickerClickListener(activity, datePickerField));

                // Registered by areaId so the displayed date can be read back later.
                activity.dateViews.put(filterParams.areaId, datePickerField);
                activity.formContainer.addView(datePickerField);
            }
        }
        // The save button comes from the inflated layout, not from fieldList, so it is styled
        // again on every rebuild.
        Button save = activity.findViewById(R.id.btn_save);
        // In update mode the button reads "Update"; otherwise it keeps the text from the layout.
        if (activity.mode != null && activity.mode.equalsIgnoreCase("update")) {
            save.setText("Update");
        }
        save.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        save.setBackgroundResource(R.drawable.jf_btn_primary_shape);
        // SRC_IN tints the shape drawable with btn_primary_color while keeping its outline.
        save.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // SaveClickListener is given the activity, whose maps and spinner fields hold the input
        // widgets built above.
        save.setOnClickListener(new SaveClickListener(activity));
    }
}
