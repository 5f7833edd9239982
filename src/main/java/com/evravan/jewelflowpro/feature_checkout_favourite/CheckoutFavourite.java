/*
 * Builds and runs a screen that loads a user's saved checkout favourites from the server, turns
 * each returned item into an input widget, and posts the edited values back. onCreate sets up the
 * screen, adds two styled header rows and sends the load request; the reply goes to a LoadCallback
 * that receives this activity. buildFormFields picks a widget type from each item's priceTo value
 * and registers the widget in one of the per-type maps under the item's areaId. The save button's
 * listener walks favouriteItems and then extraItems and reads each areaId back out of those maps,
 * so only widgets registered there are sent.
 */
package com.evravan.jewelflowpro.feature_checkout_favourite;

import app.ui.DrawableUtils;
import app.ui.UserSession;
import app.ui.AppConfig;
import app.ui.UiHelper;

import checks.Preconditions;

import app.theme.ToolbarHelper;
import app.theme.ThemeColors;
import app.theme.LoadingDialogManager;

import app.base.BaseActivity;
import app.style.SwitchCallback;
import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.picker.OptionPicker;
import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;

import app.util.MapUtils;
import server.config.ApiConfig;
import app.checkoutfavourite.LoadCallback;
import app.checkoutfavourite.SaveCallback;
import app.checkoutfavourite.SelectionCallback;
import app.compat.ContextCompatHelper;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CheckoutFavourite extends BaseActivity {
    /**
     * Spinner position used when an item has no saved sortCode or when its sortCode is not one of
     * the item's options.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Widget maps are all keyed by FilterParams.areaId. The save listener checks them in a fixed
     * order (textFields, dropdowns, textAreas, chipSelectors, rangeTextFields, rangeDropdowns), so
     * an areaId found in an earlier map is never read from a later one.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, Spinner> dropdowns = new HashMap<>();
    public final HashMap<String, OptionPicker> chipSelectors = new HashMap<>();
    public final HashMap<String, EditTextRange> rangeTextFields = new HashMap<>();
    public final HashMap<String, SpinnerRange> rangeDropdowns = new HashMap<>();
    /**
     * Label views for Dropdown items only, in both the chip and the spinner form; the other
     * labelled types add their label to the layout without storing it here.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Both lists are merged, favouriteItems first, when values are saved; an item that is in
     * neither list is not sent even if its widget is on screen.
     */
    public final ArrayList<FilterParams> favouriteItems = new ArrayList<>();
    public final ArrayList<FilterParams> extraItems = new ArrayList<>();
    public ApiConfig serverConfig;
    /**
     * View tags keyed by MapUtils.buildKey(index, type). buildFormFields replaces this map on
     * every call, so it only holds the tags from the most recent list built.
     */
    public HashMap<String, Object> fieldTags;
    public LinearLayout firstSection;
    public LinearLayout fourthSection;
    /**
     * Created first in onCreate, before any request can start.
     */
    public LoadingDialogManager loaderHelper;
    public LinearLayout secondSection;
    public LinearLayout thirdSection;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loaderHelper = new LoadingDialogManager();
        setContentView(2131558453);
        new ToolbarHelper().setup(this, null, AppConfig.getInstance().settings.get("user_preferences_title"));
        this.serverConfig = new ApiConfig(this);
        // The login data is only touched when the has_user_preferences setting is "1", compared
        // case-insensitively; its first_login entry is then set to "0".
        if (AppConfig.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            HashMap<String, String> loginValues = AppConfig.getInstance().loginData;
            Preconditions.checkNotNull(loginValues, "loginData");
            loginValues.put("first_login", "0");
        }
        this.titleView = (TextView) findViewById(2131363901);
        this.firstSection = (LinearLayout) findViewById(2131363048);
        this.thirdSection = (LinearLayout) findViewById(2131363374);
        this.secondSection = (LinearLayout) findViewById(2131363047);
        this.fourthSection = (LinearLayout) findViewById(2131363373);
        Button loginButton = (Button) findViewById(2131362083);
        // The title and the third and fourth sections are made visible here. Nothing in this code
        // changes the visibility of the first and second sections, which receive the header rows
        // below.
        this.titleView.setVisibility(View.VISIBLE);
        this.thirdSection.setVisibility(View.VISIBLE);
        this.fourthSection.setVisibility(View.VISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        // Both header rows use the same layout with a transparent background; they differ only in
        // their text and in the section they are added to.
        View header = inflater.inflate(2131558634, (ViewGroup) null, false);
        header.setBackgroundColor(0);
        TextView headerNameView = (TextView) header.findViewById(2131363492);
        headerNameView.setText(getString(2131952727));
        // Unit 2 is scaled pixels, so the 15 follows the user's font-size setting.
        headerNameView.setTextSize(2, 15.0f);
        headerNameView.setTextColor(ThemeColors.getColor("highlight_color"));
        // With these arguments the label is filled with the resource color and gets a 1.5dp
        // highlight-colored line along its bottom edge; see createBorderDrawable for why the order
        // is this way round.
        headerNameView.setBackground(createBorderDrawable(ThemeColors.getColor("highlight_color"), getResources().getColor(2131099919)));
        header.findViewById(2131363851).setVisibility(View.VISIBLE);
        this.firstSection.addView(header);
        View header2 = getLayoutInflater().inflate(2131558634, (ViewGroup) null, false);
        header2.setBackgroundColor(0);
        TextView second_headerNameView = (TextView) header2.findViewById(2131363492);
        second_headerNameView.setTextSize(2, 15.0f);
        second_headerNameView.setText(getString(2131951844));
        second_headerNameView.setTextColor(ThemeColors.getColor("highlight_color"));
        second_headerNameView.setBackground(createBorderDrawable(ThemeColors.getColor("highlight_color"), getResources().getColor(2131099919)));
        header2.findViewById(2131363851).setVisibility(View.VISIBLE);
        this.secondSection.addView(header2);
        // Load endpoint: the base URL, the API path and the route name are joined by
        // SwitchCallback.appendPair.
        String str = SwitchCallback.appendPair(new StringBuilder().append(this.serverConfig.baseUrl), this.serverConfig.apiPath, "Finalize/myaccount_get_user_checkout_favourites");
        HashMap<String, String> requestParams = new HashMap<>();
        // The load request reads user_id through resolveSetting, while the save request below uses
        // getUserId(); both read from UserSession.prefs.
        requestParams.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        requestParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        // The request is started before the save button is set up, so the button is wired up while
        // the load is still in flight.
        ApiClient.request(this, str, requestParams, false, "CheckoutFavourite_common", "myaccount_get_user_checkout_favourites", new LoadCallback(this));
        loginButton.setText(getString(2131952934));
        loginButton.setAllCaps(true);
        loginButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        loginButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                // Save endpoint. The request map starts with user_id and company_code, and the
                // form values are added to that same map. An areaId equal to either of these keys
                // would replace the account value.
                String url = SwitchCallback.appendPair(sb.append(CheckoutFavourite.this.serverConfig.baseUrl), CheckoutFavourite.this.serverConfig.apiPath, "Finalize/myaccount_set_user_checkout_favourites");
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", UserSession.prefs.getUserId());
                paramsMap.put("company_code", CompanyCodeProvider.getCompanyCode());
                // A new list is built so favouriteItems and extraItems are left unchanged. If an
                // areaId appears in both lists, it is written twice under the same key from the
                // same widget.
                ArrayList<FilterParams> allItems = new ArrayList<>();
                allItems.addAll(CheckoutFavourite.this.favouriteItems);
                allItems.addAll(CheckoutFavourite.this.extraItems);
                for (int i = 0; i < allItems.size(); i++) {
                    if (CheckoutFavourite.this.textFields.containsKey(allItems.get(i).areaId)) {
                        // Plain and area text fields are written through FormValueWriter, not put
                        // directly, so how they are stored in paramsMap depends on that helper.
                        FormValueWriter.writeValue(CheckoutFavourite.this.textFields.get(allItems.get(i).areaId), paramsMap, allItems.get(i).areaId);
                    } else if (CheckoutFavourite.this.dropdowns.containsKey(allItems.get(i).areaId)) {
                        // Stores the spinner's current entry as its text. getSelectedItem() needs
                        // a selection, so the spinner's option list must not be empty.
                        paramsMap.put(allItems.get(i).areaId, CheckoutFavourite.this.dropdowns.get(allItems.get(i).areaId).getSelectedItem().toString());
                    } else if (CheckoutFavourite.this.textAreas.containsKey(allItems.get(i).areaId)) {
                        FormValueWriter.writeValue(CheckoutFavourite.this.textAreas.get(allItems.get(i).areaId), paramsMap, allItems.get(i).areaId);
                    } else if (CheckoutFavourite.this.chipSelectors.containsKey(allItems.get(i).areaId)) {
                        // Multi-select pickers send their checked options joined by commas. For
                        // example, checked ["Gold", "Silver"] becomes "Gold,Silver". With nothing
                        // checked the key is left out, so the server never gets an empty string
                        // for it.
                        if (CheckoutFavourite.this.chipSelectors.get(allItems.get(i).areaId).multiSelect) {
                            ArrayList<String> selectedItems = CheckoutFavourite.this.chipSelectors.get(allItems.get(i).areaId).checkedItems;
                            if (selectedItems != null && selectedItems.size() > 0) {
                                paramsMap.put(allItems.get(i).areaId, TextUtils.join(",", selectedItems));
                            }
                        } else {
                            // A single-select picker sends getSelectedText(), which starts as the
                            // item's sortCode or its first option (see buildFormFields).
                            paramsMap.put(allItems.get(i).areaId, CheckoutFavourite.this.chipSelectors.get(allItems.get(i).areaId).getSelectedText());
                        }
                    } else if (CheckoutFavourite.this.rangeTextFields.containsKey(allItems.get(i).areaId)) {
                        // Both range types send one combined text built by their range object, not
                        // separate min and max keys.
                        paramsMap.put(allItems.get(i).areaId, CheckoutFavourite.this.rangeTextFields.get(allItems.get(i).areaId).getRangeText());
                    } else if (CheckoutFavourite.this.rangeDropdowns.containsKey(allItems.get(i).areaId)) {
                        paramsMap.put(allItems.get(i).areaId, CheckoutFavourite.this.rangeDropdowns.get(allItems.get(i).areaId).getRangeText());
                    }
                }
                // The save request goes out with whatever values the loop collected; the reply is
                // handled by SaveCallback with this activity.
                ApiClient.request(CheckoutFavourite.this, url, paramsMap, false, "Checkout Fav", "myaccount_set_user_checkout_favourites", new SaveCallback(CheckoutFavourite.this));
            }
        });
    }

    /**
     * Static builder that adds one widget row per item to layout, in list order. The loop index i
     * goes into every view tag and fieldTags key, so the same item at a different position gets
     * different tags. The widget maps are not cleared here, so calling it for a second list adds
     * to them. A repeated areaId replaces the earlier map entry, but both widgets stay in the
     * layout.
     */
    public static void buildFormFields(CheckoutFavourite favourite, ArrayList<FilterParams> list, LinearLayout layout) {
        favourite.fieldTags = new HashMap<>();
        int i = 0;
        while (i < list.size()) {
            FilterParams feedItem = list.get(i);
            // priceTo is compared case-insensitively against fixed type names. A value that
            // matches none of them adds nothing, and the index still advances.
            if (feedItem.priceTo.equalsIgnoreCase("Textfield")) {
                MaterialEditText textField = new MaterialEditText(favourite);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
                textField.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                textField.setTextSize(16.0f);
                textField.setHint(feedItem.cityId);
                textField.setMetHintTextColor(favourite.getResources().getColor(2131100641));
                textField.setFloatingLabelText(feedItem.cityId);
                textField.setFloatingLabelTextColor(-16777216);
                textField.setFloatingLabelPadding(10, 0, 0);
                textField.setFloatingLabel(1);
                textField.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                textField.setFloatingLabelTextSize(35);
                textField.setFloatingLabelFraction(0.0f);
                textField.setSingleLine();
                // A saved value is only filled in when sortCode is non-null and non-empty;
                // otherwise the field starts blank and shows its hint.
                if (!(feedItem.sortCode == null || feedItem.sortCode.isEmpty())) {
                    textField.setText(feedItem.sortCode);
                }
                // Numeric input is used only when keyword equals "number" or "mobile_number",
                // ignoring case. A null or any other keyword gives plain text input.
                if (feedItem.keyword == null || (!feedItem.keyword.equalsIgnoreCase("number") && !feedItem.keyword.equalsIgnoreCase("mobile_number"))) {
                    textField.setInputType(1);
                } else {
                    textField.setInputType(2);
                }
                // The tag has no suffix here, unlike the range fields below, which add "_min" and
                // "_max" to the same areaId.
                FormValueWriter.setFieldTag(new StringBuilder(), feedItem.areaId, i, "", textField);
                favourite.fieldTags.put(MapUtils.buildKey(i, "Textfield"), textField.getTag());
                favourite.textFields.put(feedItem.areaId, textField);
                layout.addView(textField);
            } else {
                if (feedItem.priceTo.equalsIgnoreCase("Dropdown")) {
                    // The setting decides between tappable option buttons ("button" or
                    // "buttonflow") and a spinner for Dropdown items. Both forms use the same
                    // tagList and the same sortCode rule.
                    if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        TextView label = new TextView(favourite);
                        label.setText(feedItem.cityId);
                        label.setTextColor(-16777216);
                        label.setPadding(0, 20, 0, 15);
                        layout.addView(label);
                        favourite.labelViews.put(feedItem.areaId, label);
                        // tagList must hold at least one option, because get(0) is read before
                        // sortCode is checked. A non-empty sortCode then replaces it as given,
                        // without checking that it is in tagList.
                        String selectedItem = feedItem.tagList.get(0);
                        if (feedItem.sortCode != null && !feedItem.sortCode.isEmpty()) {
                            selectedItem = feedItem.sortCode;
                        }
                        OptionPicker captionChips = OptionPicker.create(favourite);
                        captionChips.itemHeight = -200;
                        captionChips.layoutType = 36665;
                        captionChips.layoutStyle = 36662;
                        captionChips.setItems(feedItem.tagList);
                        // Selection is matched by text (selectedText), not by position, unlike the
                        // spinner form below.
                        captionChips.textMatchMode = true;
                        captionChips.selectedText = selectedItem;
                        captionChips.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                        // The picker is stored in chipSelectors, not dropdowns, so the save
                        // listener reads it with getSelectedText().
                        captionChips.itemClickListener = new SelectionCallback();
                        favourite.chipSelectors.put(feedItem.areaId, captionChips);
                        layout.addView(captionChips.buildRecyclerView());
                        View rv = captionChips.recyclerView;
                        // The bottom padding is only set when buildRecyclerView left a
                        // RecyclerView on the picker.
                        if (rv != null) {
                            // Each dp conversion in this method first makes sure the shared
                            // UiHelper instance exists, creating it on first use.
                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Preconditions.checkNotNull(UiHelper.cachedInstance);
                            rv.setPadding(0, 0, 0, UiHelper.dpToPx(favourite, 6));
                        }
                    } else {
                        TextView filterName_view = new TextView(favourite);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(-1, -2);
                        lparams.setMargins(0, 20, 0, 0);
                        filterName_view.setText(feedItem.cityId);
                        filterName_view.setLayoutParams(lparams);
                        filterName_view.setTextColor(-16777216);
                        layout.addView(filterName_view);
                        favourite.labelViews.put(feedItem.areaId, filterName_view);
                        int selectedIndex = DEFAULT_INDEX;
                        // The saved sortCode is matched to an option by exact, case-sensitive
                        // equality. For example, with tagList ["Yellow", "White", "Rose"],
                        // sortCode "White" gives index 1.
                        if (!(feedItem.sortCode == null || feedItem.sortCode.isEmpty())) {
                            selectedIndex = feedItem.tagList.indexOf(feedItem.sortCode);
                        }
                        // indexOf returns -1 for an unknown value, so "Pink" against the same list
                        // falls back to index 0 and not to an invalid position.
                        if (selectedIndex < 0) {
                            selectedIndex = DEFAULT_INDEX;
                        }
                        Spinner captionDropdown = new Spinner(favourite);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(favourite, 17367049, feedItem.tagList);
                        if (UiHelper.cachedInstance == null) {
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        // The spinner is a fixed 40dp tall, converted to pixels for the current
                        // screen density.
                        LinearLayout.LayoutParams spinParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(favourite, 40));
                        spinParams.setMargins(0, 10, 0, 0);
                        captionDropdown.setLayoutParams(spinParams);
                        captionDropdown.setAdapter(adapter);
                        captionDropdown.setSelection(selectedIndex);
                        // The shared DrawableUtils instance is created on first use before the
                        // spinner background is built, the same pattern as UiHelper.
                        if (DrawableUtils.instance == null) {
                            DrawableUtils.instance = new DrawableUtils();
                        }
                        Preconditions.checkNotNull(DrawableUtils.instance);
                        captionDropdown.setBackground(DrawableUtils.createImageBadge(favourite, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        // Spinner tags are set through SwitchTask.appendAndSetTag, not
                        // FormValueWriter.setFieldTag, but the same areaId, index and suffix
                        // arguments are passed.
                        SwitchTask.appendAndSetTag(new StringBuilder(), feedItem.areaId, i, "", captionDropdown);
                        favourite.fieldTags.put(MapUtils.buildKey(i, "Dropdown"), captionDropdown.getTag());
                        favourite.dropdowns.put(feedItem.areaId, captionDropdown);
                        layout.addView(captionDropdown);
                    }
                } else if (feedItem.priceTo.equalsIgnoreCase("TextArea")) {
                    MaterialEditText textArea = new MaterialEditText(favourite);
                    // The text area has a fixed height of 200 pixels, not dp, so its size on
                    // screen changes with density. Unlike Textfield, it ignores keyword.
                    textArea.setLayoutParams(new LinearLayout.LayoutParams(-1, 200));
                    textArea.setHint(feedItem.cityId);
                    FormValueWriter.setFieldTag(new StringBuilder(), feedItem.areaId, i, "", textArea);
                    textArea.setFloatingLabel(2);
                    textArea.setSingleLine(false);
                    textArea.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
                    textArea.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                    if (!(feedItem.sortCode == null || feedItem.sortCode.isEmpty())) {
                        textArea.setText(feedItem.sortCode);
                    }
                    // Here the tag is read after setFieldTag has run, so the fieldTags entry holds
                    // the value just set.
                    favourite.fieldTags.put(MapUtils.buildKey(i, "TextArea"), textArea.getTag());
                    favourite.textAreas.put(feedItem.areaId, textArea);
                    layout.addView(textArea);
                } else if (feedItem.priceTo.equalsIgnoreCase("Label")) {
                    // A Label item shows its sortCode as read-only text. It is added to no widget
                    // map, so it is never sent on save.
                    TextView label2 = new TextView(favourite);
                    label2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    label2.setText(feedItem.sortCode);
                    label2.setTextSize(14.0f);
                    label2.setTextColor(ContextCompatHelper.getColor(favourite, 2131100641));
                    layout.addView(label2);
                } else if (feedItem.priceTo.equalsIgnoreCase("MultiselectDropdown")) {
                    // The label for a multiselect item is added to the layout but not stored in
                    // labelViews.
                    TextView filterName_view2 = new TextView(favourite);
                    LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(-1, -2);
                    lparams2.setMargins(0, 20, 0, 0);
                    filterName_view2.setText(feedItem.cityId);
                    filterName_view2.setLayoutParams(lparams2);
                    filterName_view2.setTextColor(-16777216);
                    layout.addView(filterName_view2);
                    ArrayList<String> checkedItems = new ArrayList<>();
                    if (!(feedItem.sortCode == null || feedItem.sortCode.isEmpty())) {
                        // The saved value is split on commas, and an option is checked only when
                        // it equals one of the parts exactly.
                        List<String> savedItems = Arrays.asList(feedItem.sortCode.split(","));
                        // Checked options follow tagList order, not the saved order. For example,
                        // sortCode "Silver,Gold" with tagList [Gold, Silver, Platinum] checks Gold
                        // then Silver. A saved "Gold, Silver" only checks Gold, because " Silver"
                        // keeps its leading space.
                        for (String item : feedItem.tagList) {
                            if (savedItems.contains(item)) {
                                checkedItems.add(item);
                            }
                        }
                    }
                    OptionPicker multiList = OptionPicker.create(favourite);
                    multiList.itemHeight = 48;
                    multiList.layoutType = 36665;
                    multiList.layoutStyle = 36662;
                    multiList.setItems(feedItem.tagList);
                    multiList.checkedItems = checkedItems;
                    multiList.setColors(-1, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"));
                    // Setting multiSelect makes the save listener send the checked list instead of
                    // a single selected text.
                    multiList.multiSelect = true;
                    favourite.chipSelectors.put(feedItem.areaId, multiList);
                    layout.addView(multiList.buildRecyclerView());
                } else if (feedItem.priceTo.equalsIgnoreCase("RangeTextfield")) {
                    TextView filterName_view3 = new TextView(favourite);
                    LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(-1, -2);
                    lparams3.setMargins(0, 20, 0, 0);
                    filterName_view3.setText(feedItem.cityId);
                    filterName_view3.setLayoutParams(lparams3);
                    filterName_view3.setTextColor(-16777216);
                    layout.addView(filterName_view3);
                    // A horizontal row, centered vertically, that holds the From field, a "-"
                    // separator and the To field.
                    LinearLayout rangeRow = new LinearLayout(favourite);
                    rangeRow.setOrientation(0);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.setMargins(0, 10, 0, 15);
                    rowParams.gravity = 16;
                    rangeRow.setGravity(16);
                    rangeRow.setLayoutParams(rowParams);
                    MaterialEditText minInput = new MaterialEditText(favourite);
                    // Width 0 with weight 1.0 for both fields makes them split the row's spare
                    // width equally around the separator.
                    SwitchCallback.applyLayoutAndTextSize(0, -2, 1.0f, minInput, 16.0f);
                    minInput.setHint("From");
                    minInput.setMetHintTextColor(favourite.getResources().getColor(2131100641));
                    minInput.setFloatingLabelText("From");
                    minInput.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
                    minInput.setFloatingLabelPadding(10, 0, 0);
                    minInput.setFloatingLabel(2);
                    minInput.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                    minInput.setFloatingLabelTextSize(42);
                    minInput.setFloatingLabelFraction(0.0f);
                    minInput.setSingleLine();
                    // 8194 adds the decimal flag to the number input class, so values such as 12.5
                    // can be typed.
                    minInput.setInputType(8194);
                    FormValueWriter.setFieldTag(new StringBuilder(), feedItem.areaId, i, "_min", minInput);
                    // The min and max fields both use buildKey(i, "Textfield"), so fieldTags keeps
                    // only the tag stored second, from the max field.
                    favourite.fieldTags.put(MapUtils.buildKey(i, "Textfield"), minInput.getTag());
                    rangeRow.addView(minInput);
                    TextView toLabel = new TextView(favourite);
                    LinearLayout.LayoutParams toLabelParams = new LinearLayout.LayoutParams(-2, -2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    int i3 = UiHelper.dpToPx(favourite, 8);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // The separator has 8dp on each side, converted once for each margin.
                    toLabelParams.setMargins(i3, 0, UiHelper.dpToPx(favourite, 8), 0);
                    toLabel.setText("-");
                    toLabel.setLayoutParams(toLabelParams);
                    toLabel.setTextColor(favourite.getResources().getColor(2131099922));
                    rangeRow.addView(toLabel);
                    MaterialEditText maxInput = new MaterialEditText(favourite);
                    SwitchCallback.applyLayoutAndTextSize(0, -2, 1.0f, maxInput, 16.0f);
                    maxInput.setHint("To");
                    maxInput.setMetHintTextColor(favourite.getResources().getColor(2131100641));
                    maxInput.setFloatingLabelText("To");
                    maxInput.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
                    maxInput.setFloatingLabelPadding(10, 0, 0);
                    maxInput.setFloatingLabel(2);
                    maxInput.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                    maxInput.setFloatingLabelTextSize(42);
                    maxInput.setFloatingLabelFraction(0.0f);
                    maxInput.setSingleLine();
                    maxInput.setInputType(8194);
                    FormValueWriter.setFieldTag(new StringBuilder(), feedItem.areaId, i, "_max", maxInput);
                    favourite.fieldTags.put(MapUtils.buildKey(i, "Textfield"), maxInput.getTag());
                    rangeRow.addView(maxInput);
                    layout.addView(rangeRow);
                    // The pair is registered only after both fields exist. The save listener gets
                    // one text for the range from EditTextRange.getRangeText().
                    favourite.rangeTextFields.put(feedItem.areaId, new EditTextRange(minInput, maxInput));
                } else if (feedItem.priceTo.equalsIgnoreCase("RangeDropdown")) {
                    TextView filterName_view4 = new TextView(favourite);
                    LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(-1, -2);
                    lparams4.setMargins(0, 20, 0, 0);
                    filterName_view4.setText(feedItem.cityId);
                    filterName_view4.setLayoutParams(lparams4);
                    filterName_view4.setTextColor(-16777216);
                    layout.addView(filterName_view4);
                    LinearLayout rangeRow2 = new LinearLayout(favourite);
                    rangeRow2.setOrientation(0);
                    LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(-1, -2);
                    rowParams2.setMargins(0, 10, 0, 15);
                    rowParams2.gravity = 16;
                    rangeRow2.setGravity(16);
                    rangeRow2.setLayoutParams(rowParams2);
                    Spinner minDropdown = new Spinner(favourite);
                    // A "From" entry is put before the options, so the spinner starts on it and
                    // every real option sits one position higher than in tagList. For example,
                    // tagList ["1", "2"] shows as ["From", "1", "2"]. No sortCode is applied to
                    // range spinners.
                    ArrayList<String> minOptions = new ArrayList<>();
                    minOptions.add("From");
                    minOptions.addAll(feedItem.tagList);
                    ArrayAdapter<String> minAdapter = new ArrayAdapter<>(favourite, 17367049, minOptions);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    // Each range spinner asks for full width with weight 1, inside a horizontal
                    // row with the separator between them.
                    LinearLayout.LayoutParams minParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(favourite, 40), 1.0f);
                    minParams.setMargins(0, 10, 0, 4);
                    minDropdown.setLayoutParams(minParams);
                    minDropdown.setAdapter(minAdapter);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    Preconditions.checkNotNull(DrawableUtils.instance);
                    minDropdown.setBackground(DrawableUtils.createImageBadge(favourite, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    SwitchTask.appendAndSetTag(new StringBuilder(), feedItem.areaId, i, "_min", minDropdown);
                    // As with the range text fields, the min and max spinners both use buildKey(i,
                    // "Dropdown"), so the max spinner's tag replaces the min tag in fieldTags.
                    favourite.fieldTags.put(MapUtils.buildKey(i, "Dropdown"), minDropdown.getTag());
                    rangeRow2.addView(minDropdown);
                    TextView toLabel2 = new TextView(favourite);
                    LinearLayout.LayoutParams toLabelParams2 = new LinearLayout.LayoutParams(-2, -2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    int i5 = UiHelper.dpToPx(favourite, 4);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    toLabelParams2.setMargins(i5, 0, UiHelper.dpToPx(favourite, 4), 0);
                    // The range spinners use a blank separator with 4dp margins, in place of the
                    // "-" used for range text fields.
                    toLabel2.setText(" ");
                    toLabel2.setLayoutParams(toLabelParams2);
                    toLabel2.setTextColor(favourite.getResources().getColor(2131099922));
                    rangeRow2.addView(toLabel2);
                    Spinner maxDropdown = new Spinner(favourite);
                    ArrayList<String> maxOptions = new ArrayList<>();
                    // The "To" entry plays the same role for the upper spinner as "From" does for
                    // the lower one.
                    maxOptions.add("To");
                    maxOptions.addAll(feedItem.tagList);
                    ArrayAdapter<String> maxAdapter = new ArrayAdapter<>(favourite, 17367049, maxOptions);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    LinearLayout.LayoutParams maxParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(favourite, 40), 1.0f);
                    maxParams.setMargins(0, 10, 0, 4);
                    maxDropdown.setLayoutParams(maxParams);
                    maxDropdown.setAdapter(maxAdapter);
                    if (DrawableUtils.instance == null) {
                        DrawableUtils.instance = new DrawableUtils();
                    }
                    Preconditions.checkNotNull(DrawableUtils.instance);
                    maxDropdown.setBackground(DrawableUtils.createImageBadge(favourite, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    SwitchTask.appendAndSetTag(new StringBuilder(), feedItem.areaId, i, "_max", maxDropdown);
                    favourite.fieldTags.put(MapUtils.buildKey(i, "Dropdown"), maxDropdown.getTag());
                    rangeRow2.addView(maxDropdown);
                    layout.addView(rangeRow2);
                    // Registered as one SpinnerRange, so the save listener asks the pair for a
                    // single range text instead of reading each spinner.
                    favourite.rangeDropdowns.put(feedItem.areaId, new SpinnerRange(minDropdown, maxDropdown));
                }
            }
            i++;
        }
    }

    /**
     * Builds a two-layer drawable. Layer 0, bgColor, fills the whole bounds. Layer 1, borderColor,
     * is drawn over it but stops 1.5dp short of the bottom edge. As a result, bgColor only shows
     * as a strip along the bottom and borderColor fills the rest. For example, at density 2.0 the
     * inset is 3 pixels; at 1.5 it is 2.25, cut down to 2 by the int cast.
     */
    public final LayerDrawable createBorderDrawable(int bgColor, int borderColor) {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(bgColor), new ColorDrawable(borderColor)});
        drawable.setLayerInset(0, 0, 0, 0, 0);
        // Unit 1 is dp, so the line thickness follows screen density.
        drawable.setLayerInset(1, 0, 0, 0, (int) TypedValue.applyDimension(1, 1.5f, getResources().getDisplayMetrics()));
        return drawable;
    }

    @Override
    public final void onBackPressed() {
        // When this screen is the only activity in its task, Back opens the home screen with a
        // cleared stack and finishes this one. The return skips the default handling, which would
        // otherwise leave the app.
        if (isTaskRoot()) {
            MainActivity.startHomeCleared(this);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
