/*
 * Builds an editable profile form at runtime from a list of field descriptors and posts the edited
 * values back to the server. onCreate prepares the screen and requests the form definition for the
 * current user. buildForm walks formFields, which must already be filled, and turns each entry
 * into one kind of row: a photo picker, text input, phone row with a country picker, searchable
 * spinners for country, state, city and currency, a plain dropdown, a text area, a read-only label
 * or a date field. Each input is recorded in fieldValues and in per-type maps keyed by areaId, and
 * the listener classes receive the activity to read and update that shared state. Picking a stored
 * country calls fetchStates, whose reply refills the state spinner, and submitUpdate merges
 * paramNames, paramValues and photo names into one update request.
 */
package com.evravan.jewelflowpro.feature_account;

import app.account.callbacks.ClearProfileImageClickListener;
import app.account.callbacks.CountryCodeChangeListener2;
import app.account.callbacks.EditProfileCountrySelectedListener;
import app.account.callbacks.EditProfileSaveResponseListener;
import app.account.callbacks.EditProfileStateSelectedListener;
import app.account.callbacks.ImagePickerClickListener;
import app.account.callbacks.EditProfileCitySelectedListener;
import app.account.callbacks.ProfileFieldsResponseListener;
import app.account.callbacks.EditProfileCurrencySelectedListener;
import app.account.callbacks.SwitchTask;
import app.base.BaseActivity;
import checks.Preconditions;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import dates.DateFormatter;
import app.diamond.GlideRequestManager;
import app.form.LabelHelper;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.ImageLoadHelper;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.util.MapUtils;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose public fields are the shared state between the static builder, fetchStates and
 * the listener classes given this instance; those listeners update the selected* strings, and the
 * maps give them the views by areaId.
 */
public class EditProfile extends BaseActivity {
    public LinearLayout rootLayout;
    public ScrollView scrollView;
    public TextView typefaceSource;
    /**
     * These start empty. buildForm copies defaultCountry into selectedCountry and fetchStates
     * copies defaultState into selectedState, so they carry a real value only if set before those
     * steps run.
     */
    public String defaultCountry = "", defaultState = "", defaultCityId = "";
    /**
     * stateName is compared case-insensitively with the display names that fetchStates receives,
     * to preselect a state; an empty value skips preselection.
     */
    public String stateName = "", cityName = "";
    /**
     * Used as the index for tagList.get in the Label branch, so a Label row shows only the first
     * option of its list.
     */
    public static final int DEFAULT_VALUE = 0;
    public CountryCodePicker countryPicker;
    public String selectedCountry = "", selectedState = "", defaultCity = "", selectedCurrency = "";
    public String dialCode, countryNameCode;

    public ApiConfig apiConfig;
    /**
     * Replaced with a new map on every buildForm call. The photo row stores its ImageItem under
     * areaId plus index; every other input stores its view tag under a key that MapUtils.buildKey
     * makes from the index and a type name.
     */
    public HashMap<String, Object> fieldValues;
    public ArrayList<String> fieldKeys;
    /**
     * Floating label size for MaterialEditText inputs; onCreate lowers it to 20 on tablets, which
     * only matters if that happens before buildForm reads it.
     */
    public int floatingLabelSize = 37;

    public LinearLayout profileContainer;
    public CustomSearchableSpinner stateSpinner, countrySpinner, citySpinner, currencySpinner;
    /**
     * Shared by the Country branch, the Currency branch and fetchStates, each of which assigns a
     * new list; a spinner built earlier keeps the adapter and list it was given.
     */
    public ArrayList<String> spinnerLabels;
    public ArrayAdapter<String> spinnerAdapter;

    /**
     * These maps are keyed by areaId and are not cleared in buildForm, so a second build
     * overwrites entries with the same id and keeps the others.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Field descriptors in display order; buildForm uses each position as the index i that goes
     * into view tags and fieldValues keys.
     */
    public final ArrayList<FilterParams> formFields = new ArrayList<>();
    /**
     * Photo rows only; submitUpdate sends each holder's title under its areaId when that title is
     * non-empty.
     */
    public final HashMap<String, ImageItem> fieldHolders = new HashMap<>();
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    /**
     * Holds the hidden TextView with the raw yyyy-MM-dd value, not the visible formatted one.
     */
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    public final HashMap<String, Spinner> dropdownViews = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();

    /**
     * Parallel lists that submitUpdate reads by the same index, so paramValues needs at least as
     * many entries as paramNames.
     */
    public ArrayList<String> paramNames, paramValues;

    public String pendingValue;
    /**
     * HTML fragment appended to the label text of required fields, showing an asterisk in a red
     * font.
     */
    public final String requiredMarker;
    public final int fieldTextSize, labelTextSize;


    /**
     * Assigns the final text sizes (16 for inputs, 14 for labels) and the required marker, so they
     * are fixed for the life of the activity.
     */
    public EditProfile() {
        fieldTextSize = 16;
        labelTextSize = 14;
        requiredMarker = "<font color='#EE0000'>  *</font>";
    }

    /**
     * Adds one row per formFields entry to profileContainer, choosing the branch by comparing
     * priceTo case-insensitively; an entry that matches no branch adds nothing and gets no
     * fieldValues entry. In each branch cityId is the label text, sortCode the stored value,
     * areaId the map key, and priceFrom equal to "1" adds requiredMarker to the label. After the
     * loop it styles the bottom bar and wires its button to EditProfileSubmitListener. It needs
     * profileContainer and typefaceSource from onCreate, since text branches copy the typeface
     * from typefaceSource.
     */
    public static void buildForm(EditProfile ctx) {
        ctx.fieldValues = new HashMap();

        for (int i = 0; i < ctx.formFields.size(); i++) {
            FilterParams field = ctx.formFields.get(i);

            // The photo row never gets the required marker; its label, image and remove link are
            // stacked one under the other.
            if (field.priceTo.equalsIgnoreCase("ProfilePic")) {
                // ── Profile image row ──────────────────────────────────────
                UiHelper.getInstance();
                int pad = UiHelper.dpToPx(ctx, 8);
                final ImageItem imageItem = new ImageItem();

                // Label above the photo
                TextView profileLabel = new TextView(ctx);
                ViewGroup.MarginLayoutParams plp = SwitchTask.newLayoutParams(-1, -2);
                plp.setMargins(0, UiHelper.dpToPx(ctx, 8), 0, 0);
                profileLabel.setTextSize(ctx.labelTextSize);
                profileLabel.setTextAppearance(ctx, 2132018470);
                profileLabel.setText(field.cityId);
                profileLabel.setLayoutParams(plp);
                profileLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                profileLabel.setAlpha(0.8F);
                ctx.profileContainer.addView(profileLabel);

                // Column: photo with the link below it
                LinearLayout photoRow = new LinearLayout(ctx);
                photoRow.setOrientation(LinearLayout.VERTICAL);
                photoRow.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

                // Square profile image
                final ImageView profileImg = new ImageView(ctx);
                int photoSize = 150;
                UiHelper.getInstance();
                // Width and height convert the same 150 dp value, so the center-cropped photo
                // stays square on every density.
                int photoWidth = UiHelper.dpToPx(ctx, photoSize);
                UiHelper.getInstance();
                int photoHeight = UiHelper.dpToPx(ctx, photoSize);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(photoWidth, photoHeight);
                // These margins are raw pixels, unlike the dp sizes around them.
                imgParams.setMargins(0, 20, 8, 0);
                profileImg.setLayoutParams(imgParams);
                profileImg.setPadding(pad, pad, pad, pad);
                profileImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                profileImg.setBackgroundResource(2131231748);
                GlideRequestManager requestManager = (GlideRequestManager) com.bumptech.glide.Glide.with(ctx);
                // Creates the shared ImageLoadHelper on first use so the checkNotNull right after
                // it passes.
                if (ImageLoadHelper.instance == null) {
                    ImageLoadHelper.instance = new ImageLoadHelper();
                }
                Preconditions.checkNotNull(ImageLoadHelper.instance);
                String picture = field.sortCode;
                String domain = AppConfig.getInstance().domain;
                // A null sortCode becomes an empty path, so the URL ends at /profile_picture/ and,
                // if that load fails, the error drawable set below is shown in its place.
                String picturePath = "";
                if (picture != null) {
                    picturePath = picture;
                }
                requestManager.load("https://" + domain + "/profile_picture/" + picturePath)
                        .apply(SwitchCallback.createSettings(2131231503).error(2131231503))
                        .into(profileImg);

                // Tapping the photo starts the picker through ImagePickerClickListener, which gets
                // the field and its index i.
                profileImg.setOnClickListener(
                        new ImagePickerClickListener(ctx, field, i));

                photoRow.addView(profileImg);

                // Link below the photo, shown only when a picture is set
                TextView removeLink = new TextView(ctx);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams rlp = new LinearLayout.LayoutParams(
                        UiHelper.dpToPx(ctx, 150), -2);
                UiHelper.getInstance();
                int linkTopMargin = UiHelper.dpToPx(ctx, 6);
                UiHelper.getInstance();
                int linkBottomMargin = UiHelper.dpToPx(ctx, 4);
                rlp.setMargins(0, linkTopMargin, 0, linkBottomMargin);

                removeLink.setText(ctx.getString(2131952757));
                removeLink.setTextSize(2, 14.0F);
                removeLink.setLayoutParams(rlp);
                removeLink.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                removeLink.setGravity(17);
                // Visible (0) only when sortCode is a non-empty name and gone (8) when it is null
                // or empty, so a profile without a photo shows no remove link.
                removeLink.setVisibility(
                        field.sortCode != null && !field.sortCode.isEmpty() ? 0 : 8);
                // The listener gets both the holder and the link so it can act on the stored name
                // and on the link's own state.
                removeLink.setOnClickListener(
                        new ClearProfileImageClickListener(imageItem, removeLink));

                photoRow.addView(removeLink);
                ctx.profileContainer.addView(photoRow);

                // Wire up holder & register
                imageItem.thumbnail = profileImg;
                imageItem.uri = null;
                imageItem.title = field.sortCode;
                imageItem.label = removeLink;
                // The key is areaId with the index appended, for example areaId "pic" at index 0
                // gives "pic0"; fieldHolders gets the same holder under the bare areaId.
                ctx.fieldValues.put(field.areaId + i, imageItem);
                ctx.fieldHolders.put(field.areaId, imageItem);

            } else if (field.priceTo.equalsIgnoreCase("Textfield")) {
                // ── Text input ─────────────────────────────────────────────
                TextView label = new TextView(ctx);

                ViewGroup.MarginLayoutParams fieldLabelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fieldLabelLp.setMargins(0, 10, 0, 0);

                label.setLayoutParams(fieldLabelLp);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, label);
                } else {
                    label.setText(field.cityId);
                }
                LabelHelper.applyLabelStyle(
                        label, ctx.labelTextSize,
                        "login_register_fg_color", 0.8F);
                ctx.profileContainer.addView(label);
                ctx.labelViews.put(field.areaId, label);
                // Single-line input prefilled from sortCode; TextView treats a null text as empty,
                // so a missing value shows a blank field.
                MaterialEditText input = new MaterialEditText(ctx);

                input.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                input.setTextSize(ctx.fieldTextSize);
                input.setText(field.sortCode);

                input.setFloatingLabelText(field.cityId);
                input.setFloatingLabelPadding(10, 0, 0);
                input.setFloatingLabel(0);
                input.setFloatingLabelTextSize(ctx.floatingLabelSize);
                input.setSingleLine();
                SwitchCallback.setIndexedTag(new StringBuilder(), field.areaId, i, "", input);
                // keyword "number" in any case gives a numeric keyboard; any other value gives
                // plain text input.
                if (field.keyword.equalsIgnoreCase("number")) {
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                input.setAccentTypeface(ctx.typefaceSource.getTypeface());
                input.setTypeface(ctx.typefaceSource.getTypeface());
                input.setSingleLine();
                input.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                input.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                input.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                input.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                input.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
                input.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

                // Stores the tag that setIndexedTag gave the input above, under a key built from
                // the index and "Textfield", and keeps the view itself in textFields by areaId.
                ctx.fieldValues.put(MapUtils.buildKey(i, "Textfield"), input.getTag());
                ctx.textFields.put(field.areaId, input);
                ctx.profileContainer.addView(input);
            } else if (field.priceTo.equalsIgnoreCase("Telephone")) {
                // ── Phone with country picker ──────────────────────────────
                TextView phoneLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams phoneLabelLp = new LinearLayout.LayoutParams(-1, -2);
                phoneLabelLp.setMargins(0, 10, 0, 0);
                phoneLabel.setLayoutParams(phoneLabelLp);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, phoneLabel);
                } else {
                    phoneLabel.setText(field.cityId);
                }
                LabelHelper.applyLabelStyle(phoneLabel, ctx.labelTextSize, "login_register_fg_color", 0.8F);
                ctx.profileContainer.addView(phoneLabel);
                ctx.labelViews.put(field.areaId, phoneLabel);
                // Horizontal row, vertically centered (16), holding the picker, the hidden
                // dial-code label and the number field in that order.
                LinearLayout phoneRow = new LinearLayout(ctx);
                phoneRow.setGravity(16);
                phoneRow.setOrientation(0);
                // Hidden dial-code label
                TextView countryNameTv = new TextView(ctx);
                LinearLayout.LayoutParams countryNameLp =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                countryNameTv.setLayoutParams(countryNameLp);
                countryNameTv.setTextColor(
                        ThemeColors.getColor("login_register_fg_color"));
                countryNameTv.setPadding(0, 6, 0, 0);
                countryNameTv.setTextSize(18.0F);
                countryNameTv.setVisibility(View.GONE);
                // CountryCodePicker inflated from layout
                View ccpView = ctx.getLayoutInflater()
                        .inflate(2131558572, null, false);
                // The picker is taken out of the inflated layout and kept in countryPicker; with
                // more than one Telephone entry the field refers to the last one built.
                ctx.countryPicker = ccpView.findViewById(2131362189);
                ctx.countryPicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams ccpLp =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Creates the shared UiHelper on first use so the checkNotNull that follows
                // passes.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                ccpLp.topMargin = UiHelper.dpToPx(ctx, 4);
                ctx.countryPicker.setLayoutParams(ccpLp);
                // Enables the picker and every view inside it through enableAllViews before the
                // listener and country are set.
                enableAllViews(ctx.countryPicker);
                ctx.countryPicker.setOnCountryChangeListener(
                        new CountryCodeChangeListener2(ctx, countryNameTv));
                ctx.countryPicker.setFlagSize(40);
                // Preselects the country from the app setting country_name_shortcode, then reads
                // back dial code and name code so dialCode and countryNameCode are set even if the
                // user never changes the country.
                ctx.countryPicker.setCountryForNameCode(
                        AppConfig.getInstance().settings.get("country_name_shortcode"));
                countryNameTv.setText("+" + ctx.countryPicker.getSelectedCountryCode());
                StringBuilder dialBuf = new StringBuilder("+");
                // dialCode is built by appending the picker's selected code to a buffer that
                // already starts with "+".
                ctx.dialCode = MapUtils.appendCountryCode(ctx.countryPicker, dialBuf);
                ctx.countryNameCode = ctx.countryPicker.getSelectedCountryNameCode();
                // Phone number input (takes remaining space in the row)
                MaterialEditText phoneField = new MaterialEditText(ctx);

                // Width 0 with weight 8 gives the number field all the row width left after the
                // picker and dial-code label, which have no weight.
                LinearLayout.LayoutParams phoneRateLp =
                        new LinearLayout.LayoutParams(0, -2, 8.0F);
                phoneField.setLayoutParams(phoneRateLp);
                phoneField.setTextSize(ctx.fieldTextSize);
                phoneField.setFloatingLabelPadding(10, 0, 15);
                SwitchCallback.setIndexedTag(new StringBuilder(), field.areaId, i, "", phoneField);
                phoneField.setFloatingLabelText(field.cityId);
                phoneField.setFloatingLabel(0);
                phoneField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                phoneField.setFloatingLabelTextSize(ctx.floatingLabelSize);
                phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
                phoneField.setTypeface(ctx.typefaceSource.getTypeface());
                phoneField.setAccentTypeface(ctx.typefaceSource.getTypeface());
                phoneField.setSingleLine();
                // Registered like a plain text field, under a "Textfield" key and in textFields,
                // while the dial code is kept apart in dialCode and countryNameCode.
                ctx.fieldValues.put(MapUtils.buildKey(i, "Textfield"), phoneField.getTag());
                ctx.textFields.put(field.areaId, phoneField);
                phoneRow.addView(ctx.countryPicker);
                phoneRow.addView(countryNameTv);
                phoneRow.addView(phoneField);
                ctx.profileContainer.addView(phoneRow);
            } else if (field.priceTo.equalsIgnoreCase("Country")) {
                // ── Country spinner ────────────────────────────────────────
                TextView countryLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams countryLabelLp = new LinearLayout.LayoutParams(-1, -2);
                countryLabelLp.setMargins(0, 10, 0, 0);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, countryLabel);
                } else {
                    countryLabel.setText(field.cityId);
                }
                countryLabel.setTextSize(ctx.labelTextSize);
                countryLabel.setLayoutParams(countryLabelLp);
                countryLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                countryLabel.setAlpha(0.8F);
                ctx.profileContainer.addView(countryLabel);
                // Country options are the names in AppConfig customFields, not field.tagList; the
                // country spinner keeps the adapter built here even after later branches replace
                // spinnerLabels.
                ctx.countrySpinner = new CustomSearchableSpinner(ctx);
                ctx.spinnerLabels = new ArrayList<>();
                for (int ci = 0; ci < AppConfig.getInstance().customFields.size(); ci++) {
                    ctx.spinnerLabels.add("" + AppConfig.getInstance().customFields.get(ci).name);
                }
                ctx.spinnerAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, ctx.spinnerLabels);
                ctx.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams countrySpinnerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(ctx, 40));
                countrySpinnerLp.setMargins(0, 10, 0, 15);
                ctx.countrySpinner.setLayoutParams(countrySpinnerLp);
                DrawableUtils.prepare();
                ctx.countrySpinner.setBackground(DrawableUtils.createSpinnerBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ctx.countrySpinner.setAdapter(ctx.spinnerAdapter);
                SwitchCallback.setSpinnerTag(new StringBuilder(), field.areaId, i, "", ctx.countrySpinner);
                ctx.fieldValues.put(MapUtils.buildKey(i, "Dropdown"), ctx.countrySpinner.getTag());
                // Stays -1 when sortCode is null, empty or matches no name; the spinner then keeps
                // its first entry and no state request is made.
                int selectedIndex = -1;

                // Runs only while sortCode is non-null and non-empty, stops at the end of the list
                // and takes the first case-insensitive name match, for example names [North,
                // South] with sortCode "south" gives selectedIndex 1.
                for (int ci = 0; field.sortCode != null && !field.sortCode.equalsIgnoreCase(""); ++ci) {
                    if (ci >= AppConfig.getInstance().customFields.size()) {
                        break;
                    }

                    if (AppConfig.getInstance().customFields.get(ci).name.equalsIgnoreCase(field.sortCode)) {
                        selectedIndex = ci;
                        break;
                    }
                }

                if (selectedIndex >= 0) {
                    ctx.countrySpinner.setSelection(selectedIndex);
                    // Sets selectedCountry to defaultCountry and requests that country's states;
                    // the reply arrives later and refills stateSpinner, so a State row must have
                    // been built by then.
                    ctx.fetchStates(ctx.selectedCountry = ctx.defaultCountry);
                }

                // EditProfileCountrySelectedListener receives the activity so it can update the
                // country selection state when the user picks another entry.
                ctx.countrySpinner.setOnItemSelectedListener(new EditProfileCountrySelectedListener(ctx));
                ctx.profileContainer.addView(ctx.countrySpinner);
            } else if (field.priceTo.equalsIgnoreCase("State")) {
                // ── State spinner (populated later via API) ────────────────
                TextView stateLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams stateLabelLp = new LinearLayout.LayoutParams(-1, -2);
                stateLabelLp.setMargins(0, 20, 0, 0);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, stateLabel);
                } else {
                    stateLabel.setText(field.cityId);
                }
                stateLabel.setTextSize(ctx.labelTextSize);
                stateLabel.setLayoutParams(stateLabelLp);
                stateLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                stateLabel.setAlpha(0.8F);
                ctx.profileContainer.addView(stateLabel);
                // Options start from field.tagList; fetchStates later swaps in an adapter built
                // from the server's state list.
                ctx.stateSpinner = new CustomSearchableSpinner(ctx);

                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, field.tagList);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams stateSpinnerLp = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ctx, 40));
                stateSpinnerLp.setMargins(0, 10, 0, 0);
                ctx.stateSpinner.setLayoutParams(stateSpinnerLp);
                DrawableUtils.prepare();
                ctx.stateSpinner.setBackground(DrawableUtils.createSpinnerBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ctx.stateSpinner.setAdapter(stateAdapter);
                SwitchCallback.setSpinnerTag(new StringBuilder(), field.areaId, i, "", ctx.stateSpinner);
                ctx.fieldValues.put(MapUtils.buildKey(i, "Dropdown"), ctx.stateSpinner.getTag());
                ctx.stateSpinner.setOnItemSelectedListener(new EditProfileStateSelectedListener(ctx));
                ctx.profileContainer.addView(ctx.stateSpinner);
            } else if (field.priceTo.equalsIgnoreCase("City")) {
                // ── City dropdown (options from field.tagList) ─────────────
                TextView cityLabel2 = new TextView(ctx);

                ViewGroup.MarginLayoutParams cityLabel2Lp = new LinearLayout.LayoutParams(-1, -2);
                cityLabel2Lp.setMargins(0, 20, 0, 0);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, cityLabel2);
                } else {
                    cityLabel2.setText(field.cityId);
                }
                cityLabel2.setTextSize(ctx.labelTextSize);
                cityLabel2.setLayoutParams(cityLabel2Lp);
                cityLabel2.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                cityLabel2.setAlpha(0.8F);
                ctx.profileContainer.addView(cityLabel2);
                ctx.citySpinner = new CustomSearchableSpinner(ctx);

                // City options come only from field.tagList; there is no request that refills them
                // in this class.
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, field.tagList);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams citySpinnerLp = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ctx, 40));
                citySpinnerLp.setMargins(0, 10, 0, 0);
                ctx.citySpinner.setLayoutParams(citySpinnerLp);
                DrawableUtils.prepare();
                ctx.citySpinner.setBackground(DrawableUtils.createSpinnerBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                ctx.citySpinner.setAdapter(cityAdapter);
                SwitchCallback.setSpinnerTag(new StringBuilder(), field.areaId, i, "", ctx.citySpinner);
                ctx.fieldValues.put(MapUtils.buildKey(i, "Dropdown"), ctx.citySpinner.getTag());
                ctx.citySpinner.setOnItemSelectedListener(new EditProfileCitySelectedListener(ctx));
                ctx.profileContainer.addView(ctx.citySpinner);
            } else if (field.priceTo.equalsIgnoreCase("Dropdown")) {
                // ── Generic dropdown (custom options) ─────────────────────
                TextView dropLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams dropLabelLp = new LinearLayout.LayoutParams(-1, -2);
                dropLabelLp.setMargins(0, 20, 0, 0);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, dropLabel);
                } else {
                    dropLabel.setText(field.cityId);
                }
                dropLabel.setTextSize(ctx.labelTextSize);
                dropLabel.setLayoutParams(dropLabelLp);
                dropLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                dropLabel.setAlpha(0.8F);
                ctx.profileContainer.addView(dropLabel);
                // A plain Spinner, not searchable, with no selection listener and no preselection
                // from sortCode; it is kept in dropdownViews so its current item can be read
                // later.
                Spinner dropSpinner = new Spinner(ctx);

                ArrayAdapter<String> dropAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, field.tagList);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams dropSpinnerLp = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ctx, 40));
                dropSpinnerLp.setMargins(0, 10, 0, 0);
                dropSpinner.setLayoutParams(dropSpinnerLp);
                DrawableUtils.prepare();
                dropSpinner.setBackground(DrawableUtils.createSpinnerBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                dropSpinner.setAdapter(dropAdapter);
                // Tagged through SwitchTask.appendAndSetTag rather than the SwitchCallback helper
                // the other spinners use.
                SwitchTask.appendAndSetTag(new StringBuilder(), field.areaId, i, "", dropSpinner);
                ctx.fieldValues.put(MapUtils.buildKey(i, "Dropdown"), dropSpinner.getTag());
                ctx.dropdownViews.put(field.areaId, dropSpinner);
                ctx.profileContainer.addView(dropSpinner);
            } else if (field.priceTo.equalsIgnoreCase("Currency")) {
                // ── Currency spinner ───────────────────────────────────────
                if (AppConfig.getInstance().currencies != null && AppConfig.getInstance().currencies.size() != 0) {
                    TextView currLabel = new TextView(ctx);

                    ViewGroup.MarginLayoutParams currLabelLp = new LinearLayout.LayoutParams(-1, -2);
                    currLabelLp.setMargins(0, 20, 0, 0);
                    if (field.priceFrom.equalsIgnoreCase("1")) {
                        LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, currLabel);
                    } else {
                        currLabel.setText(field.cityId);
                    }
                    currLabel.setTextSize(ctx.labelTextSize);
                    currLabel.setLayoutParams(currLabelLp);
                    currLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    currLabel.setAlpha(0.8F);
                    ctx.profileContainer.addView(currLabel);
                    ctx.currencySpinner = new CustomSearchableSpinner(ctx);
                    // A new list replaces spinnerLabels, so the country spinner built earlier
                    // still shows its own labels.
                    ctx.spinnerLabels = new ArrayList<>();
                    for (int ci = 0; ci < AppConfig.getInstance().currencies.size(); ci++) {
                        ctx.spinnerLabels.add("" + AppConfig.getInstance().currencies.get(ci).name);
                    }
                    ArrayAdapter<String> currAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, ctx.spinnerLabels);
                    UiHelper.getInstance();
                    ViewGroup.MarginLayoutParams currSpinnerLp = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ctx, 40));
                    currSpinnerLp.setMargins(0, 10, 0, 0);
                    ctx.currencySpinner.setLayoutParams(currSpinnerLp);
                    DrawableUtils.prepare();
                    ctx.currencySpinner.setBackground(DrawableUtils.createSpinnerBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    ctx.currencySpinner.setAdapter(currAdapter);
                    SwitchCallback.setSpinnerTag(new StringBuilder(), field.areaId, i, "", ctx.currencySpinner);
                    ctx.fieldValues.put(MapUtils.buildKey(i, "Dropdown"), ctx.currencySpinner.getTag());
                    // Stays -1 when sortCode is null, empty or matches no currency name; then the
                    // spinner keeps its first entry and selectedCurrency keeps its earlier value,
                    // for example names [INR, USD] with sortCode "usd" gives currIdx 1.
                    int currIdx = -1;
                    if (field.sortCode != null && !field.sortCode.equals("")) {
                        for (int ci = 0; ci < AppConfig.getInstance().currencies.size(); ++ci) {
                            if (AppConfig.getInstance().currencies.get(ci).name.equalsIgnoreCase(field.sortCode)) {
                                currIdx = ci;
                                break;
                            }
                        }

                        // selectedCurrency stores the matched entry's label (its id), not its
                        // display text. The spinner is moved to the matched entry as well.
                        if (currIdx >= 0) {
                            ctx.currencySpinner.setSelection(currIdx);
                            ctx.selectedCurrency = AppConfig.getInstance().currencies.get(currIdx).code;
                        }
                    }

                    ctx.currencySpinner.setOnItemSelectedListener(new EditProfileCurrencySelectedListener(ctx));
                    ctx.profileContainer.addView(ctx.currencySpinner);
                }
            } else if (field.priceTo.equalsIgnoreCase("TextArea")) {
                // ── Multi-line text area ───────────────────────────────────
                TextView textAreaLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams taLabelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                taLabelLp.setMargins(0, 10, 0, 0);
                textAreaLabel.setLayoutParams(taLabelLp);
                if (field.priceFrom.equalsIgnoreCase("1")) {
                    LabelHelper.setLabelWithMarker(new StringBuilder(), field.cityId, ctx.requiredMarker, textAreaLabel);
                } else {
                    textAreaLabel.setText(field.cityId);
                }
                LabelHelper.applyLabelStyle(textAreaLabel,
                        ctx.labelTextSize, "login_register_fg_color", 0.8F);
                ctx.profileContainer.addView(textAreaLabel);
                ctx.labelViews.put(field.areaId, textAreaLabel);
                MaterialEditText textArea = new MaterialEditText(ctx);

                // Fixed 200-pixel height, not dp, for the multi-line area.
                textArea.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 200));
                textArea.setTextSize(ctx.fieldTextSize);
                SwitchCallback.setIndexedTag(new StringBuilder(), field.areaId, i, "", textArea);
                textArea.setFloatingLabelPadding(10, 0, 15);
                textArea.setFloatingLabel(0);
                textArea.setFloatingLabelText(field.cityId);
                textArea.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
                textArea.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                // The underline is hidden because the bordered background set below frames the
                // text area instead.
                textArea.setHideUnderline(true);
                DrawableUtils.prepare();
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                UiHelper.getInstance();
                int borderWidth = UiHelper.dpToPx(ctx, 2);
                UiHelper.getInstance();
                // Background drawn from the matrix_fsv border and fill colors with a 2 dp border
                // width and 1 dp as the last argument.
                textArea.setBackground(DrawableUtils.createTextAreaBackground(ctx, borderColor, backgroundColor, borderWidth, UiHelper.dpToPx(ctx, 1)));
                textArea.setAccentTypeface(ctx.typefaceSource.getTypeface());
                textArea.setTypeface(ctx.typefaceSource.getTypeface());
                textArea.setSingleLine(false);
                ctx.fieldValues.put(MapUtils.buildKey(i, "TextArea"), textArea.getTag());
                ctx.textAreas.put(field.areaId, textArea);
                ctx.profileContainer.addView(textArea);
            } else if (field.priceTo.equalsIgnoreCase("Label")) {
                // Read-only row showing "cityId: first option"; it is not put in fieldValues or
                // any map. tagList needs at least one entry, since get(0) on an empty list throws
                // IndexOutOfBoundsException.
                TextView displayText = new TextView(ctx);

                ViewGroup.MarginLayoutParams displayLp = new LinearLayout.LayoutParams(-1, -2);
                displayLp.setMargins(0, 10, 0, 0);
                displayText.setLayoutParams(displayLp);
                SwitchTask.appendAndSetText(new StringBuilder().append(field.cityId).append(": "), field.tagList.get(DEFAULT_VALUE), displayText);
                displayText.setTextSize(ctx.fieldTextSize);
                displayText.setTextColor(ContextCompatHelper.getColor(ctx, 2131100641));
                ctx.profileContainer.addView(displayText);
            } else if (field.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView dateLabel = new TextView(ctx);

                ViewGroup.MarginLayoutParams dateLabelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dateLabelLp.setMargins(0, 20, 0, 0);
                // Only the anniversary_date field gets " Date" appended to its label, and date
                // labels never get the required marker.
                if (field.areaId.equalsIgnoreCase("anniversary_date")) {
                    SwitchCallback.setTextFromParts(new StringBuilder(), field.cityId, " Date", dateLabel);
                } else {
                    dateLabel.setText(field.cityId);
                }
                dateLabel.setTextSize(ctx.labelTextSize);
                dateLabel.setLayoutParams(dateLabelLp);
                dateLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                dateLabel.setAlpha(0.8F);
                ctx.profileContainer.addView(dateLabel);
                // Never added to the layout; it holds the raw yyyy-MM-dd value, stays empty when
                // no date is stored, and is the view dateViews keeps for reading the chosen date.
                final TextView dateField = new TextView(ctx);
                TextView dateDisplay = new TextView(ctx);
                UiHelper.getInstance();
                ViewGroup.MarginLayoutParams dateDisplayLp = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(ctx, 40));
                dateDisplayLp.setMargins(0, 10, 0, 0);
                dateDisplay.setLayoutParams(dateDisplayLp);
                // "0000-00-00" is handled as no date and sortCode must be non-null here; any other
                // value is shown as dd-MMM-yyyy while the raw text goes into dateField.
                if (!field.sortCode.equalsIgnoreCase("0000-00-00")) {
                    dateDisplay.setText(DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", field.sortCode));
                    dateField.setText(field.sortCode);
                    dateDisplay.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                } else {
                    // With no date the visible text is a placeholder string followed by "Date",
                    // drawn in the foreground color at 0.8 alpha.
                    dateDisplay.setText(ctx.getString(2131952807) + "Date");
                    dateDisplay.setTextColor(ThemeColors.getColorWithAlpha("login_register_fg_color", 0.8F));
                }

                dateDisplay.setGravity(16);
                dateDisplay.setTextSize(ctx.fieldTextSize);
                // Tag is areaId with the index appended, for example "dob" at index 5 gives
                // "dob5", and the same tag is stored in fieldValues.
                dateDisplay.setTag(field.areaId + i);
                dateDisplay.setSingleLine();
                DrawableUtils.prepare();
                dateDisplay.setBackground(DrawableUtils.createDateBackground(ctx, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color")));
                dateDisplay.setPadding(25, 0, 25, 0);
                ctx.fieldValues.put(MapUtils.buildKey(i, "Textfield"), dateDisplay.getTag());
                // The listener gets both the hidden raw field and the visible display so a picked
                // date can update both.
                dateDisplay.setOnClickListener(new DatePickerClickListener(ctx, dateField, dateDisplay));
                ctx.dateViews.put(field.areaId, dateField);
                ctx.profileContainer.addView(dateDisplay);
            }
        }

        // After all rows, the bottom bar and its button are styled from theme colors; both views
        // come from the layout set in onCreate.
        LinearLayout bottomBar = (LinearLayout) ctx.findViewById(2131363114);
        bottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        Button btnSearch = (Button) ctx.findViewById(2131362150);
        btnSearch.setText(ctx.getString(2131953007));
        btnSearch.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        btnSearch.setBackgroundResource(2131230883);
        // The cast needs the button background resource to inflate as a GradientDrawable; any
        // other drawable type throws ClassCastException here.
        GradientDrawable btnBg = (GradientDrawable) btnSearch.getBackground();
        btnBg.setColor(ThemeColors.getColor("btn_primary_color"));
        btnSearch.setOnClickListener(new EditProfileSubmitListener(ctx));
    }

    /**
     * Posts the edited profile to UserRegistration/update_profile. Put order decides precedence:
     * paramNames and paramValues first, then photo names, then company_code, user_id and
     * device_type, so a later put replaces an earlier value with the same key; for example a
     * "user_id" in paramNames is replaced by the session's user id.
     */
    public static void submitUpdate(EditProfile ctx) {
        String requestingUrl = SwitchCallback.appendPair(
                new StringBuilder().append(ctx.apiConfig.baseUrl), ctx.apiConfig.apiKey, "UserRegistration/update_profile");
        HashMap<String, String> params = new HashMap<>();

        // Pairs names and values by index; a repeated name keeps the value of its last position.
        for (int pi = 0; pi < ctx.paramNames.size(); pi++) {
            params.put(ctx.paramNames.get(pi), ctx.paramValues.get(pi));
        }

        for (Map.Entry<String, ImageItem> imgEntry : ctx.fieldHolders.entrySet()) {
            // Photo holders whose title is null or empty are left out, so no key is sent for a
            // profile without a picture.
            if (imgEntry.getValue().title != null && !imgEntry.getValue().title.isEmpty()) {
                params.put(imgEntry.getKey(), imgEntry.getValue().title);
            }
        }

        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("device_type", "android");
        // The reply goes to EditProfileSaveResponseListener; this call passes false where the form
        // request in onCreate passes true.
        ApiClient.request(ctx, requestingUrl, params, false, "EditProfile", "update_profile", new EditProfileSaveResponseListener(ctx));
    }

    /**
     * Depth-first walk that enables the view, then recurses into each child when the view is a
     * ViewGroup, so every descendant ends enabled; a leaf view is handled by the first line alone.
     */
    public static void enableAllViews(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                enableAllViews(child);
            }
        }
    }

    /**
     * Requests the states of countryCode from get_loc_data with table "states" and company_code.
     * On success it replaces AppConfig states, gives stateSpinner a new adapter and preselects the
     * entry matching stateName. It runs asynchronously, so the spinner changes only when the reply
     * arrives, and network errors are ignored.
     */
    public final void fetchStates(String countryCode) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiKey, "UserRegistration/get_loc_data");
        HashMap<String, String> params = MapUtils.mapOf("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("id", countryCode);
        ApiClient.request(this, url, params, false, "EditProfile", "fetchState", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array leaves both AppConfig states and the state spinner unchanged.
                    if (jsonArray.length() > 0) {
                        // The global list is replaced before parsing, so a JSONException partway
                        // through leaves a partial list in AppConfig while the spinner keeps its
                        // old adapter.
                        AppConfig.getInstance().states = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject;
                            // Index 0 also inserts a "Select" entry with id "0" ahead of the real
                            // states: [Select, s0, s1, ...].
                            if (i == 0) {
                                TextPair obj = new TextPair();
                                obj.label = "0";
                                obj.text = "Select";
                                AppConfig.getInstance().states.add(obj);
                            }
                            jsonObject = jsonArray.getJSONObject(i);
                            TextPair tp = new TextPair();
                            // getString throws JSONException when id or name is missing; the catch
                            // below handles it.
                            tp.label = jsonObject.getString("id");
                            tp.text = jsonObject.getString("name");
                            AppConfig.getInstance().states.add(tp);
                        }

                        // Labels follow the states list one to one, so a spinner position is also
                        // an index into AppConfig states, with the Select entry at 0.
                        EditProfile.this.spinnerLabels = new ArrayList();
                        for (int si = 0; si < AppConfig.getInstance().states.size(); si++) {
                            EditProfile.this.spinnerLabels.add("" + AppConfig.getInstance().states.get(si).text);
                        }

                        EditProfile.this.spinnerAdapter = new ArrayAdapter<>(EditProfile.this, android.R.layout.simple_spinner_item, EditProfile.this.spinnerLabels);
                        EditProfile.this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        EditProfile.this.stateSpinner.setAdapter(EditProfile.this.spinnerAdapter);
                        // Example: reply [{"id":"5","name":"North"}] with stateName "north" gives
                        // states [Select/0, North/5], si becomes 1 and the spinner moves to North.
                        int si = -1;

                        // Matching uses the display name in stateName; the first hit wins.
                        if (stateName != null && !stateName.equalsIgnoreCase("")) {
                            for (int index = 0; index < AppConfig.getInstance().states.size(); index++) {
                                if (AppConfig.getInstance().states.get(index).text.equalsIgnoreCase(stateName)) {
                                    si = index;
                                    break;
                                }
                            }
                        }

                        if (si >= 0) {
                            stateSpinner.setSelection(si);
                            // selectedState takes defaultState rather than the id of the matched
                            // entry.
                            selectedState = defaultState;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Sets the layout, toolbar and background colors, binds profileContainer and typefaceSource
     * that buildForm needs, creates apiConfig, then requests get_edit_profile_form_params for the
     * stored user with ProfileFieldsResponseListener handling the reply.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558463);

        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // On tablets floatingLabelSize drops from 37 to 20; this must run before the form is built
        // for the smaller size to apply.
        if (UiHelper.isTablet(this)) {
            floatingLabelSize = 20;
        }
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        if (UiHelper.isTablet(this)) {
            floatingLabelSize = 20;
        }

        new ToolbarHelper().setup(this, null, getString(2131951958));
        // apiConfig must exist before any request, since every URL in this class is built from its
        // baseUrl and apiKey.
        apiConfig = new ApiConfig(this);
        profileContainer = findViewById(2131363074);
        typefaceSource = findViewById(2131364313);
        rootLayout = findViewById(2131362974);
        scrollView = findViewById(2131362978);
        // Root and scroll view both get login_register_bg_color so the form background is even
        // behind every row.
        rootLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        scrollView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        String nativeUrl = apiConfig.baseUrl;
        int nativeCode = CompanyCodeProvider.defaultBackgroundColor;
        String endpoint = SwitchCallback.appendPair(
                new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiKey, "UserRegistration/get_edit_profile_form_params");
        HashMap<String, String> params = new HashMap<>();
        // The user id is read from the stored prefs by the key "user_id"; submitUpdate reads it
        // through getUserId instead.
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("device_type", "android");
        ApiClient.request(this, endpoint, params, true, "EditProfile", "edit_profile", new ProfileFieldsResponseListener(this));
    }
}
