/*
 * Builds a lead-entry form from a server-sent field list, checks what the user entered, and then
 * starts verifying the mobile number by one-time code. onCreate binds the layout, styles the
 * screen and requests the field list, whose reply goes to FormFieldsCallback. buildForm turns each
 * formFields entry into widgets inside the form container and stores each input in a map keyed by
 * the entry's areaId. The submit listener walks formFields in the same order, reading those maps
 * and the selected*Id fields, and stops at the first field that fails. When every field passes it
 * calls sendVerifyOtp, and showOtpDialog builds the code-entry dialog.
 */
package com.evravan.jewelflowpro.feature_lead;

import app.account.callbacks.ResendCountdownTimer;
import app.account.callbacks.SwitchTask;

import app.ui.UiHelper;
import app.ui.DrawableUtils;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.binding.ItemBinding;

import app.addlead.callbacks.CitySpinnerListener;
import app.addlead.callbacks.CountryCodeChangeListener;
import app.addlead.callbacks.AreaSpinnerListener;
import app.addlead.callbacks.EmptyCallbackListener;
import app.addlead.callbacks.FormFieldsCallback;
import app.addlead.callbacks.LeadSourceSpinnerListener;
import app.addlead.callbacks.StatesLoadCallback;
import app.addlead.callbacks.OtpCallback;
import app.addlead.callbacks.PinLengthListener;
import app.addlead.callbacks.SubmitLeadClickListener;
import app.addlead.callbacks.CallUsClickListener;
import app.addlead.callbacks.ResendOtpClickListener;
import app.addlead.callbacks.VerifyMobileClickListener;
import app.addlead.callbacks.CountrySpinnerListener;
import app.addlead.callbacks.StateSpinnerListener;
import app.addlead.callbacks.LeadThroughSpinnerListener;

import app.base.BaseActivity;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.picker.OptionPicker;
import app.async.FormValueWriter;
import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;
import server.config.ApiConfig;
import androidx.viewbinding.ViewBindings;
import app.util.MapUtils;
import dates.DateFormatter;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.NamePair;
import com.evravan.jewelflowpro.common.models.CountryPhoneField;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Keeps the field list and every widget built from it in public fields, so the static builders and
 * the separate listener classes can reach all of it through the instance they are given.
 */
public class AddLead extends BaseActivity
{
    public final ArrayList<NamePair> namePairs;
    /**
     * Field definitions in screen order; buildForm and the submit check both walk it by index, so
     * this order is also the order in which errors are reported. In the code, priceTo selects the
     * widget kind, priceFrom "1" marks a field required, cityId is the visible label and areaId is
     * the key into the maps below.
     */
    public final ArrayList<FilterParams> formFields;
    /**
     * Telephone entries by areaId; each carrier holds the country picker, the "+"-prefixed dial
     * code, the picker's name code in number, and the digit input. sendVerifyOtp reads the entry
     * stored under "mobile_no".
     */
    public final HashMap<String, CountryPhoneField> phoneFields;
    /**
     * Single-line inputs built for Textfield entries; the submit check reads them for the email,
     * gst_and_aadhar and plain required rules.
     */
    public final HashMap<String, MaterialEditText> textFields;
    /**
     * Datepicker display views; their text starts as the "Select ..." placeholder, which the
     * submit check treats the same as no date.
     */
    public final HashMap<String, TextView> dateFields;
    /**
     * Country, State, City, area and lead_through spinners, plus Dropdown spinners when not in
     * button mode, keyed by areaId.
     */
    public final HashMap<String, Spinner> spinners;
    /**
     * MultiselectDropdown pickers and button-mode Dropdown pickers; the submit check reads
     * checkedItems from the first kind and getSelectedText from the second.
     */
    public final HashMap<String, OptionPicker> optionPickers;
    /**
     * Label views shown above inputs, by areaId; Telephone, Textfield and Label entries get no
     * stored label here.
     */
    public final HashMap<String, TextView> labels;
    /**
     * Multi-line boxes built for TextArea entries, by areaId.
     */
    public final HashMap<String, MaterialEditText> textAreas;
    /**
     * HTML fragment with a red asterisk that setRequiredLabel joins to the label text of required
     * fields.
     */
    public final String requiredMark;
    /**
     * Value in dp, converted to pixels for both the top margin and the top padding of a TextArea
     * label.
     */
    public final int labelTopMarginDp;
    public final int inputTextSize;
    public final int labelTextSize;
    public ApiConfig apiConfig;
    public ItemBinding binding;
    public static final int DEFAULT_LEAD_ID = 0;
    /**
     * Ids of the chosen state, city, area and lead source. Each starts at "0", which the submit
     * check reads as nothing chosen; for the state, "1" is rejected as well. No method in this
     * file assigns them; the spinner listeners are built with this activity and so have access to
     * them.
     */
    public String selectedStateId = "0";
    public String selectedCityId = "0";
    public String selectedAreaId = "0";
    public String selectedLeadThroughId = "0";
    /**
     * Starts empty and is assigned in buildForm's Country branch from the id of the configured
     * country; the submit check rejects a required country only when this equals "0".
     */
    public String selectedCountryId = "";
    /**
     * Rebuilt on every submit tap with the areaId of each field whose hasImage flag is set.
     */
    public ArrayList<String> markedFieldKeys;
    /**
     * Reassigned by buildForm each time it builds a field of the matching kind, so if two fields
     * share a kind only the last one is kept here, while the spinners map still holds both under
     * their own keys.
     */
    public CustomSearchableSpinner countrySpinner;
    public CustomSearchableSpinner stateSpinner;
    public CustomSearchableSpinner citySpinner;
    public CustomSearchableSpinner areaSpinner;
    public CustomSearchableSpinner leadThroughSpinner;
    /**
     * Names copied from AppConfig customFields in list order, so adapter position j matches
     * customFields.get(j) and the country id can be read by the same index.
     */
    public ArrayList<String> countryNames;
    public ArrayAdapter<String> countryAdapter;
    /**
     * Passed to setFloatingLabelTextSize on each MaterialEditText that buildForm makes; onCreate
     * sets it to 29 when UiHelper.isTablet reports a tablet.
     */
    public int floatingLabelTextSize = 37;

    // Constructor
    public AddLead() {
        // Creates the empty lists and maps; they are final, so buildForm adds to these same
        // instances and never replaces them.
        namePairs = new ArrayList<>();
        formFields = new ArrayList<>();
        phoneFields = new HashMap<>();
        textFields = new HashMap<>();
        dateFields = new HashMap<>();
        spinners = new HashMap<>();
        optionPickers = new HashMap<>();
        labels = new HashMap<>();
        textAreas = new HashMap<>();

        // Fixed sizing: the TextArea label margin in dp, and the text sizes used for inputs and
        // for labels.
        labelTopMarginDp = 6;
        inputTextSize = 16;
        labelTextSize = 14;
        requiredMark = "<font color='#EE0000'>  *</font>";
    }

    /**
     * Builds a view for each form field and adds it to the form container.
     *
     * @param ac
     */
    public static void buildForm(AddLead ac) {
        ((LinearLayout) ac.binding.amount).removeAllViews();
        // The container is emptied first, so a second call rebuilds the screen from the current
        // formFields; the maps are not cleared, so a rebuild overwrites their entries key by key.
        // Each entry is dispatched on priceTo, ignoring case, and a kind that matches no branch
        // adds nothing. The index i goes into view tags together with the key.
        for (int i = 0; i < ac.formFields.size(); i++) {
            FilterParams filterParams = ac.formFields.get(i);
            // Builds one horizontal row holding a country code picker, a hidden dial-code text and
            // the number input, plus a Verify button for the primary contact. This test is a
            // separate if rather than part of the chain below; since priceTo holds a single kind,
            // none of the later branches match the same entry.
            if (filterParams.priceTo.equalsIgnoreCase("Telephone")) {
                // Created before the listener below so that the listener and phoneFields share one
                // carrier; a later country change can then update the same object the submit check
                // reads.
                CountryPhoneField phoneNumberCarrier = new CountryPhoneField();
                LinearLayout linearLayout = new LinearLayout(ac);
                linearLayout.setGravity(16);
                linearLayout.setOrientation(0);
                TextView textView = new TextView(ac);
                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setPadding(0, 6, 0, 0);
                textView.setTextSize(18.0f);
                // Starts hidden; it gets its "+code" text below and is also handed to
                // CountryCodeChangeListener, which receives it together with the carrier.
                textView.setVisibility(View.GONE);
                // Only the country picker is taken from the inflated profile-phone layout; it is
                // then placed into this row, and the rest of that layout is not added to the
                // screen.
                CountryCodePicker ccp = (CountryCodePicker) ac.getLayoutInflater().inflate(R.layout.jf_layout_userprofile_phone, null, false).findViewById(R.id.country_code_picker);
                ccp.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams pickerParams = SwitchTask.newLayoutParams(-2, -2);
                pickerParams.topMargin = UiHelper.dpToPx(ac, 4);
                ccp.setLayoutParams(pickerParams);
                // The starting country comes from the country_name_shortcode setting rather than
                // from the device.
                ccp.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                ccp.setContentColor(ThemeColors.getColor("login_register_fg_color"));
                // Enables the picker and, through the recursive helper, every child view inside
                // it.
                setEnabledRecursive(ccp, true);
                ccp.setOnCountryChangeListener(new CountryCodeChangeListener(ac, ccp, phoneNumberCarrier, textView));
                ccp.setFlagSize(40);
                // Shows the picker's numeric code with a plus sign; for example, a selected code
                // of 91 displays "+91".
                textView.setText("+" + ccp.getSelectedCountryCode());
                MaterialEditText companyName = new MaterialEditText(ac);
                LinearLayout.LayoutParams lparasm = new LinearLayout.LayoutParams(0, -2, 8.0f);
                lparasm.setMargins(10, 0, 0, 0);
                companyName.setLayoutParams(lparasm);
                companyName.setTextSize(ac.inputTextSize);
                companyName.setFloatingLabelPadding(10, 0, 15);
                // The label text is used as both the hint and the floating label of the number
                // input.
                companyName.setHint(filterParams.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), filterParams.areaId, i, "", companyName);
                companyName.setFloatingLabelText(filterParams.cityId);
                companyName.setFloatingLabel(1);
                companyName.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                companyName.setFloatingLabelTextSize(ac.floatingLabelTextSize);

                // A numeric keyboard only limits what can be typed; whether the number is valid is
                // checked on submit with DateFormatter.isValidNumber.
                companyName.setInputType(InputType.TYPE_CLASS_NUMBER);
                companyName.setTypeface(ac.binding.title.getTypeface());
                companyName.setAccentTypeface(ac.binding.title.getTypeface());
                companyName.setSingleLine();
                phoneNumberCarrier.countryPicker = ccp;
                // dialCode is built by MapUtils.appendCountryCode onto a builder that already
                // holds "+".
                phoneNumberCarrier.dialCode = MapUtils.appendCountryCode(ccp, new StringBuilder("+"));
                // number stores the picker's country name code, not the typed digits; the submit
                // check passes it as the second argument of DateFormatter.isValidNumber. The
                // digits themselves are read from phoneInput.
                phoneNumberCarrier.number = ccp.getSelectedCountryNameCode();
                phoneNumberCarrier.phoneInput = companyName;
                // Keyed by areaId so that the submit check and sendVerifyOtp can find the carrier
                // again.
                ac.phoneFields.put(filterParams.areaId, phoneNumberCarrier);
                linearLayout.addView(ccp);
                linearLayout.addView(textView);
                linearLayout.addView(companyName);
                // The Verify button is added only when the label equals "Primary Contact",
                // ignoring case; other Telephone rows have no button.
                if (filterParams.cityId.equalsIgnoreCase("Primary Contact")) {
                    Button button = new Button(ac);


                    // Create layout params
                    UiHelper.Companion.getInstance();
                    UiHelper.Companion.getInstance();
                    // A fixed 70 by 32 dp button, converted to pixels with UiHelper.dpToPx so it
                    // keeps the same physical size on every screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            UiHelper.dpToPx(ac, 70),
                            UiHelper.dpToPx(ac, 32)
                    );
                    UiHelper.Companion.getInstance();
                    params.setMargins(UiHelper.dpToPx(ac, 8), 0, 0, 0);
                    button.setLayoutParams(params);

                    // Button style
                    button.setGravity(Gravity.CENTER);
                    UiHelper.Companion.getInstance();
                    UiHelper.Companion.getInstance();
                    button.setPadding(UiHelper.dpToPx(ac, 4), 0, UiHelper.dpToPx(ac, 4), 0);
                    button.setText("Verify");
                    button.setAllCaps(false);
                    button.setTextColor(ThemeColors.getColor("btn_primary_color"));


                    // The drawable resource is used only for its shape; the color filter below
                    // recolors it.
                    button.setBackgroundResource(R.drawable.usb_camera_icon_data);

                    // SRC_IN keeps the drawable's shape and alpha but replaces its colors with
                    // btn_primary_color, so the background follows the theme.
                    button.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // The listener receives the picker and the button itself, so it can read the
                    // chosen country and change the button.
                    button.setOnClickListener(new VerifyMobileClickListener(ac, ccp, button));
                    linearLayout.addView(button);
                }
                ((LinearLayout) ac.binding.amount).addView(linearLayout);
            }
            // A Textfield's keyword selects the keyboard: "number" gives digits, anything else
            // gives text. The submit check also reads the keyword to apply the email and
            // gst_and_aadhar rules.
            if (filterParams.priceTo.equalsIgnoreCase("Textfield")) {
                MaterialEditText editText = new MaterialEditText(ac);
                editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                editText.setTextSize(ac.inputTextSize);
                editText.setFloatingLabelPadding(10, 0, 15);
                editText.setHint(filterParams.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), filterParams.areaId, i, "", editText);
                editText.setFloatingLabelText(filterParams.cityId);
                editText.setFloatingLabel(1);
                editText.setFloatingLabelTextSize(ac.floatingLabelTextSize);

                if (filterParams.keyword.equalsIgnoreCase("number")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                editText.setTypeface(ac.binding.title.getTypeface());
                editText.setAccentTypeface(ac.binding.title.getTypeface());
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setSingleLine();
                ac.textFields.put(filterParams.areaId, editText);
                ((LinearLayout) ac.binding.amount).addView(editText);
            } else if (filterParams.priceTo.equalsIgnoreCase("MultiselectDropdown")) {
                // Label shown above the multi-select picker; when priceFrom is "1" the required
                // asterisk is appended.
                TextView textView2 = new TextView(ac);
                LinearLayout.LayoutParams nparams = new LinearLayout.LayoutParams(-1, -2);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView2);
                } else {
                    textView2.setText(filterParams.cityId);
                }
                nparams.setMargins(0, 20, 0, 0);
                textView2.setTextSize(ac.labelTextSize);
                textView2.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                textView2.setLayoutParams(nparams);

                textView2.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView2.setAlpha(0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView2);
                ac.labels.put(filterParams.areaId, textView2);
                //Multi Select
                ArrayList<String> selectedItems = new ArrayList<>();
                OptionPicker optionPicker = OptionPicker.create(ac);
                optionPicker.itemHeight = 48;
                optionPicker.layoutType = 36665;
                optionPicker.layoutStyle = 36662;
                optionPicker.setItems(filterParams.tagList);
                optionPicker.checkedItems = selectedItems;
                optionPicker.setColors(-1, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"));
                // The submit check tests multiSelect before it checks for an empty selection, so
                // this flag is what turns that rule on.
                optionPicker.multiSelect = true;
                ac.optionPickers.put(filterParams.areaId, optionPicker);
                ((LinearLayout) ac.binding.amount).addView(optionPicker.buildRecyclerView());
            } else if (filterParams.priceTo.equalsIgnoreCase("Country")) {

                // The Country field is built only when AppConfig holds a non-empty customFields
                // list; otherwise no label, no spinner and no states request are made, and
                // countrySpinner keeps its earlier value.
                if (AppConfig.getInstance().customFields != null) {
                    if (AppConfig.getInstance().customFields.size() != 0) {

                        TextView textView3 = new TextView(ac);
                        LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(-1, -2);
                        if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView3);
                        } else {
                            textView3.setText(filterParams.cityId);
                        }
                        sparams.setMargins(0, 20, 0, 0);
                        textView3.setTextSize(ac.labelTextSize);
                        textView3.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                        textView3.setLayoutParams(sparams);

                        textView3.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                        textView3.setAlpha(0.8f);
                        ((LinearLayout) ac.binding.amount).addView(textView3);
                        ac.labels.put(filterParams.areaId, textView3);

                        ac.countrySpinner =
                                new CustomSearchableSpinner(ac);
                        ac.countryNames = new ArrayList<>();
                        if (AppConfig.getInstance().customFields != null) {
                            for (int j = 0; j < AppConfig.getInstance().customFields.size(); j++) {
                                ac.countryNames.add("" + AppConfig.getInstance().customFields.get(j).name);
                            }
                        }
                        ac.countryAdapter = new ArrayAdapter<>(ac, android.R.layout.simple_spinner_item, ac.countryNames);
                        ac.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        UiHelper.Companion.getInstance();
                        LinearLayout.LayoutParams salayoutParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                        salayoutParams.setMargins(0, 10, 0, 0);
                        ac.countrySpinner.setTitle("Select Country");
                        ac.countrySpinner.setLayoutParams(salayoutParams);
                        DrawableUtils.getInstance();
                        ac.countrySpinner.setBackground(DrawableUtils.createImageBadge(ac,
                                ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"),
                                ThemeColors.getColor("login_register_fg_color")));
                        ac.countrySpinner.setAdapter(ac.countryAdapter);
                        SwitchCallback.setIndexedTag(new StringBuilder(), filterParams.areaId, i, "", ac.countrySpinner);
                        // Finds the entry whose name equals the country_name setting, ignoring
                        // case. If several match, the last one wins; if none match,
                        // selectedCountryIndex keeps the value AppConfig already held. For
                        // example, names [India, Nepal] with the setting "nepal" give index 1.
                        for (int j = 0; j < AppConfig.getInstance().customFields.size(); j++) {
                            if (AppConfig.getInstance().customFields.get(j).name.equalsIgnoreCase(AppConfig.getInstance().settings.get("country_name"))) {
                                Log.d("countselect", AppConfig.getInstance().customFields.get(j).id + j);
                                AppConfig.getInstance().selectedCountryIndex = j;
                            }
                        }
                        // Shows the default country, copies its id into selectedCountryId, and
                        // loads its states at once, so the State list can fill without the user
                        // touching the country.
                        ac.countrySpinner.setSelection(AppConfig.getInstance().selectedCountryIndex);
                        ac.selectedCountryId = AppConfig.getInstance().customFields.get(AppConfig.getInstance().selectedCountryIndex).id;
                        ac.fetchStates(ac.selectedCountryId);
                        // The selection listener is attached only after the default selection and
                        // the first states request.
                        ac.countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(ac));
                        ac.spinners.put(filterParams.areaId, ac.countrySpinner);
                        ((LinearLayout) ac.binding.amount).addView(ac.countrySpinner);
                    }
                }
            } else if (filterParams.priceTo.equalsIgnoreCase("State")) {
                TextView textView4 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams6.setMargins(0, 20, 0, 0);
                textView4.setTextSize(ac.labelTextSize);
                textView4.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView4);
                } else {
                    textView4.setText(filterParams.cityId);
                }
                FormValueWriter.styleLabelWithParams(textView4, layoutParams6, "login_register_fg_color", 0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView4);
                ac.labels.put(filterParams.areaId, textView4);
                ac.stateSpinner =
                        new CustomSearchableSpinner(ac);
                // Unlike the City, area and lead_through spinners below, the State spinner starts
                // with the entry's own tagList as items.
                ArrayAdapter arrayAdapter = new ArrayAdapter(ac, android.R.layout.simple_spinner_dropdown_item, filterParams.tagList);
                UiHelper.Companion.getInstance();
                LinearLayout.LayoutParams salayoutParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                salayoutParams.setMargins(0, 10, 0, 0);
                ac.stateSpinner.setTitle("Select State");
                ac.stateSpinner.setLayoutParams(salayoutParams);
                DrawableUtils.getInstance();
                ac.stateSpinner.setBackground(DrawableUtils.createImageBadge(ac,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")));
                ac.stateSpinner.setAdapter(arrayAdapter);
                SwitchCallback.setIndexedTag(new StringBuilder(), filterParams.areaId, i, "", ac.stateSpinner);
                ac.stateSpinner.setOnItemSelectedListener(new StateSpinnerListener( ac));
                ac.spinners.put(filterParams.areaId, ac.stateSpinner);
                ((LinearLayout) ac.binding.amount).addView(ac.stateSpinner);
            } else if (filterParams.priceTo.equalsIgnoreCase("City")) {
                TextView textView5 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams7.setMargins(0, 20, 0, 0);
                textView5.setTextSize(ac.labelTextSize);
                textView5.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView5);
                } else {
                    textView5.setText(filterParams.cityId);
                }
                FormValueWriter.styleLabelWithParams(textView5, layoutParams7, "login_register_fg_color", 0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView5);
                ac.labels.put(filterParams.areaId, textView5);
                ac.citySpinner =
                        new CustomSearchableSpinner(ac);
                // Starts with an empty list; nothing in buildForm adds items, so the City spinner
                // stays empty until other code fills it.
                ArrayList arrayList6 = new ArrayList();
                ArrayAdapter arrayAdapter7 = new ArrayAdapter(ac, android.R.layout.simple_spinner_dropdown_item, arrayList6);
                UiHelper.Companion.getInstance();
                LinearLayout.LayoutParams salayoutParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                salayoutParams.setMargins(0, 10, 0, 0);
                ac.citySpinner.setTitle("Select City");
                ac.citySpinner.setLayoutParams(salayoutParams);
                DrawableUtils.getInstance();
                ac.citySpinner.setBackground(DrawableUtils.createImageBadge(ac, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ac.citySpinner.setAdapter(arrayAdapter7);
                SwitchCallback.setIndexedTag(new StringBuilder(), filterParams.areaId, i, "", ac.citySpinner);
                ac.citySpinner.setOnItemSelectedListener(new CitySpinnerListener( ac));
                ac.spinners.put(filterParams.areaId, ac.citySpinner);
                ((LinearLayout) ac.binding.amount).addView(ac.citySpinner);
            } else if (filterParams.priceTo.equalsIgnoreCase("area")) {
                TextView textView6 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams9.setMargins(0, 20, 0, 0);
                textView6.setTextSize(ac.labelTextSize);
                textView6.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView6);
                } else {
                    textView6.setText(filterParams.cityId);
                }
                FormValueWriter.styleLabelWithParams(textView6, layoutParams9, "login_register_fg_color", 0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView6);
                ac.labels.put(filterParams.areaId, textView6);
                ac.areaSpinner =
                        new CustomSearchableSpinner(ac);
                // Empty at build time, like the City list; AreaSpinnerListener is attached to
                // report the selection.
                ArrayList arrayList7 = new ArrayList();
                ArrayAdapter arrayAdapter8 = new ArrayAdapter(ac, android.R.layout.simple_spinner_dropdown_item, arrayList7);
                UiHelper.Companion.getInstance();
                LinearLayout.LayoutParams salayoutParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                salayoutParams.setMargins(0, 10, 0, 0);
                ac.areaSpinner.setTitle("Select Area");
                ac.areaSpinner.setLayoutParams(salayoutParams);
                DrawableUtils.getInstance();
                ac.areaSpinner.setBackground(DrawableUtils.createImageBadge(ac, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ac.areaSpinner.setAdapter(arrayAdapter8);
                SwitchCallback.setIndexedTag(new StringBuilder(), filterParams.areaId, i, "", ac.areaSpinner);
                ac.areaSpinner.setOnItemSelectedListener(new AreaSpinnerListener( ac));
                ac.spinners.put(filterParams.areaId, ac.areaSpinner);
                ((LinearLayout) ac.binding.amount).addView(ac.areaSpinner);
            } else if (filterParams.priceTo.equalsIgnoreCase("lead_through")) {
                TextView textView7 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams10.setMargins(0, 20, 0, 0);
                textView7.setTextSize(ac.labelTextSize);
                textView7.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView7);
                } else {
                    textView7.setText(filterParams.cityId);
                }
                FormValueWriter.styleLabelWithParams(textView7, layoutParams10, "login_register_fg_color", 0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView7);
                ac.labels.put(filterParams.areaId, textView7);
                ac.leadThroughSpinner =
                        new CustomSearchableSpinner(ac);
                // The lead source spinner also starts with an empty list.
                ArrayList arrayList8 = new ArrayList();
                ArrayAdapter arrayAdapter9 = new ArrayAdapter(ac, android.R.layout.simple_spinner_dropdown_item, arrayList8);
                UiHelper.Companion.getInstance();
                LinearLayout.LayoutParams salayoutParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                salayoutParams.setMargins(0, 10, 0, 0);
                ac.leadThroughSpinner.setTitle("Select Lead Source");
                ac.leadThroughSpinner.setLayoutParams(salayoutParams);
                DrawableUtils.getInstance();
                ac.leadThroughSpinner.setBackground(DrawableUtils.createImageBadge(ac, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ac.leadThroughSpinner.setAdapter(arrayAdapter9);
                SwitchCallback.setIndexedTag(new StringBuilder(), filterParams.areaId, i, "", ac.leadThroughSpinner);
                ac.leadThroughSpinner.setOnItemSelectedListener(new LeadThroughSpinnerListener( ac));
                ac.spinners.put(filterParams.areaId, ac.leadThroughSpinner);
                ((LinearLayout) ac.binding.amount).addView(ac.leadThroughSpinner);
            } else if (filterParams.priceTo.equalsIgnoreCase("Dropdown")) {
                // Dropdown has two modes chosen by the catalogue_selection_based_on setting:
                // values other than "button" and "buttonflow" give a plain Spinner, and those two
                // values give an OptionPicker with buttons.
                if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button")
                        && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView textView8 = new TextView(ac);
                    LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams11.setMargins(0, 20, 0, 0);
                    textView8.setTextSize(ac.labelTextSize);
                    textView8.setTextAppearance(ac, R.style.TextAppearance_ValvaRo_Subtitle);
                    // In spinner mode the label never gets the required asterisk, and the submit
                    // check validates Dropdown only in button mode.
                    textView8.setText(filterParams.cityId);
                    textView8.setLayoutParams(layoutParams11);
                    textView8.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView8.setAlpha(0.8f);
                    ((LinearLayout) ac.binding.amount).addView(textView8);
                    ac.labels.put(filterParams.areaId, textView8);
                    Spinner spinner5 = new Spinner(ac);
                    ArrayAdapter arrayAdapter10 = new ArrayAdapter(ac, android.R.layout.simple_spinner_dropdown_item, filterParams.tagList);
                    UiHelper.Companion.getInstance();
                    LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                    layoutParams13.setMargins(0, 10, 0, 0);
                    spinner5.setLayoutParams(layoutParams13);
                    DrawableUtils.getInstance();
                    spinner5.setBackground(DrawableUtils.createImageBadge(ac, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    spinner5.setAdapter(arrayAdapter10);
                    // Tagged with areaId followed by the index, for example "gender3" for the key
                    // gender at position 3.
                    spinner5.setTag(filterParams.areaId + i);
                    spinner5.setOnItemSelectedListener(new LeadSourceSpinnerListener( ac, filterParams));
                    ac.spinners.put(filterParams.areaId, spinner5);
                    ((LinearLayout) ac.binding.amount).addView(spinner5);
                } else {
                    TextView textView9 = new TextView(ac);
                    if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView9);
                    } else {
                        textView9.setText(filterParams.cityId);
                    }
                    textView9.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView9.setAlpha(0.8f);
                    ((LinearLayout) ac.binding.amount).addView(textView9);
                    ac.labels.put(filterParams.areaId, textView9);
                    ArrayList<String> tagList = filterParams.tagList;
                    // Default choice: the first tag, replaced by country when it is non-empty,
                    // then by sortCode when that is non-empty. For example, tags [Gold, Silver],
                    // country "Silver" and sortCode "" give "Silver"; sortCode "Gold" would give
                    // "Gold".
                    String defaultSelection = (tagList == null || tagList.isEmpty()) ? "" : (filterParams.tagList).get(0);
                    if (filterParams.country != null && !filterParams.country.isEmpty()) {
                        defaultSelection = filterParams.country;
                    }
                    if (filterParams.sortCode != null && !filterParams.sortCode.isEmpty()) {
                        defaultSelection = filterParams.sortCode;
                    }

                    OptionPicker optionPicker = OptionPicker.create(ac);
                    optionPicker.itemHeight = -200;
                    optionPicker.layoutType = 36665;
                    optionPicker.layoutStyle = 36662;
                    optionPicker.setItems(filterParams.tagList);
                    optionPicker.scrollToSelected = true;
                    optionPicker.selectedText = defaultSelection;
                    optionPicker.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    // Taps on the picker call a listener built with no arguments, so a tap has no
                    // link back to the activity.
                    optionPicker.itemClickListener = new EmptyCallbackListener();
                    ((LinearLayout) ac.binding.amount).addView(optionPicker.buildRecyclerView());
                    ac.optionPickers.put(filterParams.areaId, optionPicker);
                }
            } else if (filterParams.priceTo.equalsIgnoreCase("TextArea")) {
                TextView textView10 = new TextView(ac);
                ViewGroup.MarginLayoutParams recyclerParams = SwitchTask.newLayoutParams(-1, -2);
                recyclerParams.setMargins(0, UiHelper.dpToPx(ac, ac.labelTopMarginDp), 0, 0);
                textView10.setLayoutParams(recyclerParams);
                // && binds tighter than ||, so the asterisk shows when priceFrom is "1", or when
                // location is non-null and non-empty.
                if (filterParams.priceFrom.equalsIgnoreCase("1") || filterParams.location != null && !filterParams.location.isEmpty()) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView10);
                } else {
                    textView10.setText(filterParams.cityId);
                }
                textView10.setTextSize(ac.labelTextSize);
                textView10.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.Companion.getInstance();
                textView10.setPadding(0, UiHelper.dpToPx(ac, ac.labelTopMarginDp), 0, 10);
                textView10.setAlpha(0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView10);
                ac.labels.put(filterParams.areaId, textView10);

                MaterialEditText editText4 = new MaterialEditText(ac);
                editText4.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                UiHelper.Companion.getInstance();
                editText4.setMinHeight(UiHelper.dpToPx(ac, 90));
                editText4.setTextSize(ac.inputTextSize);

                editText4.setFloatingLabelText(filterParams.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), filterParams.areaId, i, "", editText4);
                editText4.setFloatingLabel(0);

                editText4.setFloatingLabelTextSize(ac.floatingLabelTextSize);


                editText4.setFloatingLabelPadding(10, 0, 0);
                editText4.setAccentTypeface(ac.binding.title.getTypeface());
                editText4.setTypeface(ac.binding.title.getTypeface());
                editText4.setGravity(8388611);
                editText4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText4.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText4.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText4.setHideUnderline(true);
                DrawableUtils.getInstance();
                UiHelper.Companion.getInstance();
                UiHelper.Companion.getInstance();
                // The underline is hidden and replaced by a stroked box drawn from two
                // matrix_fsv_textfield colors, with sizes of 2 and 1 dp converted to pixels.
                editText4.setBackground(DrawableUtils.createStrokedBox(ac, ThemeColors.getColor("matrix_fsv_textfield_border_color"), ThemeColors.getColor("matrix_fsv_textfield_bg_color"), UiHelper.dpToPx(ac, 2), UiHelper.dpToPx(ac, 1)));
                // The box is pre-filled from the entry's country value when one is given.
                if (filterParams.country != null && !filterParams.country.isEmpty()) {
                    editText4.setText(filterParams.country);
                }
                ac.textAreas.put(filterParams.areaId, editText4);
                ((LinearLayout) ac.binding.amount).addView(editText4);
            } else if (filterParams.priceTo.equalsIgnoreCase("Label")) {
                TextView textView11 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams14.setMargins(0, 20, 0, 0);
                textView11.setLayoutParams(layoutParams14);
                // Shows read-only text "label: first tag", for example "Scheme: Gold". tagList
                // must hold at least one item, since get(0) is read without a check; the view goes
                // into no map and is never validated.
                SwitchTask.appendAndSetText(new StringBuilder().append(filterParams.cityId).append(": "), filterParams.tagList.get(0), textView11);
                textView11.setTextSize(ac.inputTextSize);
                textView11.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                ((LinearLayout) ac.binding.amount).addView(textView11);
            } else if (filterParams.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView textView12 = new TextView(ac);
                LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams15.setMargins(0, 20, 0, 0);
                if (filterParams.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), filterParams.cityId, ac.requiredMark, textView12);
                } else {
                    textView12.setText(filterParams.cityId);
                }
                textView12.setTextSize(ac.labelTextSize);
                textView12.setLayoutParams(layoutParams15);
                textView12.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView12.setAlpha(0.8f);
                ((LinearLayout) ac.binding.amount).addView(textView12);
                ac.labels.put(filterParams.areaId, textView12);
                TextView textView13 = new TextView(ac);
                UiHelper.Companion.getInstance();
                LinearLayout.LayoutParams layoutParams16 = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ac, 40));
                layoutParams16.setMargins(0, 10, 0, 0);
                textView13.setLayoutParams(layoutParams16);
                // The placeholder contains "Select", which the submit check uses to tell that no
                // date has been picked.
                textView13.setText("Select " + filterParams.cityId);
                textView13.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView13.setGravity(16);
                textView13.setTextSize(ac.inputTextSize);
                // Tagged as areaId plus index, the same way as spinner-mode Dropdowns.
                textView13.setTag(filterParams.areaId + i);
                textView13.setSingleLine();
                DrawableUtils.getInstance();
                textView13.setBackground(DrawableUtils.createStrokedBox(ac, ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_bg_color"), 2, 2));
                textView13.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.jf_calendar, 0);
                UiHelper.Companion.getInstance();
                UiHelper.Companion.getInstance();
                UiHelper.Companion.getInstance();
                UiHelper.Companion.getInstance();
                textView13.setPadding(UiHelper.dpToPx(ac, 8), UiHelper.dpToPx(ac, 8), UiHelper.dpToPx(ac, 8), UiHelper.dpToPx(ac, 8));

                // The listener receives this text view so that the picked date can be written into
                // it.
                textView13.setOnClickListener(new DatePickerClickListener( ac, textView13));
                ac.dateFields.put(filterParams.areaId, textView13);
                ((LinearLayout) ac.binding.amount).addView(textView13);
            }
        }
    }

    /**
     * Sends a code request for the number in the Telephone field keyed "mobile_no". That field
     * must exist in formFields; otherwise the carrier is null and the first access throws
     * NullPointerException before any request is made.
     */
    public static void sendVerifyOtp(AddLead addLead, int reSendTime) {
        CountryPhoneField phoneNumberCarrier = addLead.phoneFields.get("mobile_no");
        // Endpoint URL made of the base URL, the API path and "CRM_lead/verify_users".
        String mergeStrings = SwitchCallback.appendPair(new StringBuilder().append(addLead.apiConfig.baseUrl), addLead.apiConfig.apiPath, "CRM_lead/verify_users");
        HashMap<String, String> params = new HashMap<>();
        FormValueWriter.writeValue(phoneNumberCarrier.phoneInput, params, "mobile_no");
        // country_code is the picker's digits without the "+" that dialCode carries.
        params.put("country_code", phoneNumberCarrier.countryPicker.getSelectedCountryCode());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        // OtpCallback gets the carrier and reSendTime, so the resend delay travels on with the
        // reply.
        ApiClient.request(addLead, mergeStrings, params, true, "addLead", "CRM_lead/verify_users", new OtpCallback(addLead, phoneNumberCarrier, reSendTime));
    }


    /**
     * Shows the OTP dialog for the given number.
     *
     * @param addLead
     * @param phoneNumber
     * @param otp
     * @param reSendTime
     */
    public static void showOtpDialog(AddLead addLead, String phoneNumber, String otp, int reSendTime) {

        // getClass throws NullPointerException here if addLead is null, before anything is
        // inflated.
        addLead.getClass();
        View inflate = LayoutInflater.from(addLead).inflate(R.layout.jf_dialog_otp, null);
        // Sets the login_register_bg_color background through the helper and gets back the view
        // under R.id.pinview, cast to JfPinView.
        JfPinView pin = (JfPinView) SwitchCallback.setBackgroundAndFindView("login_register_bg_color", (LinearLayout) inflate.findViewById(R.id.main_layout), inflate, R.id.pinview);
        Button pton = inflate.findViewById(R.id.submit_btn);

        TextView textView = inflate.findViewById(R.id.otp_sent_text);
        pton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        pton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        // The prompt promises a 6-digit code and shows the number on a second line.
        textView.setText("Please enter 6 digit code sent on \n " + phoneNumber);
        textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        TextView textView2 = inflate.findViewById(R.id.tv_resend_text);
        TextView textView3 = inflate.findViewById(R.id.call_btn_part);
        textView2.setTextColor(ThemeColors.getColor("btn_primary_color"));
        textView3.setTextColor(ThemeColors.getColor("btn_primary_color"));
        AlertDialog.Builder builder = new AlertDialog.Builder(addLead);
        builder.setView(inflate);

        //enable disable button
        textView2.setAlpha(0.6f);
        // Resend and submit both start dimmed and disabled; the countdown timer receives the
        // resend view and PinLengthListener receives the submit button.
        textView2.setEnabled(false);
        pton.setAlpha(0.6f);
        pton.setEnabled(false);
        // The dialog cannot be dismissed with back or an outside tap, so it stays until a listener
        // closes it.
        builder.setCancelable(false);
        inflate.findViewById(R.id.autoread_layout).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.ll_auto_otp_msg).setVisibility(View.GONE);
        TextView auto_read_text = inflate.findViewById(R.id.auto_read_text);
        auto_read_text.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        // Counts down from reSendTime on the resend text view; sendVerifyOtp is called from submit
        // with 30000.
        ResendCountdownTimer timer = new ResendCountdownTimer(1, reSendTime, textView2);
        timer.start();

        pin.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        pin.setPinBackgroundColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        // Pin changes are reported to PinLengthListener, which holds the submit button.
        pin.setJfPinViewEventListener(new PinLengthListener(pton));

        AlertDialog dialog = builder.create();
        // The submit listener gets the pin view and the code from the server; call and resend get
        // the dialog instead, so they can act on it.
        pton.setOnClickListener(new SubmitLeadClickListener(addLead, pin, otp));
        textView3.setOnClickListener(new CallUsClickListener(addLead, dialog));
        textView2.setOnClickListener(new ResendOtpClickListener(addLead, dialog));
        dialog.show();

    }


    /**
     * Enables or disables the view and then visits every descendant depth first; a plain view that
     * is not a ViewGroup is only set itself.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View mobile_text_layout = viewGroup.getChildAt(i);
                setEnabledRecursive(mobile_text_layout, enabled);
            }
        }
    }

    /**
     * Loads the states of the given country.
     *
     * @param str country id
     */
    public final void fetchStates(final String str) {
        // The states request goes to "UserRegistration/get_loc_data", with the table parameter set
        // to "states".
        final String countryAndState = SwitchCallback.appendPair(new StringBuilder().append(this.apiConfig.baseUrl), this.apiConfig.apiPath, "UserRegistration/get_loc_data");
        final HashMap params = MapUtils.mapOf("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // id is the country id; buildForm passes the id of the default country.
        params.put("id", str);

        // StatesLoadCallback gets this activity, so the reply can reach stateSpinner and the other
        // fields.
        ApiClient.request(this, countryAndState, params, false, "AddLead", "fetchState", new StatesLoadCallback(this));
    }

    /**
     * Returns the form field with the given key, or null if there is none.
     */
    public final FilterParams findField(String key) {
        // Linear scan that compares keys ignoring case; the first match wins, so of two entries
        // whose keys differ only in case, the later one is never returned.
        for (FilterParams filterParams : formFields) {
            if (filterParams.areaId.equalsIgnoreCase(key)) {
                return filterParams;
            }
        }
        return null;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The base class onCreate runs first; the views are then inflated and bound by hand.
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(2131558436, null, false);
        // missingId is set to each id just before that view is looked up, so if a lookup returns
        // null the error names the id that was missing. For example, a missing scroll view reports
        // the scroll view's id, not the button's.
        int missingId = 2131362150;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131362150);
        if (button != null) {
            LinearLayout layout = (LinearLayout) view;
            missingId = 2131362978;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, 2131362978);
            if (scrollView != null) {
                missingId = 2131363114;
                LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(view, 2131363114);
                if (layout1 != null) {
                    missingId = 2131363059;
                    LinearLayout layout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131363059);
                    if (layout2 != null) {
                        missingId = 2131364313;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(view, 2131364313);
                        if (titleView != null) {
                            // layout is passed twice, as both root and container, and every found
                            // view is handed to ItemBinding.
                            this.binding = new ItemBinding(layout, button, layout, scrollView, layout1, layout2, titleView);
                            this.setContentView(layout);
                            // Creates the shared UiHelper on first use; requireNonNull then only
                            // confirms it exists.
                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Objects.requireNonNull(UiHelper.cachedInstance);
                            // On tablets the floating label size is set to 29 before any
                            // MaterialEditText reads it.
                            if (UiHelper.isTablet(this)) {
                                floatingLabelTextSize = 29;
                            }
                            final ToolbarHelper toolbarHelper = new ToolbarHelper();
                            toolbarHelper.setup(this, null, "ADD LEAD");
                            // apiConfig is created here, and fetchStates, sendVerifyOtp and the
                            // request below all read its baseUrl and apiPath, so they rely on
                            // onCreate having passed this point.
                            this.apiConfig = new ApiConfig(this);
                            ((LinearLayout) this.binding.root).setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
                            ((ScrollView) this.binding.date).setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
                            ((LinearLayout) this.binding.content).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Objects.requireNonNull(UiHelper.cachedInstance);

                            // The submit button starts disabled; nothing in this file enables it
                            // again.
                            UiHelper.setButtonEnabled((Button) this.binding.subtitle, false);
                            ((Button) this.binding.subtitle).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                            ((Button) this.binding.subtitle).setBackgroundResource(R.drawable.lite_button_style);
                            ((GradientDrawable) ((Button) this.binding.subtitle).getBackground()).setColor(ThemeColors.getColor("btn_primary_color"));
                            ((Button) this.binding.subtitle).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(final View view) {
                                    // A new list is made on each tap, so keys from an earlier tap
                                    // do not carry over.
                                    AddLead.this.markedFieldKeys = new ArrayList<String>();
                                    for (int i = 0; i < AddLead.this.formFields.size(); ++i) {
                                        final FilterParams filterParams = AddLead.this.formFields.get(i);
                                        if (filterParams.hasImage) {
                                            AddLead.this.markedFieldKeys.add(filterParams.areaId);
                                        }
                                    }
                                    // Checks fields in formFields order and returns at the first
                                    // failure, after setting an error or showing a toast, so at
                                    // most one problem is reported per tap and no code is
                                    // requested.
                                    for (int j = 0; j < AddLead.this.formFields.size(); ++j) {
                                        final FilterParams filterParams2 = AddLead.this.formFields.get(j);
                                        if (filterParams2.priceTo.equalsIgnoreCase("Telephone")) {
                                            // The phone text is not trimmed, so a number typed
                                            // only as spaces counts as entered and goes on to the
                                            // validity check.
                                            final String trim = AddLead.this.phoneFields.get(filterParams2.areaId).phoneInput.getText().toString();
                                            final String number = AddLead.this.phoneFields.get(filterParams2.areaId).number;
                                            // A required phone field left empty gets a "Please
                                            // enter <label>" error through
                                            // SwitchTask.appendAndSetError, and the number input
                                            // of the field that call returns is focused.
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && (trim == null || trim.equals(""))) {
                                                final MaterialEditText phoneInput = AddLead.this.phoneFields.get(filterParams2.areaId).phoneInput;
                                                AddLead.this.phoneFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), filterParams2.cityId, phoneInput, AddLead.this.formFields, j).areaId).phoneInput.requestFocus();
                                                return;
                                            }
                                            // A non-empty number is checked against the stored
                                            // name code; an optional empty number skips this
                                            // check.
                                            if (trim != null && !trim.equals("") && !DateFormatter.isValidNumber(trim, number)) {
                                                AddLead.this.phoneFields.get(filterParams2.areaId).phoneInput.setError("Please enter valid number");
                                                AddLead.this.phoneFields.get(filterParams2.areaId).phoneInput.requestFocus();
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("Textfield") && filterParams2.priceFrom.equalsIgnoreCase("1")) {
                                            if (filterParams2.keyword.equalsIgnoreCase("email")) {
                                                final String trim2 = AddLead.this.textFields.get(filterParams2.areaId).getText().toString().trim();
                                                if (trim2 == null || trim2.equals("")) {
                                                    final MaterialEditText emailField = AddLead.this.textFields.get(filterParams2.areaId);
                                                    AddLead.this.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), filterParams2.cityId, emailField, AddLead.this.formFields, j).areaId).requestFocus();
                                                    return;
                                                }
                                                if (!Patterns.EMAIL_ADDRESS.matcher(trim2).matches()) {
                                                    AddLead.this.textFields.get(filterParams2.areaId).setError("Invalid email address");
                                                    AddLead.this.textFields.get(filterParams2.areaId).requestFocus();
                                                    return;
                                                }
                                            } else if (filterParams2.keyword.equalsIgnoreCase("gst_and_aadhar")) {
                                                //gst and aadhar number
                                                final String upperCase = AddLead.this.textFields.get(filterParams2.areaId).getText().toString().trim().toUpperCase();
                                                if (upperCase == null || upperCase.equals("") || upperCase.isEmpty()) {
                                                    final MaterialEditText gstField = AddLead.this.textFields.get(filterParams2.areaId);
                                                    AddLead.this.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), filterParams2.cityId, gstField, AddLead.this.formFields, j).areaId).requestFocus();
                                                    return;
                                                }
                                                // Accepts either a 15-character form (2 digits, 5
                                                // letters, 4 digits, a letter, a letter or digit, a
                                                // literal Z, then a letter or digit), such as
                                                // "12ABCDE3456F7Z8", or 12 digits whose first digit
                                                // is 2 to 9. Input is upper-cased first, so
                                                // lowercase letters also pass.
                                                if (!upperCase.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}") && !upperCase.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                                                    AddLead.this.textFields.get(filterParams2.areaId).setError("Invalid Gst or Aadhar number address");
                                                    AddLead.this.textFields.get(filterParams2.areaId).requestFocus();
                                                    return;
                                                }
                                            } else if (AddLead.this.textFields.get(filterParams2.areaId).getText().toString() == null || SwitchCallback.isMaterialEditTextEmpty(AddLead.this.textFields.get(filterParams2.areaId))) {
                                                final MaterialEditText textField = AddLead.this.textFields.get(filterParams2.areaId);
                                                AddLead.this.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), filterParams2.cityId, textField, AddLead.this.formFields, j).areaId).requestFocus();
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("Textfield") && filterParams2.priceFrom.equalsIgnoreCase("0")) {
                                            if (filterParams2.keyword.equalsIgnoreCase("email")) {
                                                final String trim3 = AddLead.this.textFields.get(filterParams2.areaId).getText().toString().trim();
                                                if (trim3 != null && !trim3.equals("") && !Patterns.EMAIL_ADDRESS.matcher(trim3).matches()) {
                                                    AddLead.this.textFields.get(filterParams2.areaId).setError("Invalid email address");
                                                    AddLead.this.textFields.get(filterParams2.areaId).requestFocus();
                                                    return;
                                                }
                                            } else if (filterParams2.keyword.equalsIgnoreCase("gst_and_aadhar")) {
                                                final String upperCase2 = AddLead.this.textFields.get(filterParams2.areaId).getText().toString().trim().toUpperCase();
                                                if (upperCase2 != null && !upperCase2.equals("") && !upperCase2.isEmpty() && !upperCase2.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}") && !upperCase2.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                                                    final MaterialEditText gstField = AddLead.this.textFields.get(filterParams2.areaId);
                                                    AddLead.this.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Invalid "), filterParams2.cityId, gstField, AddLead.this.formFields, j).areaId).requestFocus();
                                                    return;
                                                }
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("Country")) {
                                            // A required country fails only when selectedCountryId
                                            // is "0"; the Country branch of buildForm sets it from
                                            // customFields.
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.selectedCountryId.equals("0")) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("State")) {
                                            // For the state, both "0" and "1" count as nothing
                                            // chosen.
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && (AddLead.this.selectedStateId.equals("0") || AddLead.this.selectedStateId.equals("1"))) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("City")) {
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.selectedCityId.equals("0")) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("area")) {
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.selectedAreaId.equals("0")) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("lead_through")) {
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.selectedLeadThroughId.equals("0")) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("Dropdown")) {
                                            // Dropdown is checked only in button mode, for a
                                            // required field whose picker exists and whose
                                            // selected text is empty; a non-empty default from
                                            // buildForm already passes.
                                            if ((AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) && filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.optionPickers.get(filterParams2.areaId) != null && AddLead.this.optionPickers.containsKey(filterParams2.areaId) && AddLead.this.optionPickers.get(filterParams2.areaId).getSelectedText().equalsIgnoreCase("")) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("Datepicker")) {
                                            // Fails on an empty text or on any text containing
                                            // "select" in any case. The untouched placeholder
                                            // "Select Birth Date" lowers to "select birth date"
                                            // and so fails, while a picked date replaces it and
                                            // passes.
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && (AddLead.this.dateFields.get(filterParams2.areaId).getText().toString().equalsIgnoreCase("") || AddLead.this.dateFields.get(filterParams2.areaId).getText().toString().toLowerCase().contains("select"))) {
                                                ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select your " + filterParams2.cityId);
                                                return;
                                            }
                                        } else if (filterParams2.priceTo.equalsIgnoreCase("MultiselectDropdown")) {
                                            // Applies only to pickers with multiSelect set; an
                                            // empty or null checkedItems list shows "Please select
                                            // at least one <label>".
                                            if (filterParams2.priceFrom.equalsIgnoreCase("1") && AddLead.this.optionPickers.get(filterParams2.areaId).multiSelect) {
                                                final ArrayList<String> checkedItems = AddLead.this.optionPickers.get(filterParams2.areaId).checkedItems;
                                                if (checkedItems == null || checkedItems.size() == 0) {
                                                    ThemeColors.showToast(AddLead.this, Toast.LENGTH_LONG, "Please select at least one " + filterParams2.cityId);
                                                    return;
                                                }
                                            }
                                        } else if (filterParams2.keyword.equalsIgnoreCase("gst_and_aadhar")) {
                                            //gst and aadhar number
                                            final String upperCase3 = AddLead.this.textFields.get(filterParams2.areaId).getText().toString().trim().toUpperCase();
                                            if (upperCase3 == null || upperCase3.equals("") || upperCase3.isEmpty()) {
                                                final MaterialEditText gstField = AddLead.this.textFields.get(filterParams2.areaId);
                                                AddLead.this.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), filterParams2.cityId, gstField, AddLead.this.formFields, j).areaId).requestFocus();
                                                return;
                                            }
                                            if (!upperCase3.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}") && !upperCase3.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                                                AddLead.this.textFields.get(filterParams2.areaId).setError("Invalid Gst or Aadhar number address");
                                                AddLead.this.textFields.get(filterParams2.areaId).requestFocus();
                                                return;
                                            }
                                        }
                                    }

                                    // All checks passed; requests the code, with 30000 passed on
                                    // as the resend time.
                                    AddLead.sendVerifyOtp(AddLead.this, 30000);
                                }
                            });
                            // Requests the form definition for this user and company from
                            // "CRM_lead/get_parameters"; FormFieldsCallback receives the reply.
                            final String companyName = SwitchCallback.appendPair(new StringBuilder().append(this.apiConfig.baseUrl), this.apiConfig.apiPath, "CRM_lead/get_parameters");
                            final HashMap<String, String> params = new HashMap<>();
                            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                            params.put("company_code", CompanyCodeProvider.getCompanyCode());
                            ApiClient.request(this, companyName, params, true, "AddLead", "CRM_lead/get_parameters", new FormFieldsCallback(this));
                            // Returns so that the missing-view exception below is reached only
                            // when a lookup failed.
                            return;
                        }
                    }
                }
            }
        }
        // The id is turned into its resource name so the message names the view, not a bare
        // number.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
