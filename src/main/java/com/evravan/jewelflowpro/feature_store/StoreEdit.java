/*
 * Shows an editable form for one store-locator entry and sends the edited values back to the
 * server. onCreate checks the inflated layout, reads the store id from the user's preferences,
 * sets up a one-slot logo grid and the save button, and requests the form parameters when a store
 * id is present. buildForm walks formFields in order and appends a label and an input view for
 * each recognised field type to the form container, recording each view in per-type maps keyed by
 * areaId. onLogoUploaded replaces the logo and calls buildForm again. submitForm pairs the
 * non-label field keys with fieldValues by index, adds session and store identifiers, and finishes
 * the screen when the server's ack is "1".
 */
package com.evravan.jewelflowpro.feature_store;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.ui.list.ImageAdapter;
import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.diamond.GridSpacingDecoration;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.storeedit.CitySelectListener;
import app.storeedit.ColoredSpinnerAdapter;
import app.storeedit.CountryCodeChangeListener;
import app.storeedit.CountrySelectListener;
import app.storeedit.DatePickerClickListener;
import app.storeedit.DefaultFieldsCallback;
import app.storeedit.ImagePickerCallback;
import app.storeedit.SaveClickListener;
import app.storeedit.StateSelectListener;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import app.work.Logger;
import server.config.ApiConfig;
import app.compat.ContextCompatHelper;
import app.binding.StoreEditBinding;
import app.text.StringHelper;
import app.util.MapUtils;
import app.keys.KeyNames;
import toolbarbinding.ToolbarBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are public, and the listener and callback objects used here (save, image picker,
 * country, state, city, date and default-fields) are all built with this activity as their
 * argument.
 */
public class StoreEdit extends BaseActivity {
    /**
     * Used as a plain zero: for margins and padding, the first list index, the first spinner
     * position and the floating-label mode passed to MaterialEditText.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set once in onCreate, after all six required views are found; buildForm reads formContainer
     * and headerView from it, so buildForm must not run before onCreate has finished.
     */
    public StoreEditBinding binding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated with no parent and not attached, because it becomes the content
        // view directly further down.
        View root = getLayoutInflater().inflate(2131558516, null, false);
        // Holds the id of the view currently being looked up, so the exception at the end of the
        // method names the first one that is absent; for example, if the save button is missing,
        // the value is still the save button's id when the throw runs.
        int missingId = 2131362009;
        View toolbar = Logger.findChildViewById(root, 2131362009);
        if (toolbar != null) {
            // Binding the toolbar is only done for the presence check; the toolbar's title is set
            // later through ToolbarHelper.
            ToolbarBinding.bind(toolbar);
            missingId = 2131362150;
            Button saveButton = (Button) Logger.findChildViewById(root, 2131362150);
            if (saveButton != null) {
                missingId = 2131363114;
                // This view is only checked for presence; it is not passed to StoreEditBinding.
                if ((LinearLayout) Logger.findChildViewById(root, 2131363114) != null) {
                    missingId = 2131363185;
                    LinearLayout formContainer = (LinearLayout) Logger.findChildViewById(root, 2131363185);
                    if (formContainer != null) {
                        missingId = 2131363701;
                        RecyclerView recyclerView = (RecyclerView) Logger.findChildViewById(root, 2131363701);
                        if (recyclerView != null) {
                            missingId = 2131364313;
                            TextView headerView = (TextView) Logger.findChildViewById(root, 2131364313);
                            if (headerView != null) {
                                missingId = 2131364540;
                                TextView logoLabel = (TextView) Logger.findChildViewById(root, 2131364540);
                                if (logoLabel != null) {
                                    // The layout's root must be a LinearLayout, or this cast
                                    // throws a ClassCastException.
                                    LinearLayout rootLayout = (LinearLayout) root;
                                    binding = new StoreEditBinding(rootLayout, saveButton, formContainer, recyclerView,
                                            headerView, logoLabel);
                                    setContentView(rootLayout);

                                    // Supplies baseUrl and apiPath, from which both the
                                    // form-parameter URL here and the update URL in submitForm are
                                    // built.
                                    apiClient = new ApiConfig(this);

                                    UserSession.UserPrefs prefs = UserSession.prefs;
                                    // Replaces the field's default of "0" with the stored setting,
                                    // which may be null or empty; the check before the request
                                    // handles both.
                                    storeId = UserSession.UserPrefs.resolveSetting(prefs, "store_locator_store_id");

                                    new ToolbarHelper().setup(this, null, getString(R.string.title_activity_edit_store_locator));

                                    ((TextView) binding.logoLabel).setText(Html.fromHtml("Logo" + requiredMarker));

                                    ((RecyclerView) binding.recyclerView).setHasFixedSize(true);
                                    ((RecyclerView) binding.recyclerView).addItemDecoration(new GridSpacingDecoration(6, -1));
                                    ((RecyclerView) binding.recyclerView).setLayoutManager(new GridLayoutManager(this, 3));

                                    // The adapter starts with no items; onLogoUploaded later hands
                                    // it logoItems through setItems.
                                    ArrayList<ImageItem2> initialItems = new ArrayList<>();
                                    // maxLogos is 1, so the grid is set up for a single logo;
                                    // image picking is routed through ImagePickerCallback, which
                                    // receives this activity.
                                    logoAdapter = new ImageAdapter(initialItems,
                                            maxLogos,
                                            new ImagePickerCallback(this),
                                            true, -1);

                                    ((RecyclerView) binding.recyclerView).setAdapter(logoAdapter);

                                    ((Button) binding.saveButton).setOnClickListener(new SaveClickListener(this));

                                    // Only an existing, non-empty store id triggers the
                                    // form-parameter request; with a null or empty id, onCreate
                                    // makes no request and builds no fields itself.
                                    if (storeId != null && !storeId.isEmpty()) {
                                        // The endpoint path is appended to baseUrl and apiPath,
                                        // the same way submitForm builds its update URL.
                                        String url = SwitchCallback.buildUrl(new StringBuilder().append(apiClient.baseUrl), apiClient.apiPath, "Store_locator/get_edit_locator_form_param");

                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("company_code", CompanyCodeProvider.getCompanyCode());
                                        params.put("user_id", UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
                                        params.put("client_type", UserSession.UserPrefs.getClientType());
                                        // The store id is sent as "id", the same key submitForm
                                        // uses when posting the update.
                                        params.put("id", storeId);

                                        // The response is handled by DefaultFieldsCallback, which
                                        // is given this activity.
                                        ApiClient.request(this, url, params,
                                                true,
                                                "Store_locator",
                                                "get_edit_locator_form_param",
                                                new DefaultFieldsCallback(this));
                                    }
                                    // Reached only when every required view was found; it skips
                                    // the exception below.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name so the message names the
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Passed to setFloatingLabelTextSize for every MaterialEditText built in buildForm.
     */
    public final int labelTextSize = 37;
    /**
     * A value in dp, converted with UiHelper.dpToPx for the top margin and top padding of most
     * field labels.
     */
    public final int cellPadding = 6;

    // Replaces the shown logo with the uploaded one and rebuilds the form.
    public static void onLogoUploaded(StoreEdit activity, ArrayList logos) {
        // Only the first element of logos is used, so the list must hold at least one String; an
        // empty list throws IndexOutOfBoundsException. The display URL is the "cdn" setting joined
        // with "store_locator/" and then that file name.
        String logoUrl = StringHelper.builderOf(KeyNames.join(AppConfig.getInstance().settings.get("cdn"), "store_locator/")).append((String) logos.get(0)).toString();
        // Clearing first keeps at most one logo in the list, matching maxLogos of 1.
        activity.logoItems.clear();
        // The item gets the full URL for display and the bare file name from the upload result as
        // separate values.
        activity.logoItems.add(new ImageItem2("", logoUrl, (String) logos.get(0), false, false));
        int uploadedCount = activity.logoItems.size();
        // Derived as maxLogos minus the current count; with one logo this is 1 - 1 = 0.
        activity.remainingSlots = activity.maxLogos - uploadedCount;
        activity.logoAdapter.setItems(activity.logoItems);
        // The form is built again after the logo changes, using whatever formFields holds at that
        // moment.
        activity.buildForm();
    }

    /**
     * Created in buildForm only for the Country, State and City field types; each stays null if
     * its type does not appear in formFields.
     */
    public CustomSearchableSpinner spinner, stateSpinner, citySpinner;


    /**
     * Filled with the names from AppConfig customFields in the same order, so a spinner position
     * is also an index into customFields.
     */
    public ArrayList<String> countries;



    /**
     * HTML appended after a label's text and rendered through Html.fromHtml, as done for the logo
     * label in onCreate.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    /**
     * Overwritten when a Telephone field is built: first from the picker's default country, then
     * from the stored number if it has a dash.
     */
    public String phoneCode = "+91";
    public ArrayAdapter<String> countryAdapter;

    /**
     * Stays empty until a Telephone field is built, then holds the picker's selected country name
     * code.
     */
    public String phoneCountryCode = "";


    /**
     * The order of this list sets both the order of the views in the form and the order of the
     * keys in submitForm.
     */
    public final ArrayList<FilterParams> formFields = new ArrayList<>();
    /**
     * Like the other per-type maps, keyed by areaId; a second field with the same areaId replaces
     * the earlier entry.
     */
    public final HashMap<String, TextView> titleViews = new HashMap<>();
    /**
     * Looked up by a field's location in the Textfield branch, to decide whether that field stays
     * visible.
     */
    public final HashMap<String, OptionPicker> parentFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, EditTextSpinnerPair> quantityFields = new HashMap<>();
    public final HashMap<String, EditTextRange> rangeFields = new HashMap<>();
    public final HashMap<String, TextView> datePickers = new HashMap<>();
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public final HashMap<String, TextView> labels = new HashMap<>();
    /**
     * Set in the Country branch to a customFields id, or to the stored value when the field has
     * one.
     */
    public String selectedCountry = "";
    public String selectedState = "";
    public String selectedCity = "";
    public ApiConfig apiClient;
    /**
     * Rebuilt on each submitForm call from the non-label fields in formFields.
     */
    public ArrayList<String> fieldKeys;
    /**
     * Read by index alongside fieldKeys in submitForm, so its entries must be in the same order.
     */
    public ArrayList<String> fieldValues;

    /**
     * A default that onCreate replaces with the stored setting.
     */
    public String storeId = "0";
    public final ArrayList<ImageItem2> logoItems = new ArrayList<>();
    public ImageAdapter logoAdapter = null;
    /**
     * Starts equal to maxLogos because no logo is present yet; onLogoUploaded recalculates it.
     */
    public int remainingSlots = 1;
    public final int maxLogos = 1;

    /**
     * Adds the views for every entry of formFields to the form container, choosing a branch by the
     * field's type, and dismisses the loading dialog when done.
     */
    public final void buildForm() {
        // A new map is made on each call, while the per-type maps keep their entries; a rebuild
        // replaces entries by areaId.
        viewsByKey = new HashMap<>();

        for (int idx = 0; idx < formFields.size(); idx++) {

            FilterParams fp = formFields.get(idx);
            // The field type comes from priceTo and is compared ignoring case; a type that matches
            // no branch adds no views.
            String fieldType = fp.priceTo;


            // Shared by the Textfield, quantity_with_unit, TextArea and RangeTextfield branches;
            // each assigns it a new view before use.
            MaterialEditText mfield;

            if (fieldType.equalsIgnoreCase("Textfield")) {

                TextView fieldLabel = new TextView(this);
                MarginLayoutParams params = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, DEFAULT_FLAG);
                fieldLabel.setLayoutParams(params);

                // A label gets the required marker when priceFrom is "1" or when the field has a
                // non-empty location; for example, priceFrom "0" with location "type" is still
                // marked.
                if (fp.priceFrom.equalsIgnoreCase("1") || (fp.location != null && !fp.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, fieldLabel);
                } else {
                    fieldLabel.setText(fp.cityId);
                }

                fieldLabel.setTextSize(14.0f);
                fieldLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                fieldLabel.setPadding(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);
                fieldLabel.setAlpha(0.80f);

                ((LinearLayout)binding.formContainer).addView(fieldLabel);

                // Labels are registered so other code can reach a field's title by its areaId.
                titleViews.put(fp.areaId, fieldLabel);


                mfield = new MaterialEditText(this);
                mfield.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                mfield.setTextSize(16.0f);

                // The same cityId text is used for both the label above the field and its floating
                // label.
                mfield.setFloatingLabelText(fp.cityId);
                mfield.setFloatingLabelPadding(10, 0, 0);

                mfield.setFloatingLabel(DEFAULT_FLAG);


                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setHighlightColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                mfield.setFloatingLabelTextSize(labelTextSize);
                mfield.setAccentTypeface(((TextView) binding.headerView).getTypeface());

                mfield.setTypeface(((TextView) binding.headerView).getTypeface());
                // Single-line input with the Done action keeps the field to one line and closes
                // the keyboard instead of adding a new line.
                mfield.setSingleLine();
                mfield.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Later sources overwrite earlier ones: sortCode, then the first tagList entry,
                // then country. For example, sortCode "5" with country "7" shows "7".
                if (fp.sortCode != null && !fp.sortCode.isEmpty()) {
                    mfield.setText(fp.sortCode);
                }

                // A null keyword falls through to plain text input; "number" and "mobile_number",
                // in any case, allow digits with a decimal point.
                if (fp.keyword != null && (fp.keyword.equalsIgnoreCase("number") || fp.keyword.equalsIgnoreCase("mobile_number"))) {
                    mfield.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    mfield.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The tag is areaId with the loop index appended as text; areaId "name" at index 3
                // gives "name3".
                mfield.setTag(fp.areaId + idx);

                if (fp.tagList != null && fp.tagList.size() > DEFAULT_FLAG) {
                    mfield.setText(fp.tagList.get(DEFAULT_FLAG));
                }

                if (fp.country != null && !fp.country.isEmpty()) {
                    mfield.setText(fp.country);
                }
                // The field depends on another picker when both location and state are non-empty;
                // if that picker is in parentFields and its selected text differs from state,
                // ignoring case, the field is hidden and priceFrom is set to "0". If the picker is
                // not in parentFields, the field stays visible.
                if (fp.location != null && !fp.location.isEmpty() && fp.state != null && !fp.state.isEmpty()) {
                    if (parentFields.containsKey(fp.location) && !parentFields.get(fp.location).getSelectedText().equalsIgnoreCase(fp.state)) {
                        mfield.setVisibility(View.GONE);
                        fp.hasImage = false;
                        fp.priceFrom = "0";
                    }
                }
                // Unlike the phone and text-area branches, the view itself, not its tag, is stored
                // here.
                viewsByKey.put("Textfield" + idx, mfield);
                // Text fields and phone fields share this map, so both are read back by areaId the
                // same way.
                textFields.put(fp.areaId, mfield);
                ((LinearLayout)binding.formContainer).addView(mfield);

            } else if (fieldType.equalsIgnoreCase("Telephone")) {


                TextView phoneLabel = new TextView(this);
                MarginLayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(DEFAULT_FLAG, 10, DEFAULT_FLAG, DEFAULT_FLAG);
                phoneLabel.setLayoutParams(params);
                // Only priceFrom decides the required marker here; location is not checked, unlike
                // the Textfield branch.
                if (fp.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, phoneLabel);
                } else {
                    phoneLabel.setText(fp.cityId);
                }

                FormValueWriter.applyTitleStyle(phoneLabel, 14.0f, "login_register_fg_color", 0.8f);

                ((LinearLayout)binding.formContainer).addView(phoneLabel);

                titleViews.put(fp.areaId, phoneLabel);


                // Holds the country picker, the dial-code text and the number field side by side,
                // vertically centred.
                LinearLayout phoneRow = new LinearLayout(this);
                phoneRow.setGravity(Gravity.CENTER_VERTICAL);
                phoneRow.setOrientation(LinearLayout.HORIZONTAL);


                final TextView dialCode = new TextView(this);
                dialCode.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                dialCode.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                dialCode.setPadding(DEFAULT_FLAG, 6, DEFAULT_FLAG, DEFAULT_FLAG);
                dialCode.setTextSize(16f);

                dialCode.setTypeface(((TextView) binding.headerView).getTypeface());
                // Hidden, though its text is still kept in step with the picker and the stored
                // number.
                dialCode.setVisibility(View.GONE);


                LayoutInflater inflater = getLayoutInflater();
                View pickerRoot = inflater.inflate(R.layout.ccp_with_code_style, null, false);


                // Only the picker is taken from the inflated layout; it is added to phoneRow
                // below.
                CountryCodePicker ccp = pickerRoot.findViewById(R.id.ccp);

                ccp.setPadding(DEFAULT_FLAG,DEFAULT_FLAG,DEFAULT_FLAG,DEFAULT_FLAG);

                ccp.setTextSize(30);
                ccp.setTypeFace(((TextView) binding.headerView).getTypeface());

                LinearLayout.LayoutParams ccpParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                UiHelper.UiHelperProvider.getInstance();
                ccpParams.topMargin = UiHelper.dpToPx(this, 4);

                ccp.setLayoutParams(ccpParams);
                // Enables the picker and every view inside it.
                enableViewTree(ccp);

                // The listener gets both the picker and the dial-code text, so a country change
                // can update that text.
                ccp.setOnCountryChangeListener(new CountryCodeChangeListener(this, ccp, dialCode));

                ccp.setFlagSize(40);

                String countryNameCode = AppConfig.getInstance().settings.get("country_name_shortcode");

                // The default country comes from the "country_name_shortcode" setting; a stored
                // number parsed below can change it.
                ccp.setCountryForNameCode(countryNameCode);

                dialCode.setText("+" + ccp.getSelectedCountryCode());
                // The default dial code, with a leading "+", becomes the phone code until a stored
                // number replaces it.
                phoneCode = MapUtils.appendCountryCode(ccp, new StringBuilder("+"));
                phoneCountryCode = ccp.getSelectedCountryNameCode();

                MaterialEditText phoneField = new MaterialEditText(this);
                SwitchCallback.applyLayoutAndTextSize(DEFAULT_FLAG,WRAP_CONTENT,8, phoneField,16);

                phoneField.setFloatingLabelPadding(10,0,15);

                phoneField.setTag(fp.areaId + idx);


                // A stored phone number is expected as "code-number", for example "+91-98765".
                // Only the first two parts are used, and a value with no "-" is ignored. An empty
                // number after the dash leaves the number field empty.
                if (fp.country != null && fp.country.length() > 0) {

                    if (fp.country.contains("-")) {
                        // The limit of -1 keeps trailing empty strings, so "+91-" yields two parts
                        // and the second, empty, part can be read without an index error.
                        String[] phoneParts = fp.country.split("-", -1);
                        dialCode.setText(phoneParts[DEFAULT_FLAG]);
                        phoneField.setText(phoneParts[1]);
                        // Integer.parseInt accepts a leading plus, so "+91" selects 91; a first
                        // part that is not a whole number throws NumberFormatException.
                        ccp.setCountryForPhoneCode(Integer.parseInt(phoneParts[DEFAULT_FLAG]));
                        // The phone code becomes the stored prefix exactly as written, for example
                        // "+91".
                        phoneCode = phoneParts[DEFAULT_FLAG];
                    }
                }
                phoneField.setFloatingLabelText(fp.cityId);


                phoneField.setFloatingLabel(DEFAULT_FLAG);

                phoneField.setHighlightColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setFloatingLabelTextSize(labelTextSize);

                // Digits only, with no decimal point, unlike number-type text fields.
                phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);

                phoneField.setTypeface(((TextView) binding.headerView).getTypeface());
                phoneField.setAccentTypeface(((TextView) binding.headerView).getTypeface());
                phoneField.setSingleLine();

                // The tag string is stored here rather than the view, under a key built from the
                // index and "Textfield".
                viewsByKey.put(MapUtils.buildKey(idx,"Textfield"), phoneField.getTag());

                textFields.put(fp.areaId, phoneField);


                // The order sets the on-screen order: picker, hidden dial code, then the number
                // field.
                phoneRow.addView(ccp);
                phoneRow.addView(dialCode);
                phoneRow.addView(phoneField);
                ((LinearLayout)binding.formContainer).addView(phoneRow);

            } else if (fieldType.equalsIgnoreCase("quantity_with_unit")) {


                // Builds a number field with a unit spinner drawn over its end.
                TextView quantityLabel = new TextView(this);
                MarginLayoutParams params = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, DEFAULT_FLAG);
                quantityLabel.setLayoutParams(params);
                // Marked required when priceFrom is "1" or the field has a non-empty location, as
                // in the Textfield branch.
                if (fp.priceFrom.equalsIgnoreCase("1") || (fp.location != null && !fp.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, quantityLabel);
                } else {
                    quantityLabel.setText(fp.cityId);
                }
                quantityLabel.setTextSize(14.0f);
                quantityLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                quantityLabel.setAlpha(0.80f);

                UiHelper.UiHelperProvider.getInstance();
                quantityLabel.setPadding(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);

                ((LinearLayout)binding.formContainer).addView(quantityLabel);

                titleViews.put(fp.areaId, quantityLabel);



                // A RelativeLayout lets the unit spinner be aligned to the parent's end on top of
                // the full-width number field.
                RelativeLayout rowContainer = new RelativeLayout(this);
                rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                mfield = new MaterialEditText(this);
                RelativeLayout.LayoutParams qtyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mfield.setLayoutParams(qtyParams);
                mfield.setTextSize(16.0f);
                mfield.setFloatingLabelText(fp.cityId);
                mfield.setFloatingLabelPadding(10, 0, 0);
                mfield.setFloatingLabel(DEFAULT_FLAG);


                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setHighlightColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                mfield.setFloatingLabelTextSize(labelTextSize);
                mfield.setAccentTypeface(((TextView) binding.headerView).getTypeface());
                mfield.setTypeface(((TextView) binding.headerView).getTypeface());
                mfield.setSingleLine();
                // Whole numbers only; decimals are not accepted in this branch.
                mfield.setInputType(InputType.TYPE_CLASS_NUMBER);
                mfield.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mfield.setTag(fp.areaId + idx);

                // country, when non-empty, overwrites sortCode as the prefilled quantity.
                if (fp.sortCode != null && !fp.sortCode.isEmpty()) {
                    mfield.setText(fp.sortCode);
                }

                if (fp.country != null && !fp.country.isEmpty()) {
                    mfield.setText(fp.country);
                }

                rowContainer.addView(mfield);

                // Created in every case, but configured and added to the row only when tagList has
                // entries; the pair below holds it either way.
                Spinner unitSpinner = new Spinner(this);
                if (fp.tagList != null && fp.tagList.size() > DEFAULT_FLAG) {
                    ColoredSpinnerAdapter unitAdapter = new ColoredSpinnerAdapter(this, fp.tagList);
                    UiHelper.UiHelperProvider.getInstance();
                    int spinnerWidth = UiHelper.dpToPx(this, 80);
                    UiHelper.UiHelperProvider.getInstance();
                    int spinnerHeight = UiHelper.dpToPx(this, 40);
                    RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                            spinnerWidth,
                            spinnerHeight);
                    UiHelper.UiHelperProvider.getInstance();
                    spinnerParams.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, 3), DEFAULT_FLAG, DEFAULT_FLAG);
                    spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    unitSpinner.setLayoutParams(spinnerParams);
                    unitSpinner.setAdapter(unitAdapter);
                    // With one unit there is nothing to choose, so the background is removed; with
                    // more units a themed spinner background is drawn.
                    if (fp.tagList.size() == 1) {
                        unitSpinner.setBackground(null);
                    } else {
                        DrawableUtils.getInstance();
                        unitSpinner.setBackground(DrawableUtils.createSpinnerBackground(this, ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_cell_title_fg_color")));
                    }
                    // zipCode names the unit to select and must not be null here, since isEmpty is
                    // called on it directly. With tagList ["g", "kg"] and zipCode "kg" the spinner
                    // selects position 1; an unknown or empty zipCode selects position 0.
                    if (!fp.zipCode.isEmpty() && fp.tagList.contains(fp.zipCode)) {
                        unitSpinner.setSelection(fp.tagList.indexOf(fp.zipCode));
                    } else {
                        unitSpinner.setSelection(DEFAULT_FLAG);
                    }
                    // The spinner and the number field get the same tag, areaId plus index.
                    unitSpinner.setTag(fp.areaId + idx);
                    rowContainer.addView(unitSpinner);
                }

                // The pair keeps the number field, the unit spinner and the unit list together so
                // both values can be read through one entry.
                EditTextSpinnerPair quantityUnitPair = new EditTextSpinnerPair(mfield, unitSpinner, fp.tagList);

                quantityFields.put(fp.areaId, quantityUnitPair);
                // The pair itself is stored in viewsByKey, not a view or a tag.
                viewsByKey.put("quantity_with_unit" + idx, quantityUnitPair);
                ((LinearLayout)binding.formContainer).addView(rowContainer);

            } else if (fieldType.equalsIgnoreCase("TextArea")) {

                // Builds a multi-line boxed field for longer text.
                TextView textAreaLabel = new TextView(this);
                MarginLayoutParams params = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, DEFAULT_FLAG);
                textAreaLabel.setLayoutParams(params);
                if (fp.priceFrom.equalsIgnoreCase("1") || (fp.location != null && !fp.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, textAreaLabel);
                } else {
                    textAreaLabel.setText(fp.cityId);
                }
                textAreaLabel.setTextSize(14.0f);
                textAreaLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                textAreaLabel.setPadding(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);
                textAreaLabel.setAlpha(0.80f);

                ((LinearLayout)binding.formContainer).addView(textAreaLabel);

                titleViews.put(fp.areaId, textAreaLabel);


                mfield = new MaterialEditText(this);
                mfield.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                UiHelper.UiHelperProvider.getInstance();
                // A minimum height of 90 dp gives the box room for several lines even when empty.
                mfield.setMinHeight(UiHelper.dpToPx(this, 90));
                mfield.setTextSize(16.0f);

                mfield.setFloatingLabelText(fp.cityId);

                mfield.setTag(fp.areaId + idx);

                mfield.setFloatingLabel(DEFAULT_FLAG);

                mfield.setFloatingLabelTextSize(labelTextSize);

                mfield.setFloatingLabelPadding(10, 0, 0);

                mfield.setAccentTypeface(((TextView) binding.headerView).getTypeface());
                mfield.setTypeface(((TextView) binding.headerView).getTypeface());

                // Text starts at the top-start corner rather than being vertically centred.
                mfield.setGravity(Gravity.START);
                mfield.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                // The underline is hidden because the stroked box drawn below serves as the
                // field's border.
                mfield.setHideUnderline(true);
                DrawableUtils.getInstance();
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                UiHelper.UiHelperProvider.getInstance();
                // The corner radius and stroke width are both converted from dp, 2 dp and 1 dp.
                int cornerRadius = UiHelper.dpToPx(this, 2);
                UiHelper.UiHelperProvider.getInstance();
                mfield.setBackground(DrawableUtils.createStrokedBox(this, borderColor, backgroundColor, cornerRadius, UiHelper.dpToPx(this, 1)));

                // Only country prefills a text area; sortCode and tagList are not used in this
                // branch.
                if (fp.country != null && !fp.country.isEmpty()) {
                    mfield.setText(fp.country);
                }

                // The tag string is stored, under a key built from the index and "TextArea".
                viewsByKey.put(MapUtils.buildKey(idx,"TextArea"), mfield.getTag());
                textAreas.put(fp.areaId, mfield);
                ((LinearLayout)binding.formContainer).addView(mfield);

            } else if (fieldType.equalsIgnoreCase("Label")) {


                // A section heading with no input; its text is the first tagList entry, or empty
                // when tagList is null or empty.
                TextView sectionLabel = new TextView(this);
                MarginLayoutParams params = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);
                UiHelper.UiHelperProvider.getInstance();
                sectionLabel.setPadding(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);
                sectionLabel.setLayoutParams(params);

                if (fp.tagList != null && fp.tagList.size() > DEFAULT_FLAG) {
                    sectionLabel.setText(fp.tagList.get(DEFAULT_FLAG));
                }
                sectionLabel.setTextSize(16.0f);
                sectionLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                ((LinearLayout)binding.formContainer).addView(sectionLabel);

                // Labels go into their own map, not titleViews, and submitForm leaves them out of
                // fieldKeys.
                labels.put(fp.areaId, sectionLabel);
                viewsByKey.put("Label" + idx, sectionLabel);
            } else if (fieldType.equalsIgnoreCase("date_picker")) {

                // Builds a tappable text view that shows the date and opens a picker through
                // DatePickerClickListener.
                TextView dateFieldLabel = new TextView(this);
                MarginLayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (fp.priceFrom.equalsIgnoreCase("1") || (fp.location != null && !fp.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, dateFieldLabel);
                } else {
                    dateFieldLabel.setText(fp.cityId);
                }
                UiHelper.UiHelperProvider.getInstance();
                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);

                dateFieldLabel.setTextSize(14.0f);
                dateFieldLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                dateFieldLabel.setPadding(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, 10);
                dateFieldLabel.setAlpha(0.80f);

                ((LinearLayout)binding.formContainer).addView(dateFieldLabel);

                titleViews.put(fp.areaId, dateFieldLabel);


                final TextView dateTextView = new TextView(this);
                MarginLayoutParams params1 = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params1.setMargins(DEFAULT_FLAG, DEFAULT_FLAG, DEFAULT_FLAG, UiHelper.dpToPx(this, 12));

                dateTextView.setLayoutParams(params1);
                // country, when non-empty, overwrites the first tagList entry as the shown date.
                if (fp.tagList != null && fp.tagList.size() > DEFAULT_FLAG) {
                    dateTextView.setText(fp.tagList.get(DEFAULT_FLAG));
                }
                if (fp.country != null && !fp.country.isEmpty()) {
                    dateTextView.setText(fp.country);
                }

                dateTextView.setTextSize(16.0f);

                UiHelper.UiHelperProvider.getInstance();
                int padLeft = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int padTop = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int padRight = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int padBottom = UiHelper.dpToPx(this, 8);
                // 8 dp padding on every side keeps the date text clear of the stroked border.
                dateTextView.setPadding(padLeft, padTop, padRight, padBottom);
                dateTextView.setTextColor(ContextCompatHelper.getColor(this, R.color.background_color_bright));


                dateTextView.setBackgroundResource(R.drawable.edit_text_background);
                DrawableUtils.getInstance();
                // The stroked box replaces the background set on the previous line.
                dateTextView.setBackground(DrawableUtils.createStrokedBox(this, ThemeColors.getColor("kam_cell_title_fg_color"), ThemeColors.getColor("kam_form_bg_color"), 2, 2));

                // The calendar icon is drawn at the end side, which follows layout direction
                // because the relative variant is used.
                dateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, DEFAULT_FLAG);

                // The listener receives the text view so the chosen date can be written into it.
                dateTextView.setOnClickListener(new DatePickerClickListener(this, dateTextView));


                // Stored by areaId so the chosen date can be read back from the text view.
                datePickers.put(fp.areaId, dateTextView);

                ((LinearLayout)binding.formContainer).addView(dateTextView);
                viewsByKey.put("date_picker" + idx, dateTextView);
            } else if (fieldType.equalsIgnoreCase("RangeTextfield")) {

                // Builds a pair of numeric fields, "from" and "to", separated by a dash.
                TextView rangeLabel = new TextView(this);
                MarginLayoutParams params = SwitchTask.newLayoutParams(MATCH_PARENT, WRAP_CONTENT);

                params.setMargins(DEFAULT_FLAG, UiHelper.dpToPx(this, cellPadding), DEFAULT_FLAG, DEFAULT_FLAG);
                rangeLabel.setLayoutParams(params);

                if (fp.priceFrom.equalsIgnoreCase("1") || (fp.location != null && !fp.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, rangeLabel);
                } else {
                    rangeLabel.setText(fp.cityId);
                }

                rangeLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                rangeLabel.setAlpha(0.80f);
                rangeLabel.setTextSize(14.0f);

                ((LinearLayout)binding.formContainer).addView(rangeLabel);

                LinearLayout rangeField = new LinearLayout(this);
                rangeField.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params2.gravity = Gravity.CENTER_VERTICAL;
                rangeField.setGravity(Gravity.CENTER_VERTICAL);

                rangeField.setLayoutParams(params2);


                mfield = new MaterialEditText(this);
                SwitchCallback.applyLayoutAndTextSize(DEFAULT_FLAG, WRAP_CONTENT, 1, mfield, 16);
                mfield.setHint(getString(R.string.lbl_from));
                mfield.setFloatingLabelText(getString(R.string.lbl_from));
                mfield.setFloatingLabelPadding(10, 0, 0);
                mfield.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                mfield.setFloatingLabelTextSize(labelTextSize);

                mfield.setAccentTypeface(((TextView) binding.headerView).getTypeface());
                mfield.setSingleLine();
                mfield.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mfield.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // The tag is built from areaId, the index and the "_from" suffix, so the two
                // halves of one range get different tags.
                FormValueWriter.setFieldTag(new StringBuilder(), fp.areaId, idx, "_from", mfield);

                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setHighlightColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                mfield.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                rangeField.addView(mfield);

                TextView separator = new TextView(this);
                MarginLayoutParams params3 = SwitchTask.newLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                int startMargin = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                params3.setMargins(startMargin, DEFAULT_FLAG, UiHelper.dpToPx(this, 8), DEFAULT_FLAG);
                // A literal dash between the two numeric fields.
                separator.setText("-");

                separator.setLayoutParams(params3);
                separator.setTextColor(getResources().getColor(R.color.themeprimarycolor));
                rangeField.addView(separator);

                MaterialEditText rangeToField = new MaterialEditText(this);
                SwitchCallback.applyLayoutAndTextSize(DEFAULT_FLAG, WRAP_CONTENT, 1, rangeToField, 16);
                rangeToField.setHint(getString(R.string.hint_to));
                rangeToField.setFloatingLabelText(getString(R.string.hint_to));
                rangeToField.setFloatingLabelPadding(10, 0, 0);
                rangeToField.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                rangeToField.setFloatingLabelTextSize(labelTextSize);
                rangeToField.setAccentTypeface(((TextView) binding.headerView).getTypeface());

                rangeToField.setSingleLine();
                rangeToField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                rangeToField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Same tag scheme as the "from" field, with the "_to" suffix.
                FormValueWriter.setFieldTag(new StringBuilder(), fp.areaId, idx, "_to", rangeToField);

                rangeToField.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeToField.setHighlightColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeToField.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeToField.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeToField.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeToField.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeField.addView(rangeToField);

                // split without a limit drops trailing empty strings: "10-20" fills both fields,
                // "10" or "10-" fills only the "from" field, and "-20" sets "from" to an empty
                // string and "to" to "20".
                if (fp.country != null && !fp.country.isEmpty()) {
                    String[] splitValues = fp.country.split("-");
                    if (splitValues.length >= 1 && splitValues[DEFAULT_FLAG] != null) {
                        mfield.setText(splitValues[DEFAULT_FLAG]);
                    }
                    if (splitValues.length >= 2 && splitValues[1] != null) {
                        rangeToField.setText(splitValues[1]);
                    }
                }
                ((LinearLayout)binding.formContainer).addView(rangeField);
                // The pair keeps both halves together so they can be read by areaId.
                EditTextRange rangePair = new EditTextRange(mfield, rangeToField);
                // The "from" field's tag is stored, under a key built from the index and
                // "RangeTextfield".
                viewsByKey.put(MapUtils.buildKey(idx, "RangeTextfield"), mfield.getTag());
                rangeFields.put(fp.areaId, rangePair);
            } else if (fieldType.equalsIgnoreCase("Country")) {
                // No label or spinner is built for a Country field when AppConfig customFields is
                // null or empty.
                if (AppConfig.getInstance().customFields != null && AppConfig.getInstance().customFields.size() != 0) {
                    TextView countryLabel = new TextView(this);
                    MarginLayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    if (fp.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, countryLabel);
                    } else {
                        countryLabel.setText(fp.cityId);
                    }
                    params.setMargins(DEFAULT_FLAG, 20, DEFAULT_FLAG, DEFAULT_FLAG);
                    countryLabel.setTextSize(14.0f);
                    countryLabel.setTextAppearance(this, R.style.ThemeTextView);
                    countryLabel.setLayoutParams(params);
                    countryLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    countryLabel.setAlpha(0.80f);
                    ((LinearLayout)binding.formContainer).addView(countryLabel);
                    spinner = new CustomSearchableSpinner(this);
                    // Rebuilt on each call, so its positions stay aligned with the current
                    // customFields list.
                    countries = new ArrayList<>();
                    if (AppConfig.getInstance().customFields != null) {
                        for (int countryIdx = 0; countryIdx < AppConfig.getInstance().customFields.size(); countryIdx++) {
                            countries.add(AppConfig.getInstance().customFields.get(countryIdx).name);
                        }
                    }
                    countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countries);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    UiHelper.UiHelperProvider.getInstance();
                    MarginLayoutParams spinnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this, 40));
                    spinnerParams.setMargins(DEFAULT_FLAG, 10, DEFAULT_FLAG, DEFAULT_FLAG);


                    spinner.setTitle(getString(R.string.lbl_cnty_select));
                    spinner.setLayoutParams(spinnerParams);
                    DrawableUtils.getInstance();
                    spinner.setBackground(DrawableUtils.createSpinnerBackground(this, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    spinner.setAdapter(countryAdapter);
                    spinner.setTag(fp.areaId + idx);

                    // There is no break, so the last name matching the "country_name" setting,
                    // ignoring case, wins; the index is written to the shared AppConfig, and with
                    // no match the value stored there earlier is kept.
                    for (int countryIdx = 0; countryIdx < AppConfig.getInstance().customFields.size(); countryIdx++) {
                        if (AppConfig.getInstance().customFields.get(countryIdx).name.equalsIgnoreCase(AppConfig.getInstance().settings.get("country_name"))) {
                            Log.d("countselect", AppConfig.getInstance().customFields.get(countryIdx).id + countryIdx);
                            AppConfig.getInstance().countryIndex = countryIdx;
                        }
                    }
                    int countryIndex = AppConfig.getInstance().countryIndex;
                    // Must be a valid index into customFields; it gives the default selected id.
                    selectedCountry = AppConfig.getInstance().customFields.get(countryIndex).id;
                    // A stored id in tagList overrides the default. For example, if it matches the
                    // id at index 4, position 4 is selected; if no id matches, the default index
                    // is kept while selectedCountry still holds the stored value.
                    if (fp.tagList != null && fp.tagList.size() > DEFAULT_FLAG) {
                        selectedCountry = fp.tagList.get(DEFAULT_FLAG);
                        for (int countryIdx = DEFAULT_FLAG; countryIdx < AppConfig.getInstance().customFields.size(); countryIdx++) {
                            if (AppConfig.getInstance().customFields.get(countryIdx).id.equalsIgnoreCase(selectedCountry)) {
                                countryIndex = countryIdx;
                                break;
                            }
                        }
                    }
                    // The selection is set before the listener is attached.
                    spinner.setSelection(countryIndex);
                    spinner.setOnItemSelectedListener(new CountrySelectListener(this));
                    ((LinearLayout)binding.formContainer).addView(spinner);
                }
            } else if (fieldType.equalsIgnoreCase("State")) {
                // Builds the label and searchable spinner for the state; no adapter is set here,
                // so the spinner starts with no items.
                TextView stateLabel = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

                params.setMargins(DEFAULT_FLAG, 20, DEFAULT_FLAG, DEFAULT_FLAG);
                stateLabel.setTextSize(14.0f);
                stateLabel.setTextAppearance(this, R.style.ThemeTextView);

                // Only priceFrom decides the required marker for State and City fields.
                if (fp.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, stateLabel);
                } else {
                    stateLabel.setText(fp.cityId);
                }

                FormValueWriter.styleLabelWithParams(stateLabel, params, "login_register_fg_color", 0.80f);

                ((LinearLayout)binding.formContainer).addView(stateLabel);
                // Replaces any earlier state spinner reference each time this branch runs.
                stateSpinner = new CustomSearchableSpinner(this);
                UiHelper.UiHelperProvider.getInstance();
                MarginLayoutParams spinnerParams = new LinearLayout.LayoutParams(MATCH_PARENT, UiHelper.dpToPx(this, 40));
                spinnerParams.setMargins(DEFAULT_FLAG, 10, DEFAULT_FLAG, DEFAULT_FLAG);


                stateSpinner.setTitle(getString(R.string.lbl_state_select));
                stateSpinner.setLayoutParams(spinnerParams);
                DrawableUtils.getInstance();
                stateSpinner.setBackground(DrawableUtils.createSpinnerBackground(this, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));

                stateSpinner.setTag(fp.areaId + idx);
                // StateSelectListener receives this activity, so a selection can update its shared
                // state.
                stateSpinner.setOnItemSelectedListener(new StateSelectListener(this));
                ((LinearLayout)binding.formContainer).addView(stateSpinner);

            } else if (fieldType.equalsIgnoreCase("City")) {

                // Built the same way as the State field, with its own title and
                // CitySelectListener, and no adapter set here.
                TextView cityLabel = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

                params.setMargins(DEFAULT_FLAG, 20, DEFAULT_FLAG, DEFAULT_FLAG);
                cityLabel.setTextSize(14.0f);
                cityLabel.setTextAppearance(this, R.style.ThemeTextView);

                if (fp.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), fp.cityId, requiredMarker, cityLabel);
                } else {
                    cityLabel.setText(fp.cityId);
                }

                FormValueWriter.styleLabelWithParams(cityLabel, params, "login_register_fg_color", 0.80f);

                ((LinearLayout)binding.formContainer).addView(cityLabel);
                // Replaces any earlier city spinner reference each time this branch runs.
                citySpinner = new CustomSearchableSpinner(this);
                UiHelper.UiHelperProvider.getInstance();
                MarginLayoutParams spinnerParams = new LinearLayout.LayoutParams(MATCH_PARENT, UiHelper.dpToPx(this, 40));
                spinnerParams.setMargins(DEFAULT_FLAG, 10, DEFAULT_FLAG, DEFAULT_FLAG);


                citySpinner.setTitle(getString(R.string.lbl_city_select));
                citySpinner.setLayoutParams(spinnerParams);
                DrawableUtils.getInstance();
                citySpinner.setBackground(DrawableUtils.createSpinnerBackground(this, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));

                citySpinner.setTag(fp.areaId + idx);
                citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
                ((LinearLayout)binding.formContainer).addView(citySpinner);

            }
        }
        // The loading dialog is dismissed only after every field has been added.
        LoadingDialogManager.getInstance().dismiss(this);
    }


    /**
     * Keys join a field type with its index; values are views, an EditTextSpinnerPair or a tag
     * string, depending on the branch that added them.
     */
    public HashMap<String, Object> viewsByKey;


    /**
     * Collects the non-label field keys, pairs each with the value at the same index in
     * fieldValues, and posts them with the logo and session identifiers.
     */
    public final void submitForm(String logo) {
        fieldKeys = new ArrayList<>();
        for (int idx = 0; idx < formFields.size(); idx++) {
            FilterParams fp = formFields.get(idx);
            // Label fields carry no value, so they are skipped. With formFields [Textfield "name",
            // Label, Telephone "phone"], fieldKeys becomes ["name", "phone"], and fieldValues must
            // hold the name at index 0 and the phone at index 1.
            if (!fp.priceTo.equalsIgnoreCase("Label")) {
                fieldKeys.add(fp.areaId);
            }
        }


        String url = SwitchCallback.buildUrl(new StringBuilder().append(apiClient.baseUrl), apiClient.apiPath,    "Store_locator/update_locator");
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < fieldKeys.size(); i++) {
            // fieldValues must hold at least as many entries as fieldKeys; a shorter list throws
            // IndexOutOfBoundsException.
            params.put(fieldKeys.get(i), fieldValues.get(i));
        }

        UserSession.UserPrefs prefs = UserSession.prefs;
        // These fixed parameters are added after the field values, so a field whose areaId is, for
        // example, "id" or "logo" is overwritten by them.
        params.put("user_id", UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
        params.put("device_type", "android");
        params.put("logo", logo);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("client_master_id", UserSession.UserPrefs.resolveSetting(prefs, "client_id"));
        // The store id sent here is the one read in onCreate.
        params.put("id", storeId);
        params.put("client_type", UserSession.UserPrefs.getClientType());


        // The result is handled by the callback below, which runs on both success and error paths.
        ApiClient.request(this, url, params,
                true,
                "Custom Order",
                "CustomDesign",
                new ApiClient.ApiCallback() {

                    // Nothing is done when the request starts.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The loading dialog is dismissed before the response is parsed, so it
                        // closes even when parsing fails.
                        LoadingDialogManager.getInstance().dismiss(StoreEdit.this);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "ack" is absent; the catch below
                            // then only prints the trace, and the screen stays open.
                            String ack = jsonObject.getString("ack");
                            // The fields are cleared and the screen is left only when ack is "1";
                            // otherwise the server message is shown and the form is kept.
                            if (ack.equals("1")) {
                                // Clearing formFields before finishing leaves no fields in memory
                                // after a successful update.
                                formFields.clear();

                                // The server's "msg" must be present on success, or getString
                                // throws and the screen is not finished.
                                ThemeColors.showToast(StoreEdit.this, Toast.LENGTH_LONG, jsonObject.getString("msg"));
                                finish();
                            } else {
                                // optString returns an empty string when "error" is missing, so a
                                // toast still shows rather than an exception.
                                ThemeColors.showToast(StoreEdit.this, Toast.LENGTH_LONG, jsonObject.optString("error"));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error only the dialog is closed; the form and its values
                        // stay as they were.
                        LoadingDialogManager.getInstance().dismiss(StoreEdit.this);
                    }
                });

    }

    // Enables the view and, recursively, all of its children.
    public static void enableViewTree(View view) {
        // Each view is enabled before its children, and the recursion goes as deep as the view
        // tree; a view that is not a ViewGroup ends the recursion.
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableViewTree(group.getChildAt(i));
            }
        }
    }

}
