/*
 * Builds an add-or-edit category form from field definitions fetched from the server. onCreate
 * creates the ApiConfig, then initializeUI reads the mode extra, sets the toolbar title and posts
 * the company code to the fetch_fields_kam2_category endpoint, handing the activity to
 * CategoryFieldsCallback. In edit mode the request also carries the category id. buildForm turns
 * each FilterParams in fieldModels into views inside formContainer, choosing the widget from
 * model.priceTo. It files every input in per-kind maps keyed by model.areaId, which the listeners
 * reach through the activity. fieldModels must be filled, and formContainer and typefaceView
 * found, before buildForm runs.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.category.ui2.AddTagClickListener;
import app.category.ui2.CategoryFieldsCallback;
import app.category.ui2.CategoryFormSubmitListener;
import app.category.ui2.CountryCodeChangeListener;
import app.category.ui2.NoOpPickerListener;
import app.category.ui2.PasswordToggleClickListener;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import checks.Preconditions;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.util.MapUtils;

import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fields are public, and this activity instance is passed to every listener and callback created
 * here, so those classes share these maps and strings with buildForm.
 */
public class AddCategoryActivity extends BaseActivity {

    /**
     * Keyed by areaId. Holds the Telephone number box, each Textfield input and each TagInput
     * entry box. A later field with the same areaId replaces the earlier entry.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    /**
     * Field definitions in display order. buildForm walks them by index, and that index also goes
     * into each view tag and fieldTags key, so reordering the list changes both.
     */
    public final ArrayList<FilterParams> fieldModels = new ArrayList<>();

    /**
     * Replaced by a fresh map at the start of every buildForm, unlike the other maps, which keep
     * entries from earlier builds. Most branches store the view's tag object, but the Textfield
     * branch stores the MaterialEditText itself.
     */
    public HashMap<String, Object> fieldTags;

    public final HashMap<String, MaterialEditText> textAreas;
    /**
     * Password inputs keyed by areaId. The TagInput entry box, despite its local variable name,
     * goes into textFields, not here.
     */
    public final HashMap<String, MaterialEditText> passwordFields = new HashMap<>();
    /**
     * Datepicker TextViews keyed by areaId; their visible text starts as "Select " followed by the
     * field label.
     */
    public final HashMap<String, TextView> dateViews;
    /**
     * Title TextViews for Textfield, TextArea and TagInput fields, keyed by areaId. Labels of the
     * other field kinds are not stored.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Button-style OptionPickers for Dropdown fields, built only when catalogue_selection_based_on
     * is button or buttonflow. Textfield branches read this map while the loop runs, so they see
     * pickers from earlier fields or from a previous build, never from later fields.
     */
    public final HashMap<String, OptionPicker> pickers = new HashMap<>();

    /**
     * Passed to setFloatingLabelTextSize on each MaterialEditText; the plain title TextViews use
     * size 14 instead.
     */
    public final int labelTextSize = 37;
    /**
     * Backing list for every TagInput adapter. buildForm appends to it and never clears it, so all
     * TagInput fields and repeated builds share one list.
     */
    public final ArrayList<String> tagValues;
    public ArrayList<String> valueList;
    public ArrayList<String> selectedValues;
    /**
     * "1" means edit mode: it changes the toolbar title, adds the edit parameters to the fetch and
     * relabels the submit button UPDATE. Any other value is treated as add. initializeUI
     * overwrites it from the intent extra.
     */
    public String mode = "0";
    /**
     * Read from the intent only in edit mode; in add mode it stays "0" and is not sent.
     */
    public String categoryId = "0";
    /**
     * Parent of all generated views; buildForm empties it first, so a second build does not stack
     * duplicate rows.
     */
    public LinearLayout formContainer;
    /**
     * Only its typeface is used, copied onto each generated input so that all inputs share it.
     */
    public TextView typefaceView;
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public final HashMap<String, EditTextSpinnerPair> spinnerPairs;
    public final HashMap<String, EditTextRange> editTextRanges;
    public final HashMap<String, SpinnerRange> spinnerRanges;
    public final HashMap<String, TextView> hiddenViews;
    /**
     * Refers to the picker of the last Telephone field built, since each Telephone field inflates
     * its own and overwrites this reference.
     */
    public CountryCodePicker countryPicker;
    /**
     * First built by MapUtils.appendCountryCode from the picker onto a "+" builder. In edit mode
     * it is then replaced by the part of the stored number before the first dash.
     */
    public String phonePrefix;
    /**
     * HTML fragment passed to setRequiredLabel for fields whose priceFrom is "1"; the leading
     * spaces separate it from the label text.
     */
    public final String requiredMarker;


    /**
     * The final fields without an initializer must be assigned here. After this constructor, every
     * map and list the form code writes to is non-null, except fieldTags, which buildForm creates.
     */
    public AddCategoryActivity() {
        new HashMap<>();
        this.requiredMarker = "<font color='#EE0000'>  *</font>";
        textAreas = new HashMap<>();
        dateViews = new HashMap<>();
        tagValues = new ArrayList<>();
        this.spinnerPairs = new HashMap<>();
        this.editTextRanges = new HashMap<>();
        this.spinnerRanges = new HashMap<>();
        this.hiddenViews = new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        // Must exist before initializeUI, which reads baseUrl and apiPath from it to build the
        // fetch URL.
        serverConfig = new ApiConfig(this);
        initializeUI();


    }
    /**
     * Set in onCreate; supplies the base URL and API path for the field fetch.
     */
    public ApiConfig serverConfig;

    /**
     * Finds the form container and the typeface source, titles the toolbar and starts the field
     * fetch. No form rows are added here; buildForm adds them later.
     */
    private void initializeUI() {
        typefaceView = (TextView) findViewById(R.id.variable_ttl_text1);
        formContainer = (LinearLayout) findViewById(R.id.ll_linear);
        if (getIntent() != null) {
            // Callers must supply this extra, because mode is dereferenced right after this line.
            mode = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.mode");
        }

        if (mode.equalsIgnoreCase("1")) {
            new ToolbarHelper().setup(this, null, "Edit Category");
        } else {
            new ToolbarHelper().setup(this, null, "Add Category");
        }
        // company_code is always sent; in edit mode, mode=edit and category_id are added to the
        // same map.
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        if (mode.equalsIgnoreCase("1")) {
            categoryId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id");

            params.put("mode", "edit");
            params.put("category_id", categoryId);
        }
        // Joins baseUrl and apiPath, then buildConditionalPath combines that with the
        // append_kam_path_folder setting and the endpoint name.
        String url = SwitchCallback.buildConditionalPath(new StringBuilder().append(serverConfig.baseUrl).append(serverConfig.apiPath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/fetch_fields_kam2_category");
        // Posts params to the URL, tagged with this screen's name and the endpoint name. The
        // response is handled by CategoryFieldsCallback, which is given this activity.
        ApiClient.request(AddCategoryActivity.this, url, params, true, "AddCategoryActivity", "fetch_fields_kam2_category", new CategoryFieldsCallback(AddCategoryActivity.this));
    }

    // Rebuilds the form views from the fetched field definitions.
    public static void buildForm(AddCategoryActivity activity) {
        // Clearing first lets the form be rebuilt. Only fieldTags is renewed; textFields and the
        // other maps keep old views unless the same areaId overwrites them.
        activity.formContainer.removeAllViews();
        activity.fieldTags = new HashMap<>();
        // i is both the loop index and the suffix in every view tag and fieldTags key. It advances
        // once per model, even for priceTo values that match no branch.
        int i = 0;
        while (i < activity.fieldModels.size()) {
            FilterParams model = activity.fieldModels.get(i);
            // A Telephone field becomes one horizontal row: the country picker, a hidden dial-code
            // TextView, then the number box.
            if (model.priceTo.equalsIgnoreCase("Telephone")) {
                LinearLayout ll = new LinearLayout(activity);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                TextView addtxt = new TextView(activity);
                addtxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addtxt.setTextColor(Color.BLACK);
                addtxt.setPadding(0, 6, 0, 0);
                addtxt.setTextSize(18);
                // Kept GONE, but its text is still set here and the view is handed to
                // CountryCodeChangeListener.
                addtxt.setVisibility(View.GONE);

                LayoutInflater inflater = activity.getLayoutInflater();
                // Only the countryCodePicker is taken from this inflated layout; the rest is not
                // added to the form.
                View customLayout = inflater.inflate(R.layout.add_user_layout, null, false);
                activity.countryPicker = customLayout.findViewById(R.id.countryCodePicker);
                activity.countryPicker.setPadding(0, 6, 0, 0);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // dpToPx is called statically, but UiHelper.cachedInstance is created first if absent.
                // The same pattern recurs before each dpToPx and DrawableUtils call.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                // The 4dp top margin is converted to pixels for the current screen density.
                params1.topMargin = UiHelper.dpToPx(activity, 4);
                activity.countryPicker.setLayoutParams(params1);
                // The starting country comes from the country_name_shortcode setting; in edit mode
                // it is replaced below by the stored dial code.
                activity.countryPicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                activity.countryPicker.setContentColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.countryPicker.getSelectedCountryNameCode();
                // Recursively enables the picker and every child view inside it.
                activity.enableAll(activity.countryPicker);
                activity.countryPicker.setOnCountryChangeListener(new CountryCodeChangeListener(activity, addtxt));
                activity.countryPicker.setFlagSize(40);
                // Shows "+" followed by the selected dial code, for example "+12" when the picker
                // reports 12.
                addtxt.setText("+" + activity.countryPicker.getSelectedCountryCode());
                StringBuilder phoneBuilder = new StringBuilder("+");
                activity.phonePrefix = MapUtils.appendCountryCode(activity.countryPicker, phoneBuilder);
                MaterialEditText mobileNumber = new MaterialEditText(activity);
                // Width 0 with weight 8 (-2 is WRAP_CONTENT for the height) makes the number box
                // take the space left after the picker and code text.
                LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(0, -2, 8);
                param4.setMargins(10, 0, 0, 0);
                mobileNumber.setLayoutParams(param4);
                mobileNumber.setTextSize(16.0f);
                mobileNumber.setFloatingLabelPadding(10, 0, 15);
                mobileNumber.setHint(model.cityId);
                // Tags the box from areaId and index i; that tag object is copied into fieldTags
                // below.
                FormValueWriter.setFieldTag(new StringBuilder(), model.areaId, i, "", mobileNumber);
                mobileNumber.setFloatingLabelText(model.cityId);
                mobileNumber.setFloatingLabel(1);
                // In edit mode, the first tagList entry holds dial code and number joined by a
                // dash. "12-3456" splits into "12" and "3456": the code text and number box
                // receive those parts, and setCountryForPhoneCode receives 12. parseInt also
                // accepts a leading plus, so "+12-3456" is handled the same way.
                if (model.tagList != null && model.tagList.size() > 0) {
                    String[] phoneNumberArray = model.tagList.get(0).split("-", -1);
                    addtxt.setText(phoneNumberArray[0]);
                    mobileNumber.setText(phoneNumberArray[1]);
                    activity.countryPicker.setCountryForPhoneCode(Integer.parseInt(phoneNumberArray[0]));
                    activity.phonePrefix = phoneNumberArray[0];
                }
                mobileNumber.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                mobileNumber.setFloatingLabelTextSize(activity.labelTextSize);
                // Digits only; the dial code is kept apart, in the picker and in phonePrefix.
                mobileNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                mobileNumber.setTypeface(activity.typefaceView.getTypeface());
                mobileNumber.setAccentTypeface(activity.typefaceView.getTypeface());
                mobileNumber.setSingleLine();
                // The fieldTags key is built from i and "Textfield", the same kind string the
                // Password and Datepicker branches use.
                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), mobileNumber.getTag());
                activity.textFields.put(model.areaId, mobileNumber);
                ll.addView(activity.countryPicker);
                ll.addView(addtxt);
                ll.addView(mobileNumber);
                activity.formContainer.addView(ll);
            } else if (model.priceTo.equalsIgnoreCase("Password")) {
                LinearLayout containerll = new LinearLayout(activity);
                containerll.setWeightSum(10.0f);
                containerll.setGravity(Gravity.CENTER_VERTICAL);
                containerll.setOrientation(LinearLayout.HORIZONTAL);
                MaterialEditText passwordEditText = new MaterialEditText(activity);
                SwitchCallback.applyLayoutAndTextSize(0, ViewGroup.MarginLayoutParams.WRAP_CONTENT, 8.5f, passwordEditText, 16.0f);
                passwordEditText.setFloatingLabelPadding(10, 0, 15);
                FormValueWriter.setFieldTag(new StringBuilder(), model.areaId, i, "", passwordEditText);
                passwordEditText.setFloatingLabelText(model.cityId);
                passwordEditText.setFloatingLabel(1);
                passwordEditText.setFloatingLabelTextSize(activity.labelTextSize);
                passwordEditText.setTypeface(activity.typefaceView.getTypeface());
                passwordEditText.setAccentTypeface(activity.typefaceView.getTypeface());
                passwordEditText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setSingleLine();
                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), passwordEditText.getTag());


                // With register_password_style set to mpin, input becomes a masked number limited
                // to 4 characters. An areaId containing "confirm" gets the confirm hint. Otherwise
                // the input is masked text with the field label as hint.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    if (model.areaId.contains("confirm")) {
                        passwordEditText.setHint("confirm M-PIN");
                    } else {
                        passwordEditText.setHint("M-PIN");
                    }
                    passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    passwordEditText.setHint(model.cityId);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Set again after setInputType, because password input types switch a TextView to
                // a monospace typeface.
                passwordEditText.setTypeface(activity.typefaceView.getTypeface());
                activity.passwordFields.put(model.areaId, passwordEditText);
                final MaterialEditText finalPasswordEditText = passwordEditText;
                TextView passwordToggleTextView = new TextView(activity);
                passwordToggleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.5f));
                passwordToggleTextView.setText("show");
                passwordToggleTextView.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                // 17 is Gravity.CENTER.
                passwordToggleTextView.setGravity(17);
                passwordToggleTextView.setTextColor(ContextCompatHelper.getColor(activity, R.color.text_color_black));

                // The toggle listener receives this label and the password input it belongs to.
                passwordToggleTextView.setOnClickListener(new PasswordToggleClickListener(activity, passwordToggleTextView, finalPasswordEditText));
                containerll.addView(passwordEditText);
                containerll.addView(passwordToggleTextView);
                activity.formContainer.addView(containerll);
            }
            else if (model.priceTo.equalsIgnoreCase("Textfield")) {
                TextView fieldTitleSubtextView = new TextView(activity);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                labelParams.setMargins(0, 20, 0, 0);
                fieldTitleSubtextView.setLayoutParams(labelParams);

                // Set label text with required marker if mandatory
                if (model.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), model.cityId, activity.requiredMarker, fieldTitleSubtextView);
                } else {
                    fieldTitleSubtextView.setText(model.cityId);
                }

                FormValueWriter.applyTitleStyle(fieldTitleSubtextView, 14, "order_placed_title_fg_color", 0.8f);
                activity.formContainer.addView(fieldTitleSubtextView);
                activity.labelViews.put(model.areaId, fieldTitleSubtextView);
                MaterialEditText myCustomEditTextView = new MaterialEditText(activity);
                myCustomEditTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                myCustomEditTextView.setTextSize(16.0f);
                myCustomEditTextView.setFloatingLabelText(model.cityId);
                myCustomEditTextView.setFloatingLabelPadding(10, 0, 0);
                // Floating label mode 0, whereas the Telephone and Password inputs use 1.
                myCustomEditTextView.setFloatingLabel(0);
                myCustomEditTextView.setFloatingLabelTextSize(activity.labelTextSize);
                myCustomEditTextView.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView.setAccentTypeface(activity.typefaceView.getTypeface());
                myCustomEditTextView.setTypeface(activity.typefaceView.getTypeface());
                myCustomEditTextView.setSingleLine();

                // Prefill order: sortCode first, then the first tagList entry overwrites it, so
                // tagList wins when both are set.
                if (model.sortCode != null && !model.sortCode.isEmpty()) {
                    myCustomEditTextView.setText(model.sortCode);
                }

                // A keyword of "number" or "mobile_number" (case ignored) gives a numeric keypad;
                // null or any other keyword gives plain text.
                if (model.keyword != null && (model.keyword.equalsIgnoreCase("number") || model.keyword.equalsIgnoreCase("mobile_number"))) {
                    myCustomEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    myCustomEditTextView.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                FormValueWriter.setFieldTag(new StringBuilder(), model.areaId, i, "", myCustomEditTextView);

                if (model.tagList != null && model.tagList.size() > 0) {
                    myCustomEditTextView.setText(model.tagList.get(0));
                }

                // Hide the field when the picker it depends on has a different selection
                if (model.location != null && !model.location.isEmpty()) {
                    // This check applies only when state is non-empty and location names a picker
                    // already in pickers. If that picker's selectedText differs from state
                    // ignoring case, for example state "Yes" with "No" selected, the input is
                    // hidden. The model's hasImage is set false and priceFrom to "0". The title
                    // label above stays visible, and the check runs only during buildForm.
                    if (model.state != null && !model.state.isEmpty() &&
                            activity.pickers.containsKey(model.location) &&
                            !activity.pickers.get(model.location).getSelectedText().equalsIgnoreCase(model.state)) {
                        myCustomEditTextView.setVisibility(View.GONE);
                        model.hasImage = false;
                        model.priceFrom = "0";
                    }
                }

                // Stores the view itself, not its tag, under a key concatenated inline rather than
                // built by MapUtils.buildKey.
                activity.fieldTags.put("Textfield" + i, myCustomEditTextView);
                activity.textFields.put(model.areaId, myCustomEditTextView);
                activity.formContainer.addView(myCustomEditTextView);
            } else if (model.priceTo.equalsIgnoreCase("Dropdown")) {
                // The button and buttonflow settings give a button-grid OptionPicker; any other
                // value gives a Spinner.
                if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                        AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView fieldLabel = new TextView(activity);
                    fieldLabel.setText(model.cityId);
                    fieldLabel.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    fieldLabel.setAlpha(0.8f);
                    fieldLabel.setPadding(0, 20, 0, 15);

                    if (model.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), model.cityId, activity.requiredMarker, fieldLabel);
                    } else {
                        fieldLabel.setText(model.cityId);
                    }

                    activity.formContainer.addView(fieldLabel);

                    // Preselection precedence, where later wins: first tagList entry, then
                    // country, then sortCode. With tagList ["A","B"], country "B" and an empty
                    // sortCode, selectedText becomes "B".
                    String selectedText = "";
                    if (model.tagList != null && model.tagList.size() > 0) {
                        selectedText = model.tagList.get(0);
                    }
                    if (model.country != null && !model.country.isEmpty()) {
                        selectedText = model.country;
                    }
                    if (model.sortCode != null && !model.sortCode.isEmpty()) {
                        selectedText = model.sortCode;
                    }

                    OptionPicker picker = OptionPicker.create(activity);
                    picker.itemHeight = -200;
                    picker.layoutType = 36665;
                    picker.layoutStyle = 36662;
                    // tagList supplies the options here as well as the fallback preselection
                    // above.
                    picker.setItems(model.tagList);
                    picker.textMatchMode = true;
                    picker.selectedText = selectedText;
                    picker.setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color")
                    );
                    // The selection is reached afterwards through pickers by areaId; Textfield
                    // visibility above is not recomputed when it changes.
                    picker.itemClickListener = new NoOpPickerListener();
                    activity.formContainer.addView(picker.buildRecyclerView());
                    activity.pickers.put(model.areaId, picker);
                }
                else {
                    // The Spinner variant's label never shows the required marker, unlike the
                    // button variant above.
                    TextView fieldLabel = new TextView(activity);
                    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    labelLayoutParams.setMargins(0, 20, 0, 0);
                    fieldLabel.setTextSize(14);
                    fieldLabel.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Small);
                    fieldLabel.setText(model.cityId);
                    fieldLabel.setLayoutParams(labelLayoutParams);
                    fieldLabel.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    fieldLabel.setAlpha(0.8f);
                    activity.formContainer.addView(fieldLabel);

                    Spinner dropdown = new Spinner(activity);
                    // Options come straight from tagList; no selection is set, so the spinner
                    // starts on its first item.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            activity,
                            android.R.layout.simple_spinner_dropdown_item,
                            model.tagList
                    );
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // A fixed 40dp height, converted to pixels, which the Datepicker box below
                    // also uses.
                    int dropdownHeight = UiHelper.dpToPx(activity, 40);
                    LinearLayout.LayoutParams dropdownLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dropdownHeight
                    );
                    dropdownLayoutParams.setMargins(0, 10, 0, 0);
                    dropdown.setLayoutParams(dropdownLayoutParams);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    Preconditions.checkNotNull(DrawableUtils.instance);
                    // The background badge uses login_register_bg_color and the title color.
                    dropdown.setBackground(
                            DrawableUtils.createImageBadge(
                                    activity,
                                    ThemeColors.getColor("login_register_bg_color"),
                                    ThemeColors.getColor("order_placed_title_fg_color"),
                                    ThemeColors.getColor("order_placed_title_fg_color")
                            )
                    );
                    dropdown.setAdapter(adapter);
                    // The tag is built by SwitchTask.appendAndSetTag from areaId and i, as
                    // FormValueWriter.setFieldTag does for the inputs.
                    SwitchTask.appendAndSetTag(new StringBuilder(), model.areaId, i, "", dropdown);
                    activity.fieldTags.put(MapUtils.buildKey(i, "Dropdown"), dropdown.getTag());
                    activity.spinners.put(model.areaId, dropdown);
                    activity.formContainer.addView(dropdown);
                }
            } else if (model.priceTo.equalsIgnoreCase("TextArea")) {
                TextView textViewLabel = new TextView(activity);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                labelParams.setMargins(0, 20, 0, 0);
                textViewLabel.setLayoutParams(labelParams);
                if (model.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), model.cityId, activity.requiredMarker, textViewLabel);
                } else {
                    textViewLabel.setText(model.cityId);
                }
                FormValueWriter.applyTitleStyle(textViewLabel, 14, "order_placed_title_fg_color", 0.8f);
                activity.formContainer.addView(textViewLabel);
                activity.labelViews.put(model.areaId, textViewLabel);
                MaterialEditText myCustomEditTextView1 = new MaterialEditText(activity);
                myCustomEditTextView1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);

                // At least 90dp tall; with the underline hidden, the stroked box below (2dp
                // corners, 1dp border) frames the text.
                myCustomEditTextView1.setMinHeight(UiHelper.dpToPx(activity, 90));
                myCustomEditTextView1.setTextSize(16.0f);
                myCustomEditTextView1.setFloatingLabelText(model.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), model.areaId, i, "", myCustomEditTextView1);
                myCustomEditTextView1.setFloatingLabel(0);
                myCustomEditTextView1.setFloatingLabelTextSize(activity.labelTextSize);
                myCustomEditTextView1.setFloatingLabelPadding(10, 0, 0);
                myCustomEditTextView1.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView1.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                myCustomEditTextView1.setHideUnderline(true);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                Preconditions.checkNotNull(DrawableUtils.instance);
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int bgColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                int cornerRadius = UiHelper.dpToPx(activity, 2);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                int strokeWidth = UiHelper.dpToPx(activity, 1);
                myCustomEditTextView1.setBackground(
                        DrawableUtils.createStrokedBox(
                                activity,
                                borderColor,
                                bgColor,
                                cornerRadius,
                                strokeWidth
                        )
                );
                myCustomEditTextView1.setAccentTypeface(activity.typefaceView.getTypeface());
                myCustomEditTextView1.setTypeface(activity.typefaceView.getTypeface());
                // 8388611 is Gravity.START. With no vertical bits, TextView falls back to top, so
                // text starts at the top leading corner of the tall box.
                myCustomEditTextView1.setGravity(8388611);
                activity.fieldTags.put(MapUtils.buildKey(i, "TextArea"), myCustomEditTextView1.getTag());
                activity.textAreas.put(model.areaId, myCustomEditTextView1);
                activity.formContainer.addView(myCustomEditTextView1);
            } else if (model.priceTo.equalsIgnoreCase("Label")) {
                TextView fieldTitleSubtextView1 = new TextView(activity);
                LinearLayout.LayoutParams labelParams1 = new LinearLayout.LayoutParams(-1, -2);
                labelParams1.setMargins(0, 20, 0, 0);
                fieldTitleSubtextView1.setLayoutParams(labelParams1);
                fieldTitleSubtextView1.setText(model.cityId + ": " + model.tagList.get(0));
                fieldTitleSubtextView1.setTextSize(16.0f);
                fieldTitleSubtextView1.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                activity.formContainer.addView(fieldTitleSubtextView1);
            } else if (model.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView datePickerLabelTextView = new TextView(activity);
                LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                labelLayoutParams1.setMargins(0, 20, 0, 0);
                datePickerLabelTextView.setText(model.cityId);
                datePickerLabelTextView.setTextSize(14);
                datePickerLabelTextView.setLayoutParams(labelLayoutParams1);
                datePickerLabelTextView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                datePickerLabelTextView.setAlpha(0.8f);
                activity.formContainer.addView(datePickerLabelTextView);
                TextView datePickerTextView = new TextView(activity);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                int pickHeight = UiHelper.dpToPx(activity, 40);

                LinearLayout.LayoutParams pickLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        pickHeight
                );
                pickLayoutParams.setMargins(0, 10, 0, 0);
                datePickerTextView.setLayoutParams(pickLayoutParams);
                datePickerTextView.setText("Select " + model.cityId);
                datePickerTextView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                // 16 is Gravity.CENTER_VERTICAL.
                datePickerTextView.setGravity(16);
                datePickerTextView.setTextSize(16);
                // The tag is areaId with the index appended; areaId "start" at index 3 gives
                // "start3". This string is also what fieldTags receives.
                datePickerTextView.setTag(model.areaId + i);
                datePickerTextView.setSingleLine(true);
                datePickerTextView.setBackgroundResource(R.drawable.input_text_border_style);
                datePickerTextView.setPadding(25, 0, 25, 0);

                activity.fieldTags.put(MapUtils.buildKey(i, "Textfield"), datePickerTextView.getTag());

                // The click listener receives the activity and this TextView.
                datePickerTextView.setOnClickListener(new CategoryDatePickerListener(activity, datePickerTextView));

                activity.dateViews.put(model.areaId, datePickerTextView);
                activity.formContainer.addView(datePickerTextView);
            } else if (model.priceTo.equalsIgnoreCase("TagInput")) {
                TextView tagInputTitleTextView = new TextView(activity);
                LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                labelLayoutParams1.setMargins(0, 20, 0, 0);
                tagInputTitleTextView.setLayoutParams(labelLayoutParams1);

                if (model.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), model.cityId, activity.requiredMarker, tagInputTitleTextView);
                } else {
                    tagInputTitleTextView.setText(model.cityId);
                }

                FormValueWriter.applyTitleStyle(tagInputTitleTextView, 14, "order_placed_title_fg_color", 0.8f);
                activity.formContainer.addView(tagInputTitleTextView);
                activity.labelViews.put(model.areaId, tagInputTitleTextView);

                LinearLayout containerll1 = new LinearLayout(activity);
                containerll1.setWeightSum(10.0f);
                containerll1.setGravity(Gravity.CENTER_VERTICAL);
                containerll1.setOrientation(LinearLayout.HORIZONTAL);
                MaterialEditText passwordEditText1 = new MaterialEditText(activity);

                SwitchCallback.applyLayoutAndTextSize(0, ViewGroup.MarginLayoutParams.WRAP_CONTENT, 8.5f, passwordEditText1, 16.0f);

                passwordEditText1.setFloatingLabelPadding(10, 0, 15);
                FormValueWriter.setFieldTag(new StringBuilder(), model.areaId, i, "", passwordEditText1);
                passwordEditText1.setTypeface(activity.typefaceView.getTypeface());
                passwordEditText1.setAccentTypeface(activity.typefaceView.getTypeface());
                passwordEditText1.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setFloatingLabelTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setMetHintTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText1.setSingleLine();
                final MaterialEditText finalPasswordEditText1 = passwordEditText1;
                passwordEditText1.setTypeface(activity.typefaceView.getTypeface());
                TextView addTagTextView = new TextView(activity);
                addTagTextView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.5f));
                addTagTextView.setText("ADD");
                addTagTextView.setTextColor(activity.getResources().getColor(R.color.old_primary_color));
                addTagTextView.setTextAppearance(activity, R.style.TextAppearance_AppCompat_Medium);
                addTagTextView.setGravity(17);
                containerll1.addView(passwordEditText1);
                containerll1.addView(addTagTextView);
                // Stored in textFields, not passwordFields, and no fieldTags entry is made for it.
                activity.textFields.put(model.areaId, finalPasswordEditText1);
                activity.formContainer.addView(containerll1);
                // In edit mode, the first tagList entry is comma-separated: "red,green" adds "red"
                // and "green" to the shared tagValues. Spaces after commas stay in the values.
                int tagCount = model.tagList.size();
                ArrayList<String> tagValueList = activity.tagValues;
                if (tagCount > 0) {
                    List<String> strList = Arrays.asList(model.tagList.get(0).split(","));
                    tagValueList.addAll(new ArrayList<>(strList));
                }
                RecyclerView ITECRecyclerView = new RecyclerView(activity, null);
                RecyclerView.LayoutParams ITECParam = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ITECRecyclerView.setLayoutParams(ITECParam);
                // The margins are changed after setLayoutParams, but on the same params object, so
                // the 500px bottom margin still applies at layout.
                ITECParam.setMargins(0, 0, 0, 500);
                // A one-row grid laid out horizontally, so the tags line up side by side.
                GridLayoutManager ITECGridLayoutManager = new GridLayoutManager(activity, 1);
                ITECGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ITECRecyclerView.setLayoutManager(ITECGridLayoutManager);
                ItemAdapter ITECStockOptionAdapter = new ItemAdapter(tagValueList);
                ITECRecyclerView.setAdapter(ITECStockOptionAdapter);
                activity.formContainer.addView(ITECRecyclerView);

                // The ADD listener receives the entry box and the adapter. The removal listener
                // set next receives the activity and the same adapter, which was built over
                // tagValues.
                addTagTextView.setOnClickListener(new AddTagClickListener(activity, finalPasswordEditText1, ITECStockOptionAdapter));
                ITECStockOptionAdapter.listener = new CategoryItemRemovedListener(activity, ITECStockOptionAdapter);
            }
            i++;
        }
        // The submit button comes from the layout, not from the loop, so it is styled once after
        // all fields. In add mode its text stays as set in the layout.
        Button submitBtn = (Button) activity.findViewById(R.id.activity_login_fui_button);
        submitBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitBtn.setBackgroundResource(R.drawable.primary_btn_bg);
        // SRC_IN tints the drawable's shape with btn_primary_color.
        submitBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        if (activity.mode.equalsIgnoreCase("1")) {
            submitBtn.setText("UPDATE");
        }
        // The submit listener receives the activity, and with it the maps filled above.
        submitBtn.setOnClickListener(new CategoryFormSubmitListener(activity));
    }

    /**
     * Enables the view and, depth first, every descendant; a view that is not a ViewGroup just
     * gets setEnabled(true).
     */
    public final void enableAll(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                enableAll(viewGroup.getChildAt(i));
            }
        }
    }

}
