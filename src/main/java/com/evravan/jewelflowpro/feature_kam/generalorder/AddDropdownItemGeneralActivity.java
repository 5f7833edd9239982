/*
 * Builds an input form at runtime from a list of field descriptions fetched from the server; the
 * form adds an option, or edits one when mode is "1". onCreate reads the mode and ids from intent
 * extras, sets the toolbar title, and sends a fetch request that is handed a
 * GeneralFieldsLoadCallback built on this activity. The static buildForm walks fields in order,
 * picks a widget from each field's priceTo value, and appends it to formContainer. Most inputs are
 * also stored in maps keyed by the field's areaId, and fieldTags records widget tags by type and
 * position, so other code can find each input by field. buildForm needs setContentView to have run
 * and fields to be filled, and it finishes by wiring the submit button to submitListener().
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import checks.Preconditions;

import app.base.BaseActivity;
import app.kam.listeners.AddItemClickListener;
import app.kam.listeners.CountryCodeChangeListener;
import app.kam.listeners.GeneralFieldsLoadCallback;
import app.kam.listeners.GeneralOrderSubmitListener;
import app.kam.listeners.NoOpSelectionListener;
import app.kam.listeners.PasswordVisibilityToggle;
import app.kam.listeners.RemoveItemListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import server.config.ApiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AddDropdownItemGeneralActivity extends BaseActivity {

    /**
     * Intent extras replace these defaults in onCreate. A mode of "1" selects edit behaviour
     * throughout: the toolbar title, the extra request parameters, and the "UPDATE" label on the
     * submit button.
     */
    public String mode = "0", fieldId = "0", optionId = "0";
    public ApiConfig serverConfig;
    public LinearLayout formContainer;
    /**
     * Both maps are keyed by a field's areaId. Telephone, Textfield and TagInput inputs go into
     * textFields, and Password inputs go into passwordFields.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>(), passwordFields = new HashMap<>();
    public TextView headerTextView;
    /**
     * buildForm replaces this map at the start of every build. Its keys are a widget kind plus the
     * loop index, such as "Textfield3" or "Dropdown5".
     */
    public HashMap<String, Object> fieldTags;
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public String selectedCountryCode;
    public CountryCodePicker countryCodePicker;
    /**
     * buildForm renders these field descriptions in list order. An earlier field can therefore
     * affect a later one, for example through the dropdownButtons lookup in the Textfield branch.
     */
    public final ArrayList<FilterParams> fields = new ArrayList<>();
    /**
     * This HTML fragment is appended to a label and rendered with Html.fromHtml, which adds a red
     * asterisk after the text of a required field.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Holds the button-style pickers for Dropdown fields, keyed by areaId. buildForm never clears
     * this map, so each rebuild overwrites entries that have the same areaId.
     */
    public final HashMap<String, OptionPicker> dropdownButtons = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, TextView> datePickerViews = new HashMap<>();
    /**
     * A single list that every TagInput field's adapter shares. buildForm clears it before each
     * rebuild.
     */
    public final ArrayList<String> tagValues = new ArrayList<>();
    public final HashMap<String, EditTextSpinnerPair> valueModels = new HashMap<>();
    public final HashMap<String, EditTextRange> detailModels = new HashMap<>();
    public final HashMap<String, SpinnerRange> secondaryModels = new HashMap<>();
    public final HashMap<String, TextView> hintViews = new HashMap<>();
    public final int floatingLabelSize = 37;
    public ArrayList<String> selectedValues, choices;

    /**
     * The method is static and works only on the activity passed in. It removes every view first,
     * so calling it again replaces the form rather than appending a second copy. It resets
     * fieldTags and tagValues, while the other maps keep their old entries until the same areaId
     * overwrites them.
     */
    public static void buildForm(AddDropdownItemGeneralActivity activity) {
        activity.formContainer.removeAllViews();
        activity.fieldTags = new HashMap<>();
        activity.tagValues.clear();
        // The index is part of every widget tag. For example, areaId "phone" at position 2
        // produces the tag "phone2".
        for (int index = 0; index < activity.fields.size(); ++index) {
            FilterParams field = activity.fields.get(index);
            MaterialEditText control;
            LinearLayout block;
            // The case-insensitive value of priceTo selects the widget type. Because it is
            // dereferenced directly, every field must have a non-null priceTo.
            if (field.priceTo.equalsIgnoreCase("Telephone")) {
                block = new LinearLayout(activity);
                // Gravity 16 is CENTER_VERTICAL and orientation 0 is HORIZONTAL. The row therefore
                // lays out the picker, the dial-code text and the number input side by side.
                block.setGravity(16);
                block.setOrientation(0);
                TextView hint = new TextView(activity);
                hint.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                hint.setTextColor(Color.BLACK);
                hint.setPadding(0, 6, 0, 0);
                hint.setTextSize(18);
                hint.setVisibility(View.GONE);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                ViewGroup viewGroup = null;
                // Inflating with a null parent and attachToRoot false returns a detached view
                // hierarchy. The picker is taken out of that hierarchy, and this field then holds
                // it.
                activity.countryCodePicker = (CountryCodePicker) layoutInflater.inflate(R.layout.kam_custom_ccp2, viewGroup, false).findViewById(R.id.ccp);
                activity.countryCodePicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams pickerLayoutParams = new LinearLayout.LayoutParams(-2,-2);
                // dpToPx is called statically. The cached UiHelper instance is only created here
                // and then checked for null.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                pickerLayoutParams.topMargin = UiHelper.dpToPx(activity, 4);
                activity.countryCodePicker.setLayoutParams(pickerLayoutParams);
                // The initial country comes from the "country_name_shortcode" app setting. A
                // stored phone value below can override it.
                String countryCode = AppConfig.getInstance().settings.get("country_name_shortcode");
                activity.countryCodePicker.setCountryForNameCode(countryCode);
                activity.countryCodePicker.setContentColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.countryCodePicker.getSelectedCountryNameCode();
                // Enables the picker and every view nested inside it, using the recursive helper
                // defined further down.
                activity.setViewTreeEnabled(activity.countryCodePicker);
                activity.countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(activity,hint));
                activity.countryCodePicker.setFlagSize(40);
                // Both the hint and selectedCountryCode start as "+" plus the picker's dial code,
                // for example "+44".
                hint.setText("+" + activity.countryCodePicker.getSelectedCountryCode());
                activity.selectedCountryCode=("+" + activity.countryCodePicker.getSelectedCountryCode());
                control = new MaterialEditText(activity);
                // A width of 0 with weight 8 makes the number input take the row width that the
                // picker and the hint leave over.
                LinearLayout.LayoutParams controlLayoutParams = new LinearLayout.LayoutParams(0, -2, 8);
                controlLayoutParams.setMargins(10,0,0,0);
                control.setLayoutParams(controlLayoutParams);
                control.setTextSize(16);
                control.setFloatingLabelPadding(10, 0, 15);
                control.setHint(field.cityId);
                control.setTag(field.areaId + index + "");
                control.setFloatingLabelText(field.cityId);
                control.setFloatingLabel(1);
                // A stored value is split on "-". For example, "44-7700900123" gives "44" for the
                // hint, the picker and selectedCountryCode (no "+" is added here), and
                // "7700900123" for the input text. The first part must parse as an integer.
                if (field.tagList != null && field.tagList.size() > 0){
                    String[] tt = field.tagList.get(0).split("-");
                    hint.setText(tt[0]);
                    control.setText(tt[1]);
                    activity.countryCodePicker.setCountryForPhoneCode(Integer.parseInt(tt[0]));
                    activity.selectedCountryCode=(tt[0]);
                }
                control.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setFloatingLabelTextSize(activity.floatingLabelSize);
                control.setInputType(InputType.TYPE_CLASS_NUMBER);
                control.setTypeface(activity.headerTextView.getTypeface());
                control.setAccentTypeface(activity.headerTextView.getTypeface());
                control.setSingleLine();
                // Each Telephone field overwrites countryCodePicker and selectedCountryCode, so
                // only the last Telephone field in the list stays reachable through them.
                activity.fieldTags.put("Textfield" + index, control.getTag());
                activity.textFields.put(field.areaId, control);
                block.addView(activity.countryCodePicker);
                block.addView(hint);
                block.addView(control);
                activity.formContainer.addView(block);
                // The continue skips the type checks below for this field.
                continue;
            }

            TextView label;
            if (field.priceTo.equalsIgnoreCase("Password")) {
                block = new LinearLayout(activity);
                // The weights 8.5 and 1.5 add up to this weight sum of 10, which splits the row
                // between the input and the "show" toggle.
                block.setWeightSum(10.0F);
                block.setGravity(16);
                block.setOrientation(0);
                MaterialEditText passwordInput = new MaterialEditText(activity);
                LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(0, -2, 8.5F);
                passwordInput.setLayoutParams(passwordLayoutParams);
                passwordInput.setTextSize(16.0F);
                passwordInput.setFloatingLabelPadding(10, 0, 15);
                passwordInput.setTag(field.areaId + index + "");
                passwordInput.setFloatingLabelText(field.cityId);
                passwordInput.setFloatingLabel(1);
                passwordInput.setFloatingLabelTextSize(activity.floatingLabelSize);
                passwordInput.setTypeface(activity.headerTextView.getTypeface());
                passwordInput.setAccentTypeface(activity.headerTextView.getTypeface());
                passwordInput.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordInput.setSingleLine();
                activity.fieldTags.put("Textfield" + index, passwordInput.getTag());
                // The "register_password_style" setting must be present, because its value is
                // compared without a null check. The value "mpin" switches the field to a numeric
                // PIN.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    // In PIN style the hint depends only on whether areaId contains "confirm", and
                    // the server-supplied label in cityId is not used.
                    if (field.areaId.contains("confirm")) {
                        passwordInput.setHint("confirm M-PIN");
                    } else
                        passwordInput.setHint("M-PIN");
                    // The length filter limits a PIN to 4 characters.
                    passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    passwordInput.setHint(field.cityId);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordInput.setTypeface(activity.headerTextView.getTypeface());
                activity.passwordFields.put(field.areaId, passwordInput);
                TextView passwordToggle = new TextView(activity);
                LinearLayout.LayoutParams passwordToggleLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.5F);
                passwordToggle.setLayoutParams(passwordToggleLayoutParams);
                passwordToggle.setText("show");
                passwordToggle.setTextAppearance(activity, R.style.FDLabel);
                passwordToggle.setGravity(17);
                passwordToggle.setTextColor(ContextCompat.getColor(activity, 2131100641));
                // The toggle listener is given both the "show" label and the password input it
                // belongs to.
                passwordToggle.setOnClickListener(new PasswordVisibilityToggle(activity, passwordToggle, passwordInput));
                block.addView(passwordInput);
                block.addView(passwordToggle);

                activity.formContainer.addView(block);
            } else if (field.priceTo.equalsIgnoreCase("Textfield")) {
                label = new TextView(activity);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                label.setLayoutParams(params);
                // A priceFrom of "1" marks the field as required. The same check adds the red
                // marker in the TextArea, TagInput and button-picker branches.
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    label.setText(Html.fromHtml(field.cityId + activity.requiredMarker));
                } else {
                    label.setText(field.cityId);
                }

                label.setTextSize(14);
                label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                label.setAlpha((float) 0.8);

                activity.formContainer.addView(label);
                activity.labelViews.put(field.areaId, label);
                control = new MaterialEditText(activity);
                control.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                control.setTextSize(16);
                control.setFloatingLabelText(field.cityId);
                control.setFloatingLabelPadding(10, 0, 0);
                control.setFloatingLabel(0);
                control.setFloatingLabelTextSize(activity.floatingLabelSize);
                control.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                control.setAccentTypeface(activity.headerTextView.getTypeface());
                control.setTypeface(activity.headerTextView.getTypeface());
                control.setSingleLine();
                // Text is prefilled in two steps. sortCode is applied first, and then the first
                // tagList entry replaces it if one exists. For example, sortCode "A" with tagList
                // ["B"] leaves "B".
                if (field.sortCode != null && !field.sortCode.isEmpty()) {
                    control.setText(field.sortCode);
                }
                // A keyword of "number" or "mobile_number" selects a numeric keyboard. Any other
                // keyword, or a null one, gets plain text input.
                if (field.keyword != null && (field.keyword.equalsIgnoreCase("number") || field.keyword.equalsIgnoreCase("mobile_number"))) {
                    control.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    control.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                control.setTag(field.areaId + index + "");
                if (field.tagList != null && field.tagList.size() > 0) {
                    control.setText(field.tagList.get(0));
                }
                // A Textfield can depend on a picker. Here location names the picker field's
                // areaId and state is the picker value that shows this field. For example,
                // location "pay_mode" with state "Cheque" hides the field while the picker shows
                // "Cash". On a first build, only pickers from earlier fields are in
                // dropdownButtons.
                if (field.location != null && !field.location.isEmpty()) {
                    if (field.state != null && !field.state.isEmpty()) {
                        if (activity.dropdownButtons.containsKey(field.location)) {
                            // getSelectedText is compared without a null check, so the picker
                            // must always report a selection here.
                            String selection = activity.dropdownButtons.get(field.location).getSelectedText();
                            if (!selection.equalsIgnoreCase(field.state)) {
                                control.setVisibility(View.GONE);
                                // Besides being hidden, the field description itself is changed:
                                // hasImage becomes false and priceFrom becomes "0". Those changed
                                // values stay in fields and carry into any later rebuild.
                                field.hasImage = false;
                                field.priceFrom = "0";
                            }
                        }
                    }
                }
                // Unlike the other branches, this entry stores the edit view itself rather than
                // its tag string.
                activity.fieldTags.put("Textfield" + index, control);
                activity.textFields.put(field.areaId, control);
                activity.formContainer.addView(control);
            } else if (!field.priceTo.equalsIgnoreCase("Dropdown")) {
                if (field.priceTo.equalsIgnoreCase("TextArea")) {
                    label = new TextView(activity);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    label.setLayoutParams(params);
                    if (field.priceFrom.equalsIgnoreCase("1")) {
                        label.setText(Html.fromHtml(field.cityId + activity.requiredMarker));
                    } else {
                        label.setText(field.cityId);
                    }

                    label.setTextSize(14);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha((float) 0.8);
                    activity.formContainer.addView(label);
                    activity.labelViews.put(field.areaId, label);
                    control = new MaterialEditText(activity);
                    control.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // A minimum height of 90dp gives the text area room for several lines.
                    control.setMinHeight(UiHelper.dpToPx(activity, 90));
                    control.setTextSize(16);
                    control.setFloatingLabelText(field.cityId);
                    control.setTag(field.areaId + index + "");
                    control.setFloatingLabel(0);
                    control.setFloatingLabelTextSize(activity.floatingLabelSize);
                    control.setFloatingLabelPadding(10, 0, 0);
                    control.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    control.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    // The underline is hidden because the stroked box set as the background below
                    // draws the border.
                    control.setHideUnderline(true);

                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    Preconditions.checkNotNull(DrawableUtils.instance);
                    int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                    int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    int borderWidth = UiHelper.dpToPx(activity, 2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // The box uses the theme's textfield border and background colours with a 2dp
                    // border width. All sizes go through dpToPx so that they scale with screen
                    // density.
                    Drawable textareaBackground = DrawableUtils.createStrokedBox(activity, borderColor, backgroundColor, borderWidth, UiHelper.dpToPx(activity, 1));
                    control.setBackground(textareaBackground);
                    control.setAccentTypeface(activity.headerTextView.getTypeface());
                    control.setTypeface(activity.headerTextView.getTypeface());
                    control.setGravity(Gravity.START);
                    // Text areas are recorded under a "TextArea" key, not "Textfield", and stored
                    // in their own textAreas map.
                    activity.fieldTags.put("TextArea" + index, control.getTag());
                    activity.textAreas.put(field.areaId, control);
                    activity.formContainer.addView(control);
                } else if (field.priceTo.equalsIgnoreCase("Label")) {
                    label = new TextView(activity);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    label.setLayoutParams(params);
                    // This branch shows a read-only line such as "Karat: 22", so tagList must have
                    // at least one entry. The label is not stored in any map.
                    label.setText(field.cityId + ": " + field.tagList.get(0));
                    label.setTextSize(16);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    activity.formContainer.addView(label);
                } else if (field.priceTo.equalsIgnoreCase("Datepicker")) {
                    label = new TextView(activity);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    label.setText(field.cityId);
                    label.setTextSize(14);
                    label.setLayoutParams(params);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha((float) 0.8);
                    activity.formContainer.addView(label);
                    TextView control2 = new TextView(activity);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // The date box is a fixed 40dp high, the same height as the Spinner in the
                    // Dropdown branch.
                    int controlHeight = UiHelper.dpToPx(activity, 40);
                    ViewGroup.MarginLayoutParams controlParams = new LinearLayout.LayoutParams(-1, controlHeight);
                    controlParams.setMargins(0, 10, 0, 0);
                    control2.setLayoutParams(controlParams);
                    // The box starts with placeholder text such as "Select Delivery Date".
                    control2.setText("Select " + field.cityId);
                    control2.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    control2.setGravity(16);
                    control2.setTextSize(16);
                    // Concatenating areaId with the index already produces a String, for example
                    // "dob3", so the result matches the tags of the other branches.
                    control2.setTag(field.areaId + index);
                    control2.setSingleLine();
                    control2.setBackgroundResource(R.drawable.tagbox_border);
                    control2.setPadding(25, 0, 25, 0);
                    // Date fields are recorded under a "Textfield" key in fieldTags. The click
                    // listener receives this box, and the box is stored in datePickerViews.
                    activity.fieldTags.put("Textfield" + index, control2.getTag());
                    control2.setOnClickListener(new DropdownDatePickerClickListener(activity, control2));
                    activity.datePickerViews.put(field.areaId, control2);
                    activity.formContainer.addView(control2);
                } else if (field.priceTo.equalsIgnoreCase("TagInput")) {
                    label = new TextView(activity);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    label.setLayoutParams(params);
                    if (field.priceFrom.equalsIgnoreCase("1")) {
                        label.setText(Html.fromHtml(field.cityId + activity.requiredMarker));
                    } else {
                        label.setText(field.cityId);
                    }

                    label.setTextSize(14);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha((float) 0.8);
                    activity.formContainer.addView(label);
                    activity.labelViews.put(field.areaId, label);
                    LinearLayout block2 = new LinearLayout(activity);
                    block2.setWeightSum(10.0F);
                    block2.setGravity(16);
                    block2.setOrientation(0);
                    final MaterialEditText tagInput = new MaterialEditText(activity);
                    LinearLayout.LayoutParams tagInputLayoutParams = new LinearLayout.LayoutParams(0, -2, 8.5F);
                    tagInput.setLayoutParams(tagInputLayoutParams);
                    tagInput.setTextSize(16.0F);
                    tagInput.setFloatingLabelPadding(10, 0, 15);
                    tagInput.setTag(field.areaId + index + "");
                    tagInput.setTypeface(activity.headerTextView.getTypeface());
                    tagInput.setAccentTypeface(activity.headerTextView.getTypeface());
                    tagInput.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setHelperColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    tagInput.setSingleLine();
                    tagInput.setTypeface(activity.headerTextView.getTypeface());
                    TextView addTag = new TextView(activity);
                    LinearLayout.LayoutParams addTagLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.5F);
                    addTag.setLayoutParams(addTagLayoutParams);
                    addTag.setText("ADD");
                    addTag.setTextColor(activity.getResources().getColor(R.color.button_primary));
                    addTag.setTextAppearance(activity, R.style.FDLabel);
                    addTag.setGravity(17);
                    block2.addView(tagInput);
                    block2.addView(addTag);
                    // The tag entry box is stored in textFields, but no fieldTags entry is made
                    // for it.
                    activity.textFields.put(field.areaId, tagInput);
                    activity.formContainer.addView(block2);
                    // tagList must be non-null here, because size() is called on it without a
                    // check.
                    int tagCount = field.tagList.size();
                    // All TagInput fields share the one tagValues list, so tags from two such
                    // fields end up in the same adapter list; buildForm empties it before each
                    // rebuild.
                    ArrayList<String> recyclerItems = activity.tagValues;

                    if (tagCount > 0) {
                        // The first tagList entry holds the initial tags separated by commas. For
                        // example, "gold,silver" adds "gold" and "silver" to the shared list.
                        String[] defaultTags = field.tagList.get(0).split(",");
                        recyclerItems.addAll(new ArrayList<>(Arrays.asList(defaultTags)));
                    }

                    RecyclerView mFiltersRecyclerView = new RecyclerView(activity, null);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
                    mFiltersRecyclerView.setLayoutParams(layoutParams);
                    // The margin is set after the params are attached to the view. It still takes
                    // effect because it changes the same LayoutParams object the view holds.
                    layoutParams.setMargins(0, 0, 0, 500);
                    // A grid with a span count of 1 and orientation 0 (HORIZONTAL) lays the tags
                    // out as a single row that scrolls sideways.
                    GridLayoutManager filterViewRecyclerLayoutManager = new GridLayoutManager(mFiltersRecyclerView.getContext(), 1);
                    filterViewRecyclerLayoutManager.setOrientation(0);
                    mFiltersRecyclerView.setLayoutManager(filterViewRecyclerLayoutManager);
                    ItemAdapter adapter = new ItemAdapter(recyclerItems);
                    mFiltersRecyclerView.setAdapter(adapter);
                    activity.formContainer.addView(mFiltersRecyclerView);
                    // The ADD listener and the remove listener both work through the same adapter,
                    // which wraps the shared tagValues list.
                    addTag.setOnClickListener(new AddItemClickListener(activity, tagInput, adapter));
                    adapter.listener = new RemoveItemListener(activity, adapter);
                }
            } else {
                String defaultSelection = "";
                // The "catalogue_selection_based_on" setting must be present. Any value other than
                // "button" or "buttonflow" produces a Spinner, and either of those two values
                // produces a row of option buttons.
                if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    label = new TextView(activity);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    label.setTextSize(14f);
                    label.setTextAppearance(activity, 2132018470);
                    label.setText(field.cityId);
                    label.setLayoutParams(params);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha((float) 0.8);
                    activity.formContainer.addView(label);
                    Spinner spinner = new Spinner(activity);
                    // The Spinner lists the tagList entries in order and starts at the first
                    // entry. This branch adds no required marker to the label.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, field.tagList);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    int height = UiHelper.dpToPx(activity, 40);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(-1, height);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    spinner.setLayoutParams(spinnerLayoutParams);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    Preconditions.checkNotNull(DrawableUtils.instance);
                    Drawable spinnerBackground = DrawableUtils.createImageBadge(activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("order_placed_title_fg_color"), ThemeColors.getColor("order_placed_title_fg_color"));
                    spinner.setBackground(spinnerBackground);
                    spinner.setAdapter(adapter);
                    spinner.setTag(field.areaId + index + "");
                    // The Spinner is recorded twice: its tag under "Dropdown" plus the index in
                    // fieldTags, and the view itself under areaId in spinners.
                    activity.fieldTags.put("Dropdown" + index, spinner.getTag());
                    activity.spinners.put(field.areaId, spinner);
                    activity.formContainer.addView(spinner);
                } else {
                    label = new TextView(activity);
                    label.setText(field.cityId);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha((float) 0.8);
                    label.setPadding(0, 20, 0, 15);
                    if (field.priceFrom.equalsIgnoreCase("1")) {
                        label.setText(Html.fromHtml(field.cityId + activity.requiredMarker));
                    } else {
                        label.setText(field.cityId);
                    }
                    activity.formContainer.addView(label);
                    // The default selection is chosen by priority: sortCode wins, then country,
                    // then the first tagList entry. For example, tagList ["S","M","L"], country
                    // "M" and an empty sortCode select "M".
                    if (field.tagList != null && field.tagList.size() > 0) {
                        defaultSelection = field.tagList.get(0);
                    }

                    if (field.country != null && !field.country.isEmpty()) {
                        defaultSelection = field.country;
                    }

                    if (field.sortCode != null && !field.sortCode.isEmpty()) {
                        defaultSelection = field.sortCode;
                    }

                    OptionPicker picker = OptionPicker.create(activity);
                    picker.itemHeight=(-200);
                    picker.layoutType=(36665);
                    picker.layoutStyle=(36662);
                    picker.setItems((field.tagList));
                    picker.textMatchMode = true;
                    picker.selectedText = (defaultSelection);
                    picker.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    picker.itemClickListener = new NoOpSelectionListener();
                    // Only the built RecyclerView is added to the layout. The picker object is
                    // kept in dropdownButtons, and its getSelectedText is what the Textfield
                    // branch compares against.
                    activity.formContainer.addView(picker.buildRecyclerView());
                    activity.dropdownButtons.put((field.areaId), picker);
                }
            }
        }

        // The submit button comes from the inflated layout, not from fields, so it is styled and
        // wired once after the loop.
        Button submitButton = (Button) activity.findViewById(R.id.btnSubmit);
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setBackgroundResource(R.drawable.button_click_selector);
        // SRC_IN tints the selector background with the theme's primary button colour.
        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        if (activity.mode.equalsIgnoreCase("1")){
            submitButton.setText("UPDATE");
        }
        // submitListener() is called on the instance, so a subclass that overrides it supplies the
        // listener.
        submitButton.setOnClickListener(activity.submitListener());
    }

    /**
     * The submit button's listener; the category twin AddDropdownItemActivity posts through its own.
     */
    public View.OnClickListener submitListener() {
        // A new listener holding this activity is created on each call.
        return new GeneralOrderSubmitListener(this);
    }

    /**
     * Prefix of the intent extras read in onCreate ("mode", "field.id", "option.id").
     */
    public String extraPrefix() {
        // Extra keys are this prefix plus a suffix, for example the prefix followed by "mode". Any
        // intent that starts this screen has to use the same keys.
        return "com.evravan.jewelflowpro.feature_kam.generalorder.";
    }

    /**
     * Table whose option is fetched in edit mode.
     */
    public String optionTable() {
        // This value is sent as the "table" request parameter, and only when mode is "1".
        return "kam_general_fields";
    }

    // Helper method to recursively enable all child views
    public final void setViewTreeEnabled(View view) {
        // The view is enabled before its children. Recursion stops at any view that is not a
        // ViewGroup.
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewTreeEnabled(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must run first so that findViewById can find the title, the form
        // container and, later, btnSubmit. buildForm copies headerTextView's typeface, so that
        // view must be found before any build.
        setContentView(R.layout.kam_activity_add_dropdown_item_general);
        this.serverConfig = new ApiConfig(this);
        this.headerTextView = (TextView) findViewById(R.id.txt_title);
        this.formContainer = (LinearLayout) findViewById(R.id.formContainer);

        // Both extras are read as strings. Only an exact (case-insensitive) "1" for mode selects
        // edit mode.
        if (getIntent() != null) {
            mode = getIntent().getStringExtra(extraPrefix() + "mode");
            fieldId = getIntent().getStringExtra(extraPrefix() + "field.id");
        }

        if (mode.equalsIgnoreCase("1")) {
            (new ToolbarHelper()).setup(this, null, "Edit Option");
        } else
            (new ToolbarHelper()).setup(this, null, "Add Option");

        HashMap<String, String> params = new HashMap<>();
        // Every request sends the company code. Edit mode adds the parameters below.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        if (mode.equalsIgnoreCase("1")) {
            // optionId is read only in edit mode. In add mode it keeps its default of "0".
            optionId = getIntent().getStringExtra(extraPrefix() + "option.id");
            params.put("mode", "edit");
            params.put("table", optionTable());
            params.put("option_id", optionId);
        }

        // The URL is built from the server config's base and API paths, the
        // "append_kam_path_folder" setting, and the endpoint name. The response is handled by a
        // GeneralFieldsLoadCallback built on this activity.
        ApiClient.request(this,serverConfig.baseUrl + serverConfig.apiPath + AppConfig.getInstance().settings.get("append_kam_path_folder")+"/fetch_fields_kam2_fields_dropdown", params, true, "AddDropdownItemActivity",
                "fetch_fields_kam2_fields_dropdown", new GeneralFieldsLoadCallback(this));
    }
}
