/*
 * Turns a server-supplied list of field definitions into an editable form and wires its submit
 * button. onCreate binds the layout and reads the mode extra. It then titles the toolbar and posts
 * company_code, plus edit parameters when editing, to the fields endpoint, handing the reply to
 * the callback from fieldsCallback. buildFormFields walks fieldModels in order and picks a widget
 * for each entry from its priceTo type. It files every widget, keyed by areaId, in the per-type
 * maps the activity shares with its listeners. Protected-style hooks (inflateCountryPicker,
 * submitButtonId, submitListener, addTitle, putFieldParams, fieldsEndpoint, fieldsCallback) are
 * the only points a subclass can change, because onCreate is final.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.base.BaseActivity;
import app.account.callbacks.SwitchTask;
import app.compat.ContextCompatHelper;
import app.async.FormValueWriter;
import app.kam.listeners.AddCategoryItemListener;
import app.kam.listeners.CategoryItemRemoveListener;
import app.kam.listeners.ChoiceSelectedListener;
import app.kam.listeners.CountryCodeChangeListener2;
import app.kam.listeners.GeneralOrderFieldsCallback;
import app.kam.listeners.GeneralOrderSubmitListener2;
import app.kam.listeners.PasswordVisibilityToggleListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddGeneralOrderFieldsActivity extends BaseActivity {

    /**
     * Parent of every generated row. It is looked up in bindViews and emptied at the start of each
     * buildFormFields call, so a rebuild replaces the form rather than appending to it.
     */
    public LinearLayout fieldsContainer;
    public ArrayList<String> stringValues;
    /**
     * Recreated on every build. It maps keys made from the loop index and a widget type to view
     * tags, except in the Textfield branch, which stores the EditText itself.
     */
    public HashMap<String, Object> fieldTags;
    /**
     * Reassigned by inflateCountryPicker whenever a Telephone row is built, then configured and
     * placed into that row by buildFormFields.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * Set first to "+" followed by the picker's code. When a prefilled value exists, it is
     * overwritten with the bare code part of that value, which carries no "+".
     */
    public String phoneCode;
    /**
     * Its typeface is copied onto the generated edit texts, so bindViews must have set it before
     * buildFormFields runs.
     */
    public TextView titleTextView;

    /**
     * Supplies baseUrl and basePath for the fields request built in onCreate.
     */
    public ApiConfig urlHelper;
    /**
     * Holds Telephone, Textfield and TagInput inputs keyed by areaId. A later field with the same
     * areaId replaces the earlier entry, and entries are not removed when the form is rebuilt.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> passwordFields = new HashMap<>();
    /**
     * Filled only when dropdowns are shown as spinners, that is, when the
     * catalogue_selection_based_on setting is neither "button" nor "buttonflow".
     */
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    /**
     * Field definitions in display order. Each entry's position becomes part of its widget tag and
     * its fieldTags key.
     */
    public final ArrayList<FilterParams> fieldModels = new ArrayList<>();
    /**
     * Labels of Textfield, TextArea and TagInput fields, keyed by areaId, so other code can reach
     * a label by the field's key.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();

    /**
     * Button-style dropdown pickers keyed by areaId. The Textfield branch looks here to decide
     * visibility, so a controlling dropdown only counts if it was built earlier in the loop or
     * left over from an earlier build.
     */
    public final HashMap<String, OptionPicker> pickers = new HashMap<>();
    /**
     * HTML fragment appended to labels of required fields (priceFrom "1") through
     * FormValueWriter.setRequiredLabel.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    public final int labelTextSize = 37;  // Set the desired label text size
    /**
     * mode "1" selects edit behaviour: the "Edit Field" toolbar title, the "UPDATE" submit text
     * and the edit request parameters. Any other value is treated as add mode. editId stays "0"
     * unless putFieldParams reads it in edit mode.
     */
    public String mode = "0", editId = "0";
    /**
     * One list for every TagInput field. buildFormFields adds the comma-split defaults to it, and
     * the same instance is given to the ItemAdapter that displays the tags.
     */
    public final ArrayList<String> tagValues = new ArrayList<>();
    public final HashMap<String, EditTextSpinnerPair> customFields = new HashMap<>();


    public final HashMap<String, EditTextRange> optionGroups = new HashMap<>();


    public final HashMap<String, SpinnerRange> groupModels = new HashMap<>();


    public final HashMap<String, TextView> placeholderViews = new HashMap<>();

    public ArrayList<String> selectedValues;

    /**
     * Enables the view, then recurses depth-first into every child, so nested children of a group
     * end up enabled too. It only enables and never disables anything.
     */
    public final void setViewTreeEnabled(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds the whole form from activity.fieldModels by dispatching on each entry's priceTo,
     * compared case-insensitively. Entries whose type matches no branch produce no view. The
     * per-type maps are not cleared here, so rebuilding overwrites entries by areaId but keeps
     * keys that vanished. After the loop it styles the submit button and attaches the listener
     * from the activity's submitListener hook.
     */
    public static void buildFormFields(final AddGeneralOrderFieldsActivity activity) {
        // Clearing the container and resetting fieldTags first keeps a second call from stacking
        // duplicate rows.
        activity.fieldsContainer.removeAllViews();
        activity.fieldTags = new HashMap<>();

        // The index i is folded into widget tags and fieldTags keys, so two entries sharing an
        // areaId still get distinct tags.
        for (int i = 0; i < activity.fieldModels.size(); i++) {
            final FilterParams item = activity.fieldModels.get(i);

            // Telephone: a horizontal row holding the country picker, a hidden code label and a
            // weighted number field.
            if (item.priceTo.equalsIgnoreCase("Telephone")) {
                LinearLayout phoneLayout = new LinearLayout(activity);
                phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
                phoneLayout.setOrientation(LinearLayout.HORIZONTAL);

                final TextView countryCodeTextView = new TextView(activity);
                LinearLayout.LayoutParams labelParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                countryCodeTextView.setLayoutParams(labelParams);
                countryCodeTextView.setTextColor(Color.BLACK);
                countryCodeTextView.setPadding(0, 6, 0, 0);
                countryCodeTextView.setTextSize(18);
                // The code label keeps receiving text and is passed to the change listener, but it
                // stays hidden, so the picker itself is what shows the code.
                countryCodeTextView.setVisibility(View.GONE);

                LayoutInflater inflater = activity.getLayoutInflater();
                // Called for its effect of assigning activity.countryCodePicker, which the
                // following lines configure. The returned layout is not what gets added to the
                // row; the picker view is added directly.
                View countryLayout = activity.inflateCountryPicker(inflater);
                activity.countryCodePicker.setPadding(0, 6, 0, 0);

                LinearLayout.LayoutParams pickerParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Makes sure the shared UiHelper instance exists before the static dpToPx call.
                // The same guard recurs before later dpToPx calls in this method.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                pickerParams.topMargin = UiHelper.dpToPx(activity, 4);
                activity.countryCodePicker.setLayoutParams(pickerParams);

                // Starts the picker on the country named by the country_name_shortcode setting,
                // before any prefilled value can override it.
                activity.countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                activity.countryCodePicker.setContentColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.countryCodePicker.getSelectedCountryNameCode();
                // Enables the picker and all its children so each part of it responds to touches.
                activity.setViewTreeEnabled(activity.countryCodePicker);

                activity.countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener2(activity, countryCodeTextView));
                activity.countryCodePicker.setFlagSize(40);

                // Seeds the hidden label from the picker's current code; for example, a selected
                // code of 44 gives "+44".
                countryCodeTextView.setText(
                        "+" + String.valueOf(activity.countryCodePicker.getSelectedCountryCode()));
                String telephonePrefix = "+";
                activity.phoneCode =
                        MapUtils.appendCountryCode(activity.countryCodePicker,
                        new StringBuilder(telephonePrefix));

                final MaterialEditText phoneEditText = new MaterialEditText(activity);
                LinearLayout.LayoutParams editTextParams =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.0f);
                editTextParams.setMargins(10, 0, 0, 0);
                phoneEditText.setLayoutParams(editTextParams);
                phoneEditText.setTextSize(16.0f);
                phoneEditText.setFloatingLabelPadding(10, 0, 15);
                phoneEditText.setHint(item.cityId);

                // Tags the field using areaId, the index i and an empty suffix, the same call the
                // Password, Textfield, TextArea and TagInput branches make.
                FormValueWriter.setFieldTag(new StringBuilder(), item.areaId, i, "", phoneEditText);
                phoneEditText.setFloatingLabelText(item.cityId);
                phoneEditText.setFloatingLabel(1);

                // A prefilled value must look like "code-number", so "91-9876543210" sets the
                // label to "91" and the field to "9876543210". It also moves the picker to code 91
                // and sets phoneCode to "91". A value with no hyphen leaves parts with one
                // element, and a non-numeric code makes parseInt throw.
                ArrayList<String> tagList = item.tagList;
                if (tagList != null && tagList.size() > 0) {
                    String phoneCode = item.tagList.get(0);
                    String[] parts = phoneCode.split("-");
                    countryCodeTextView.setText(parts[0]);
                    phoneEditText.setText(parts[1]);
                    activity.countryCodePicker.setCountryForPhoneCode(Integer.parseInt(parts[0]));
                    activity.phoneCode = parts[0];
                }

                phoneEditText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                phoneEditText.setFloatingLabelTextSize(activity.labelTextSize);
                // Numeric keyboard only; the country code lives in the picker, not in this field.
                phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                phoneEditText.setTypeface(activity.titleTextView.getTypeface());
                phoneEditText.setAccentTypeface(activity.titleTextView.getTypeface());
                phoneEditText.setSingleLine();
                // Telephone shares the "Textfield" key scheme with plain text fields.
                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), phoneEditText.getTag());

                activity.textFields.put(item.areaId, phoneEditText);

                phoneLayout.addView(activity.countryCodePicker);
                phoneLayout.addView(countryCodeTextView);
                phoneLayout.addView(phoneEditText);
                activity.fieldsContainer.addView(phoneLayout);

            } else if (item.priceTo.equalsIgnoreCase("Password")) {
                LinearLayout passwordLayout = new LinearLayout(activity);
                passwordLayout.setWeightSum(10.0f);  // Distribute width evenly
                passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
                passwordLayout.setOrientation(LinearLayout.HORIZONTAL);

                final MaterialEditText passwordEditText = new MaterialEditText(activity);

                SwitchCallback.applyLayoutAndTextSize(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.5f, passwordEditText, 16.0f);
                passwordEditText.setFloatingLabelPadding(10, 0, 15);
                FormValueWriter.setFieldTag(new StringBuilder(), item.areaId, i, "", passwordEditText);
                passwordEditText.setFloatingLabelText(item.cityId);
                passwordEditText.setFloatingLabel(1);
                passwordEditText.setFloatingLabelTextSize(activity.labelTextSize);
                passwordEditText.setTypeface(activity.titleTextView.getTypeface());
                passwordEditText.setAccentTypeface(activity.titleTextView.getTypeface());

                passwordEditText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setSingleLine();
                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), passwordEditText.getTag());
                // In M-PIN style the field is capped at 4 characters and uses a numeric password
                // keyboard. The hint depends on whether areaId contains the lowercase text
                // "confirm": "confirm_pin" gets "confirm M-PIN", while "Confirm_pin" does not.
                // Otherwise the label is the hint and input is a text password.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    if (item.areaId.contains("confirm")) {
                        passwordEditText.setHint("confirm M-PIN");
                    } else {
                        passwordEditText.setHint("M-PIN");
                    }
                    InputFilter[] inputFilterArr = new InputFilter[1];
                    inputFilterArr[0] = new InputFilter.LengthFilter(4);
                    passwordEditText.setFilters(inputFilterArr);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    passwordEditText.setHint(item.cityId);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEditText.setTypeface(activity.titleTextView.getTypeface());
                // Password inputs are kept apart from textFields, in their own map keyed by
                // areaId.
                activity.passwordFields.put(item.areaId, passwordEditText);

                TextView showPasswordTextView = new TextView(activity);
                LinearLayout.LayoutParams tvParams =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                showPasswordTextView.setLayoutParams(tvParams);
                showPasswordTextView.setText("show");
                showPasswordTextView.setTextAppearance(activity, 2132018461);
                showPasswordTextView.setGravity(Gravity.CENTER);
                int colorPrimary = ContextCompatHelper.getColor(activity, 2131100641);
                showPasswordTextView.setTextColor(colorPrimary);
                // The toggle listener gets both the "show" label and the field, so it can switch
                // the field's visibility and relabel itself.
                showPasswordTextView.setOnClickListener(new PasswordVisibilityToggleListener(activity, showPasswordTextView, passwordEditText));

                passwordLayout.addView(passwordEditText);
                passwordLayout.addView(showPasswordTextView);
                activity.fieldsContainer.addView(passwordLayout);

            } else if (item.priceTo.equalsIgnoreCase("Textfield")) {
                TextView itemNameTextView = new TextView(activity);
                LinearLayout.LayoutParams paramsTV =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsTV.setMargins(0, 20, 0, 0);
                itemNameTextView.setLayoutParams(paramsTV);
                // priceFrom "1" marks a required field and adds the red marker to the label; any
                // other value gives a plain label.
                if (item.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, itemNameTextView);
                } else {
                    itemNameTextView.setText(item.cityId);
                }

                FormValueWriter.applyTitleStyle(itemNameTextView, 14.0f, "order_placed_title_fg_color", 0.8f);
                activity.fieldsContainer.addView(itemNameTextView);
                activity.labelViews.put(item.areaId, itemNameTextView);
                final MaterialEditText editText2 = new MaterialEditText(activity);
                LinearLayout.LayoutParams stringValueParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                editText2.setLayoutParams(stringValueParams);
                editText2.setTextSize(16.0f);
                editText2.setFloatingLabelText(item.cityId);
                editText2.setFloatingLabelPadding(10, 0, 0);
                editText2.setFloatingLabel(0);
                editText2.setFloatingLabelTextSize(activity.labelTextSize);
                editText2.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText2.setAccentTypeface(activity.titleTextView.getTypeface());
                editText2.setTypeface(activity.titleTextView.getTypeface());
                editText2.setSingleLine();

                // sortCode prefills the field, but a non-empty tagList is applied afterwards and
                // wins. With sortCode "A" and tagList ["B"], the field shows "B".
                if (item.sortCode != null && !item.sortCode.isEmpty()) {
                    editText2.setText(item.sortCode);
                }

                // Numeric input only when keyword is "number" or "mobile_number", ignoring case. A
                // null or any other keyword gives plain text input.
                if (item.keyword == null || !(item.keyword.equalsIgnoreCase("number") || item.keyword.equalsIgnoreCase("mobile_number"))) {
                    editText2.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                FormValueWriter.setFieldTag(new StringBuilder(), item.areaId, i, "", editText2);

                ArrayList<String> tagList2 = item.tagList;
                if (tagList2 != null && tagList2.size() > 0) {
                    String defaultValue = item.tagList.get(0);
                    editText2.setText(defaultValue);
                }
                // Conditional field. When location and state are both non-empty and a picker keyed
                // by location is selecting something other than state, the label and input are
                // hidden and the item is made optional. With location "type", state "Gold" and
                // picker "type" showing "Silver", the field is hidden. With no picker under that
                // key, it stays visible. The flags are written into the shared model, so they
                // carry over into later builds.
                if (item.location != null && !item.location.isEmpty() && item.state != null && !item.state.isEmpty()) {
                    if (activity.pickers.containsKey(item.location) && !activity.pickers.get(item.location).getSelectedText().equalsIgnoreCase(item.state)) {
                        editText2.setVisibility(View.GONE);
                        itemNameTextView.setVisibility(View.GONE);
                        item.hasImage = false;
                        item.priceFrom = "0";
                    }
                }

                // Stores the EditText itself, not its tag, under a key built by concatenation.
                activity.fieldTags.put("Textfield" + i, editText2);

                activity.textFields.put(item.areaId, editText2);
                activity.fieldsContainer.addView(editText2);

            } else if (item.priceTo.equalsIgnoreCase("Dropdown")) {
                // The catalogue_selection_based_on setting chooses the widget: "button" or
                // "buttonflow" gives a grid of option buttons, anything else a Spinner.
                if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView labelTextView1 = new TextView(activity);
                    labelTextView1.setText(item.cityId);
                    labelTextView1.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

                    labelTextView1.setAlpha(0.8f);
                    labelTextView1.setPadding(0, 20, 0, 15);

                    if (item.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, labelTextView1);
                    } else {
                        labelTextView1.setText(item.cityId);
                    }

                    activity.fieldsContainer.addView(labelTextView1);

                    // The preselected option follows a precedence: sortCode, then country, then
                    // the first tag. With tagList ["Gold","Silver"], country "Silver" and an empty
                    // sortCode, "Silver" is preselected.
                    String selectedText = "";
                    if (item.tagList != null && item.tagList.size() > 0) {
                        selectedText = item.tagList.get(0);
                    }
                    if (item.country != null && !item.country.isEmpty()) {
                        selectedText = item.country;
                    }
                    if (item.sortCode != null && !item.sortCode.isEmpty()) {
                        selectedText = item.sortCode;
                    }
                    OptionPicker optionPicker = OptionPicker.create(activity);
                    optionPicker.itemHeight = -200;
                    optionPicker.layoutType = 36665;
                    optionPicker.layoutStyle = 36662;
                    optionPicker.setItems(item.tagList);
                    optionPicker.textMatchMode = true;
                    optionPicker.selectedText = selectedText;

                    // Six theme colours for the button states: background, foreground and border,
                    // each in unselected and selected form.
                    optionPicker.setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color")
                    );
                    optionPicker.itemClickListener = new ChoiceSelectedListener();

                    activity.fieldsContainer.addView(optionPicker.buildRecyclerView());
                    // Registered by areaId, so later Textfield entries can compare their state
                    // against this picker's selection.
                    activity.pickers.put(item.areaId, optionPicker);
                    // Skips the spinner path below, which is not wrapped in an else; without it
                    // the dropdown would also get a spinner.
                    continue;
                }

                // Spinner path. Its label is plain text whatever priceFrom says, and the spinner
                // starts on the adapter's default selection.
                TextView labelTextView1 = new TextView(activity);
                LinearLayout.LayoutParams layoutParams15 =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams15.setMargins(0, 20, 0, 0);
                labelTextView1.setTextSize(14.0f);
                labelTextView1.setTextAppearance(activity, 2132018470);
                labelTextView1.setText(item.cityId);
                labelTextView1.setLayoutParams(layoutParams15);
                labelTextView1.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                labelTextView1.setAlpha(0.8f);
                activity.fieldsContainer.addView(labelTextView1);
                final Spinner spinner = new Spinner(activity);
                ArrayList<String> tagList = item.tagList;

                // The adapter reads the item's tagList directly as the option list.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, tagList);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                LinearLayout.LayoutParams spinnerParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 40));
                spinnerParams.setMargins(0, 10, 0, 0);
                spinner.setLayoutParams(spinnerParams);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                // Background drawable built from the login background colour and the title colour.
                Drawable stateDrawable =
                        DrawableUtils.createImageBadge(
                        activity,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("order_placed_title_fg_color"),
                        ThemeColors.getColor("order_placed_title_fg_color")
                );
                spinner.setBackground(stateDrawable);
                spinner.setAdapter(arrayAdapter);
                // The spinner is tagged through SwitchTask instead of FormValueWriter, and its
                // fieldTags key uses the "Dropdown" type.
                SwitchTask.appendAndSetTag(new StringBuilder(), item.areaId, i, "", spinner);
                activity.fieldTags.put(MapUtils.buildKey(i, "Dropdown"), spinner.getTag());
                activity.spinners.put(item.areaId, spinner);
                activity.fieldsContainer.addView(spinner);

            } else if (item.priceTo.equalsIgnoreCase("TextArea")) {
                TextView nameTextView = new TextView(activity);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameParams.setMargins(0, 20, 0, 0);
                nameTextView.setLayoutParams(nameParams);

                // Use setRequiredLabel if priceFrom equals "1"
                if (item.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, nameTextView);
                } else {
                    nameTextView.setText(item.cityId);
                }

                FormValueWriter.applyTitleStyle(nameTextView, 14.0f, "order_placed_title_fg_color", 0.8f);
                activity.fieldsContainer.addView(nameTextView);
                activity.labelViews.put(item.areaId, nameTextView);

                final MaterialEditText editText = new MaterialEditText(activity);
                LinearLayout.LayoutParams editLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(editLayout);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                editText.setMinHeight(UiHelper.dpToPx(activity, 90));
                editText.setTextSize(16.0f);
                editText.setFloatingLabelText(item.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), item.areaId, i, "", editText);
                editText.setFloatingLabel(0);
                editText.setFloatingLabelTextSize(activity.labelTextSize);
                editText.setFloatingLabelPadding(10, 0, 0);
                editText.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setHideUnderline(true);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                int borderColorTA = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int bgColorTA = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                int strokeWidthTA = UiHelper.dpToPx(activity, 2);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                // Bordered box with a 2dp stroke, in the matrix textfield border and background
                // colours, with a further 1dp argument.
                Drawable backgroundDrawableTA =
                        DrawableUtils.createStrokedBox(
                        activity,
                        borderColorTA,
                        bgColorTA,
                        strokeWidthTA,
                        UiHelper.dpToPx(activity, 1)
                );
                editText.setBackground(backgroundDrawableTA);

                editText.setAccentTypeface(activity.titleTextView.getTypeface());
                editText.setTypeface(activity.titleTextView.getTypeface());
                // Keeps text starting from the leading edge rather than centred.
                editText.setGravity(Gravity.START);

                activity.fieldTags.put(MapUtils.buildKey(i, "TextArea"), editText.getTag());
                activity.textAreas.put(item.areaId, editText);
                activity.fieldsContainer.addView(editText);
            } else if (item.priceTo.equalsIgnoreCase("Label")) {
                TextView labelTv = new TextView(activity);
                LinearLayout.LayoutParams labelFVSlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelFVSlayoutParams.setMargins(0, 20, 0, 0);
                labelTv.setLayoutParams(labelFVSlayoutParams);
                ArrayList<String> labelList = item.tagList;
                labelTv.setText(item.cityId + ": " + labelList.get(0));
                labelTv.setTextSize(16.0f);
                labelTv.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.fieldsContainer.addView(labelTv);

            } else if (item.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView labelTv = new TextView(activity);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, 20, 0, 0);
                labelTv.setText(item.cityId);
                labelTv.setTextSize(14.0f);
                labelTv.setLayoutParams(labelParams);
                labelTv.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                labelTv.setAlpha(0.8f);
                activity.fieldsContainer.addView(labelTv);

                TextView textField = new TextView(activity);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                LinearLayout.LayoutParams tfLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 40));
                tfLayoutParams.setMargins(0, 10, 0, 0);
                textField.setLayoutParams(tfLayoutParams);
                textField.setText("Select " + item.cityId);
                textField.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                textField.setGravity(Gravity.CENTER_VERTICAL);
                textField.setTextSize(16.0f);
                // Tagged directly with areaId followed by the index; for example, areaId "dob" at
                // index 3 gives "dob3".
                textField.setTag(item.areaId + i);
                textField.setSingleLine();
                textField.setBackgroundResource(2131231289);
                textField.setPadding(25, 0, 25, 0);
                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), textField.getTag());
                // The listener receives this text view, so the picked date can be written back
                // into it.
                textField.setOnClickListener(new GeneralOrderDatePickerClickListener(activity, textField));
                activity.dateViews.put(item.areaId, textField);
                activity.fieldsContainer.addView(textField);
            } else if (item.priceTo.equalsIgnoreCase("TagInput")) {
                TextView labelTextView = new TextView(activity);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                labelParams.setMargins(0, 20, 0, 0);
                labelTextView.setLayoutParams(labelParams);

                // Use setRequiredLabel if priceFrom equals "1"
                if (item.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(item.cityId);
                }

                FormValueWriter.applyTitleStyle(labelTextView, 14.0f, "order_placed_title_fg_color", 0.8f);
                activity.fieldsContainer.addView(labelTextView);

                activity.labelViews.put(item.areaId, labelTextView);

                LinearLayout linearLayout28 = new LinearLayout(activity);
                linearLayout28.setWeightSum(10.0f);  // Distribute width evenly
                linearLayout28.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout28.setOrientation(LinearLayout.HORIZONTAL);
                // Uses the same 8.5 to 1.5 weighting as the password row, but is stored in
                // textFields, not passwordFields.
                final MaterialEditText passwordEditText2 = new MaterialEditText(activity);

                SwitchCallback.applyLayoutAndTextSize(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.5f, passwordEditText2, 16.0f);
                passwordEditText2.setFloatingLabelPadding(10, 0, 15);
                FormValueWriter.setFieldTag(new StringBuilder(), item.areaId, i, "", passwordEditText2);
                passwordEditText2.setTypeface(activity.titleTextView.getTypeface());
                passwordEditText2.setAccentTypeface(activity.titleTextView.getTypeface());

                // Set color and styling consistently
                passwordEditText2.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText2.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText2.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText2.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText2.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText2.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

                passwordEditText2.setSingleLine();
                passwordEditText2.setTypeface(activity.titleTextView.getTypeface());

                // Create the TextView for "ADD" button
                TextView showPasswordTextView2 = new TextView(activity);
                LinearLayout.LayoutParams showTextViewParams =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                showPasswordTextView2.setLayoutParams(showTextViewParams);
                showPasswordTextView2.setText("ADD");
                int darkGrayColor = activity.getResources().getColor(2131099711);
                showPasswordTextView2.setTextColor(darkGrayColor);
                showPasswordTextView2.setTextAppearance(activity, 2132018461);
                showPasswordTextView2.setGravity(Gravity.CENTER);

                // Add the EditText and ADD button to the layout
                linearLayout28.addView(passwordEditText2);
                linearLayout28.addView(showPasswordTextView2);  // Add the ADD button

                // Store the MaterialEditText for future reference
                activity.textFields.put(item.areaId, passwordEditText2);

                // Add the full layout to the UI
                activity.fieldsContainer.addView(linearLayout28);

                // Fill the tag values list from the comma-separated first value
                if (item.tagList.size() > 0) {
                    // The first tag is split on commas; for example, "ring,chain" adds "ring" and
                    // "chain". tagList must be non-null here, since size() is called on it without
                    // a check.
                    String commaSeparatedTag = item.tagList.get(0);
                    List<String> tags = Arrays.asList(commaSeparatedTag.split(","));
                    ArrayList<String> tagValues = new ArrayList<>(tags);
                    // Appends to the activity-wide list instead of replacing it, so several
                    // TagInput fields, or repeated builds, add to the same list.
                    activity.tagValues.addAll(tagValues);
                }

                // Create and configure RecyclerView
                RecyclerView recyclerView = new RecyclerView(activity, null);
                RecyclerView.LayoutParams recyclerParams =
                        new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutParams(recyclerParams);
                recyclerParams.setMargins(0, 0, 0, 500);  // Add margins to position it appropriately
                // A grid with span count 1 in horizontal orientation lays the tags out in a single
                // row that scrolls sideways.
                LinearLayoutManager staggeredGridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1);
                staggeredGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);

                // Create the adapter for the RecyclerView
                ItemAdapter optionAdapter = new ItemAdapter(activity.tagValues);

                // Set the adapter to the RecyclerView
                recyclerView.setAdapter(optionAdapter);

                // Add the RecyclerView to the layout container
                activity.fieldsContainer.addView(recyclerView);

                // Set click listeners for "ADD" button and RecyclerView adapter
                showPasswordTextView2.setOnClickListener(new AddCategoryItemListener(activity, passwordEditText2, optionAdapter));
                // The ADD listener gets the input and the adapter, and the adapter's remove
                // listener gets the adapter. Both work on the shared tagValues list the adapter
                // was built with.
                optionAdapter.listener = new CategoryItemRemoveListener(activity, optionAdapter);
            }
        }

        // The button id comes from the submitButtonId hook, so a subclass layout can supply its
        // own button.
        Button submitButton = activity.findViewById(activity.submitButtonId());
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setBackgroundResource(2131230883);

        Drawable buttonBackground = submitButton.getBackground();
        // SRC_IN replaces the background's colours with btn_primary_color while keeping its shape
        // and transparency.
        buttonBackground.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // In edit mode the button reads "UPDATE"; otherwise it keeps the text from the layout.
        if (activity.mode.equalsIgnoreCase("1")) {
            submitButton.setText("UPDATE");
        }

        // Set the click listener after handling mode
        View.OnClickListener submitListener = activity.submitListener();
        submitButton.setOnClickListener(submitListener);

    }

    /**
     * Inflates the country-code row of a Telephone field and stores its picker in
     * countryCodePicker; the category twin AddOrderFieldActivity uses its own layout.
     */
    public View inflateCountryPicker(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the row gets no parent-derived layout
        // parameters. Only the picker found inside it is kept.
        View countryLayout = inflater.inflate(2131558572, null, false);
        countryCodePicker = countryLayout.findViewById(R.id.countryCodePickerFormFeaturedSection);
        return countryLayout;
    }

    public int submitButtonId() {
        // Hook: the id of the submit button that buildFormFields styles and wires.
        return R.id.generalOrder_btn_submit;
    }

    public View.OnClickListener submitListener() {
        // Hook: a new submit listener bound to this activity, built each time it is requested.
        return new GeneralOrderSubmitListener2(this);
    }

    /**
     * Sets the content view and looks up the title view and the form container.
     */
    public void bindViews() {
        // The content view must be set before the findViewById lookups below can find anything.
        setContentView(2131558434);

        // Initialize UI components
        TextView textView = findViewById(R.id.kam_layout2_title_text_view);
        this.titleTextView = textView;

        // Initialize the container layout
        this.fieldsContainer = findViewById(R.id.container_layout);
    }

    public String addTitle() {
        // Title used in add mode only; edit mode uses the fixed "Edit Field" title in onCreate.
        return "Add General Order Field";
    }

    /**
     * Puts the request parameters besides company_code.
     */
    public void putFieldParams(HashMap<String, String> requestParams) {
        // Only in edit mode is editId read from the intent and sent with mode "edit". In add mode
        // nothing is added and editId keeps "0".
        if (this.mode.equalsIgnoreCase("1")) {
            this.editId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id");
            requestParams.put("mode", "edit");
            requestParams.put("kam_general_fields_id", this.editId);
        }
    }

    /**
     * Endpoint that returns the field definitions, also passed as its url type.
     */
    public String fieldsEndpoint() {
        // onCreate uses this name both as the last path segment of the request URL and as the
        // request's url type.
        return "fetch_fields_kam2_general_order_fields";
    }

    /**
     * Fills fieldModels from the reply and builds the form.
     */
    public ApiClient.ApiCallback fieldsCallback() {
        // Hook: a new callback bound to this activity that handles the fields reply.
        return new GeneralOrderFieldsCallback(this);
    }

    /**
     * Order matters: views are bound first so the form container and title exist, then mode is
     * read before the toolbar title and request parameters depend on it. Being final, it can be
     * customised only through the hooks it calls.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        // Initialize the URL helper
        this.urlHelper = new ApiConfig(this);

        // The intent's mode extra replaces the default "0".
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.mode");
        }

        // Setup the toolbar with the appropriate title
        if (this.mode.equalsIgnoreCase("1")) {
            ToolbarHelper toolbarHelper = new ToolbarHelper();
            String string = "Edit Field";
            toolbarHelper.setup(this, null, string);
        } else {
            ToolbarHelper toolbarHelper = new ToolbarHelper();
            String string2 = addTitle();
            toolbarHelper.setup(this, null, string2);
        }

        // Build the API request parameters
        HashMap<String, String> requestParams = new HashMap<>();

        // Add the company code and mode to the parameters
        requestParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Runs after company_code is set and after mode is known, so edit parameters are added
        // only for mode "1".
        putFieldParams(requestParams);

        // Construct the API endpoint for fetching fields
        StringBuilder urlBuilder = new StringBuilder();
        // The URL is baseUrl and basePath, then SwitchCallback.appendPair, which gets the builder,
        // the append_kam_path_folder setting and "/" plus the endpoint name and returns the final
        // address. That address is then requested with the parameters and the callback from
        // fieldsCallback.
        urlBuilder.append(this.urlHelper.baseUrl);
        urlBuilder.append(this.urlHelper.basePath);
        String kam2url = SwitchCallback.appendPair(urlBuilder,
                AppConfig.getInstance().settings.get("append_kam_path_folder"),
                "/" + fieldsEndpoint());

        // Make the request
        ApiClient.request(this, kam2url, requestParams, true, "AddGeneralFieldActivity", fieldsEndpoint(), fieldsCallback());
    }
}
