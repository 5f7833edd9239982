/*
 * Builds a product form at runtime from a field list the server returns, then gathers the entered
 * values to update an existing product or pass a new one to the upload screen. onCreate reads
 * cat_id, mode and productId from the intent, sets up the image grid and requests
 * ManageProduct/fetch_fields_list, handing the response to FormDataLoadListener. buildFormFields
 * turns each FilterParams in formFields into views inside formContainer and records every input in
 * a map keyed by its areaId. submitProduct reads those maps for fields whose hasImage is true; in
 * update mode it calls updateProduct directly or first uploads four resized copies of each local
 * image made by saveResizedImage.
 */
package com.evravan.jewelflowpro.feature_product;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.FileShareUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.callbacks.SwitchTask;
import server.config.ApiConfig;
import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.totals.CartTotals;
import rx.disposables.DisposableGroup;
import app.util.MapUtils;
import app.compat.ContextCompatHelper;
import app.components.ComponentFactory;
import dates.DateFormatter;
import app.diamond.GridSpacingDecoration;
import app.format.NumberFormatter;
import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.text.StringHelper;
import app.textwatch.TextChangeHandler;
import app.textwatch.TextChangeRouter;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.list.ImageAdapter;
import app.upload.AwsS3UploadDetail;
import uploader.UploadTask;
import app.product.listeners.AddUpdateVisibilityListener;
import app.product.listeners.ColoredSpinnerAdapter;
import app.product.listeners.FormDataLoadListener;
import app.product.listeners.ImagePickerCallback;
import app.product.listeners.ProductDatePickerClickListener;
import app.product.listeners.ProductSpinnerSelectionListener;
import app.product.listeners.SaveClickListener;
import app.product.listeners.ProductUploadCallback;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in public fields and most of the form logic in static methods that take the
 * activity as an argument. Each listener object created in this class, such as
 * FormDataLoadListener, SaveClickListener, ImagePickerCallback and the per-field listeners, is
 * given this activity.
 */
public class AddUpdateProductActivity extends BaseActivity {

    /**
     * Grid of image previews backed by imageAdapter; onCreate gives it five columns on tablets and
     * three otherwise.
     */
    public RecyclerView imageRecycler;
    /**
     * Spacing in dp, turned into pixels with UiHelper.dpToPx and used as the top margin and top
     * padding of the field titles built in buildFormFields.
     */
    public final int fieldSpacing = 6;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Compared case-insensitively with "update" in onCreate and submitProduct; any other value,
     * including this default, behaves as adding a new product. It is replaced only when the intent
     * carries a "mode" extra.
     */
    public String mode = "add";
    /**
     * Sent as design_master_id with the field-list request in update mode and with every submit.
     * It is read together with mode, so it changes only when a "mode" extra is present.
     */
    public String productId = "";

    /**
     * Images shown in the grid. The same list object is cleared and refilled at the end of
     * buildFormFields, and in update mode submitProduct chooses between a direct update and an
     * upload by looking at the isLocal flag of its first element.
     */
    public final ArrayList<ImageItem2> selectedImages = new ArrayList<>();

    public GridLayoutManager gridLayoutManager;
    public ImageAdapter imageAdapter;
    /**
     * imageCountLimit and maxImageCount both start at 10 and drop to 1 in update mode;
     * maxImageCount is the one passed to ImageAdapter and shown in the limit text.
     */
    public int imageCountLimit = 10;
    public int maxImageCount = 10;
    /**
     * Category id from the cat_id extra. It is sent as cat_id both with the field-list request and
     * with the submitted parameters.
     */
    public String categoryId = "0";

    public Button submitButton;
    /**
     * A view from the layout whose typeface is copied onto every MaterialEditText created in
     * buildFormFields, so it has to be looked up before the form is built.
     */
    public TextView typefaceTextView;
    /**
     * File names of the images queued for upload in update mode, joined with "@@"; submitProduct
     * resets it before it builds the names.
     */
    public String uploadedImageNames = "";

    /**
     * Parent view that buildFormFields appends every title, input and row to, in the order of
     * formFields.
     */
    public LinearLayout formContainer;
    public ApiConfig apiConfig;
    public final DisposableGroup disposables = new DisposableGroup();

    /**
     * Names of images the product already has. At the end of buildFormFields each name becomes a
     * grid entry whose URL is thumbImageUrl followed by the name.
     */
    public final ArrayList<String> fieldNames = new ArrayList<>();
    /**
     * Field definitions in display order. buildFormFields reads priceTo as the widget kind, cityId
     * as the visible label, areaId as the map key and request key, and tagList as the options.
     * hasImage decides whether submitProduct includes the field, and priceFrom "1" marks it as
     * required.
     */
    public final ArrayList<FilterParams> formFields = new ArrayList<>();

    /**
     * Every widget map is keyed by areaId. submitProduct looks a key up in textFields, unitFields,
     * dropdownFields, multiselectFields, textAreaFields, labelFields, rangeTextFields,
     * rangeSpinnerFields and datePickerFields, in that order, and uses the first map that holds
     * it. A duplicate areaId replaces the earlier entry in the same map.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, EditTextSpinnerPair> unitFields = new HashMap<>();
    public final HashMap<String, EditTextRange> rangeTextFields = new HashMap<>();
    public final HashMap<String, SpinnerRange> rangeSpinnerFields = new HashMap<>();
    public final HashMap<String, TextView> datePickerFields = new HashMap<>();
    public final HashMap<String, Spinner> dropdownFields = new HashMap<>();
    /**
     * Holds OptionPicker widgets for MultiselectDropdown fields and also for Dropdown fields built
     * as button pickers. The multiSelect flag on each picker tells submitProduct which of the two
     * it is reading.
     */
    public final HashMap<String, OptionPicker> multiselectFields = new HashMap<>();
    /**
     * Title views for Textfield, quantity_with_unit, Dropdown, TextArea and date_picker fields;
     * updateMfgCodeVisibility shows and hides the mfg_code title through this map. Range,
     * multiselect and label fields add no entry here.
     */
    public final HashMap<String, TextView> fieldTitles = new HashMap<>();
    public final HashMap<String, TextView> labelFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreaFields = new HashMap<>();

    /**
     * HTML fragment passed to FormValueWriter.setRequiredLabel together with cityId when a field's
     * title is built as required.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";

    public boolean mfgCodeHidden = false;
    /**
     * Floating-label text size given to every MaterialEditText. onCreate lowers it to 29 on
     * tablets before the field-list request is sent.
     */
    public int floatingLabelSize = 37;

    /**
     * Appends views for each entry of formFields to formContainer and registers each input widget
     * in the map for its kind. priceTo is compared case-insensitively with the kinds handled
     * below, and an entry of any other kind produces no views. The method clears neither
     * formContainer nor the maps, so a second call appends a second copy of the form. It reads
     * typefaceTextView and floatingLabelSize, and a conditional field can only find a controller
     * built earlier in the list.
     */
    public static void buildFormFields(AddUpdateProductActivity activity) {
        for (int i = 0; i < activity.formFields.size(); i++) {
            FilterParams item = activity.formFields.get(i);
            // Single-line text field. The title is marked required when priceFrom is "1" or when
            // location is set, so a conditional field is shown as required while it is visible;
            // the same rule is used by every kind below that has a title.
            if(item.priceTo.equalsIgnoreCase("Textfield")) {
                TextView textView = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                textView.setLayoutParams(margins);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(item.cityId);
                }
                textView.setTextSize(14);
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                textView.setAlpha(0.8f);
                activity.formContainer.addView(textView);
                activity.fieldTitles.put(item.areaId, textView);

                MaterialEditText materialEditText = new MaterialEditText(activity);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                materialEditText.setTextSize(16);
                materialEditText.setFloatingLabelText(item.cityId);
                materialEditText.setFloatingLabelPadding(10, 0, 0);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                // All the colors of the field come from the kam_cell_title_fg_color theme key, so
                // text, underline, helper and label follow the current theme.
                materialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setFloatingLabelTextSize(activity.floatingLabelSize);
                // typefaceTextView must already be assigned here; the field takes both its accent
                // typeface and its main typeface from that view.
                materialEditText.setAccentTypeface(activity.typefaceTextView.getTypeface());
                materialEditText.setTypeface(activity.typefaceTextView.getTypeface());
                materialEditText.setSingleLine();
                materialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Prefill is applied as sortCode, then the first tagList entry, then country, and
                // each later non-empty value replaces the earlier one. With sortCode "A", tagList
                // ["B"] and country "C" the field shows "C".
                if (item.sortCode != null && !item.sortCode.isEmpty()) {
                    materialEditText.setText(item.sortCode);
                }
                // A keyword of "number" or "mobile_number", in any case, gives a decimal number
                // keyboard; any other keyword, including null, gives plain text.
                if(item.keyword != null && (item.keyword.equalsIgnoreCase("number") || item.keyword.equalsIgnoreCase("mobile_number"))){
                    materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    materialEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // The tag is areaId concatenated with the loop index, so areaId "gross_wt" at
                // index 3 gives the tag "gross_wt3".
                materialEditText.setTag(item.areaId + i);

                // If the tag list contains a default value, set it
                if (item.tagList != null && item.tagList.size() > 0) {
                    materialEditText.setText(item.tagList.get(0));
                }
                if (item.country != null && !item.country.isEmpty()) materialEditText.setText(item.country);
                // The field is conditional when location names a field already present in
                // multiselectFields and state is set. If that picker's selected text differs from
                // state, ignoring case, the input is hidden and hasImage and priceFrom are
                // cleared, so submitProduct skips it and it is no longer required. A controller
                // that appears later in formFields is not in the map yet, so the field stays
                // visible.
                if (item.location != null && !item.location.isEmpty()
                        && item.state != null && !item.state.isEmpty()
                        && activity.multiselectFields.containsKey(item.location)) {
                    OptionPicker stateSelector = activity.multiselectFields.get(item.location);
                    if (!stateSelector.getSelectedText().equalsIgnoreCase(item.state)) {
                        materialEditText.setVisibility(View.GONE);
                        item.hasImage = false;
                        item.priceFrom = "0";
                    }
                }
                activity.textFields.put(item.areaId, materialEditText);
                activity.formContainer.addView(materialEditText);

            }else if(item.priceTo.equalsIgnoreCase("quantity_with_unit")) {
                // Number field with a unit spinner laid over its trailing end. Only the
                // whole-number input type is set here, unlike the decimal keyboard a Textfield can
                // get.
                TextView textView;
                textView = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                textView.setLayoutParams(margins);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(item.cityId);
                }
                textView.setTextSize(14);
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                textView.setAlpha(0.8f);
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                activity.formContainer.addView(textView);
                activity.fieldTitles.put(item.areaId, textView);

                // Create a RelativeLayout to hold the EditText and Spinner
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                // A RelativeLayout lets the spinner sit on top of the full-width number field
                // rather than on its own line.
                LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                relativeLayout.setLayoutParams(relativeLayoutParams);

                // Create and configure the MaterialEditText (quantity part)
                MaterialEditText editText = new MaterialEditText(activity);
                RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                editText.setLayoutParams(editTextParams);
                editText.setTextSize(16);
                editText.setFloatingLabelText(item.cityId);
                editText.setFloatingLabelPadding(10, 0, 0);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                editText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setFloatingLabelTextSize(activity.floatingLabelSize);
                editText.setAccentTypeface(activity.typefaceTextView.getTypeface());
                editText.setTypeface(activity.typefaceTextView.getTypeface());
                editText.setSingleLine();
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.setTag(item.areaId + i);
                // Prefill uses sortCode and then country, with the later non-empty value winning.
                // tagList is not used as a default value here, because it supplies the units.
                if (item.sortCode != null && !item.sortCode.isEmpty()) {
                    editText.setText(item.sortCode);
                }
                if (item.country != null && !item.country.isEmpty()) editText.setText(item.country);
                relativeLayout.addView(editText);

                // Create and configure the Spinner (unit part)
                Spinner spinner = new Spinner(activity);
                // The spinner is added to the row only when tagList has entries; otherwise an
                // empty Spinner that is not attached to any layout is still stored in the pair
                // below.
                if (item.tagList != null && item.tagList.size() > 0) {
                    ArrayList<String> categories = item.tagList;
                    ColoredSpinnerAdapter dataAdapter = new ColoredSpinnerAdapter(activity, categories);

                    UiHelper.UiHelperProvider.getInstance();
                    int spinnerWidth = UiHelper.dpToPx(activity, 80);
                    UiHelper.UiHelperProvider.getInstance();
                    int spinnerHeight = UiHelper.dpToPx(activity, 40);
                    RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                            spinnerWidth,
                            spinnerHeight
                    );
                    UiHelper.UiHelperProvider.getInstance();
                    spinnerParams.setMargins(0, UiHelper.dpToPx(activity, 3), 0, 0);
                    // ALIGN_PARENT_END places the 80 by 40 dp spinner over the trailing part of
                    // the number field, 3 dp below the top of the row.
                    spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    spinner.setLayoutParams(spinnerParams);
                    spinner.setAdapter(dataAdapter);
                    DrawableUtils.getInstance();
                    spinner.setBackground(DrawableUtils.createImageBadge(activity, ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_cell_title_fg_color")));
                    spinner.setSelection(0);
                    spinner.setTag(item.areaId + i);
                    relativeLayout.addView(spinner);
                }

                // Save references in the map
                Spinner weightUnitSpinner = spinner;
                // submitProduct reads this pair through getValuePair, sending index 0 under areaId
                // and index 1 under the shared key unit_of_measurement, so with several
                // quantity_with_unit fields the one processed last sets that key.
                EditTextSpinnerPair weightUnitField = new EditTextSpinnerPair(editText, weightUnitSpinner, item.tagList);
                activity.unitFields.put(item.areaId, weightUnitField);

                // Add the RelativeLayout to the parent layout
                activity.formContainer.addView(relativeLayout);

            }else if(item.priceTo.equalsIgnoreCase("Dropdown")) {
                // Handle Dropdown field
                if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    // A Dropdown becomes a native Spinner unless the catalogue_selection_based_on
                    // setting is "button" or "buttonflow" in any case; then the else branch builds
                    // a single-select OptionPicker. The two forms land in different maps, which
                    // changes how submitProduct and the conditional checks find them.
                    TextView textView = new TextView(activity);
                    ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                    UiHelper.UiHelperProvider.getInstance();
                    textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                    textView.setLayoutParams(margins);
                    if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                    } else {
                        textView.setText(item.cityId);
                    }
                    FormValueWriter.applyTitleStyle(textView, 14, "kam_cell_title_fg_color", 0.8f);
                    activity.formContainer.addView(textView);

                    // Store the TextView title in the class-level map using the field name as the key
                    activity.fieldTitles.put(item.areaId, textView);

                    // Initial index: the position of country in tagList, then sortCode overrides
                    // it when set. Matching is exact and case-sensitive, and a missing value gives
                    // -1, which is reset to 0. For tagList ["Gold", "Silver"], sortCode "Silver"
                    // selects 1 and sortCode "Platinum" selects 0.
                    int initialSelection;
                    if (item.country != null && !item.country.isEmpty()) {
                        initialSelection = item.tagList.indexOf(item.country);
                    } else {
                        initialSelection = 0;
                    }
                    if (item.sortCode != null && !item.sortCode.isEmpty())
                        initialSelection = item.tagList.indexOf(item.sortCode);
                    if (initialSelection < 0)
                        initialSelection = 0;

                    Spinner spinner = new Spinner(activity);
                    // The platform simple_spinner_dropdown_item layout is used for both the closed
                    // spinner and its open list.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, item.tagList);
                    UiHelper.UiHelperProvider.getInstance();
                    ViewGroup.MarginLayoutParams spinnerConstraintsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 40));
                    // The 10 here is in raw pixels, unlike the dp-converted height on the line
                    // above.
                    spinnerConstraintsParams.setMargins(0, 10, 0, 0);
                    spinner.setLayoutParams(spinnerConstraintsParams);
                    spinner.setAdapter(adapter);
                    spinner.setSelection(initialSelection);
                    DrawableUtils.getInstance();
                    spinner.setBackground(DrawableUtils.createImageBadge(activity, ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_cell_title_fg_color"), ThemeColors.getColor("kam_cell_title_fg_color")));

                    // Set the tag for the Spinner
                    spinner.setTag(item.areaId + i);
                    spinner.setOnItemSelectedListener(new ProductSpinnerSelectionListener(activity, item));

                    // Spinner-based conditions look the controller up in dropdownFields and
                    // compare its selected item with state using equals, so case matters here,
                    // unlike the picker checks. When they differ, the title and the spinner are
                    // both hidden and the field is left out of the request.
                    if (item.location != null && !item.location.isEmpty()
                            && item.state != null && !item.state.isEmpty()
                            && activity.dropdownFields.containsKey(item.location)) {
                        Spinner stateSpinner = activity.dropdownFields.get(item.location);
                        if (!stateSpinner.getSelectedItem().equals(item.state)) {
                            textView.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            item.hasImage = false;
                            item.priceFrom = "0";
                        }
                    }

                    activity.dropdownFields.put(item.areaId, spinner);
                    activity.formContainer.addView(spinner);
                } else {
                    TextView textView = new TextView(activity);
                    // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT.
                    ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(-1, -2);
                    margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                    UiHelper.UiHelperProvider.getInstance();
                    textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                    textView.setLayoutParams(margins);
                    if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                    } else {
                        textView.setText(item.cityId);
                    }
                    FormValueWriter.applyTitleStyle(textView, 14, "kam_cell_title_fg_color", 0.8f);
                    activity.formContainer.addView(textView);

                    // Store the TextView title in the class-level map using the field name as the key
                    activity.fieldTitles.put(item.areaId, textView);

                    // Preselected text is the first tagList entry, then country, then sortCode,
                    // each replacing the previous one when non-empty, so sortCode has the last
                    // word as in the Spinner branch.
                    String initialOption = "";
                    // If the tag list contains a default value, set it
                    if (item.tagList != null && item.tagList.size() > 0) {
                        initialOption = item.tagList.get(0);
                    }
                    if (item.country != null && !item.country.isEmpty()) initialOption = item.country;
                    if (item.sortCode != null && !item.sortCode.isEmpty()) initialOption = item.sortCode;

                    OptionPicker optionPicker = OptionPicker.create(activity);
                    // This item height and these layout codes are passed to OptionPicker as they are;
                    // their meaning lives inside OptionPicker.
                    optionPicker.itemHeight = -200;
                    optionPicker.layoutType = 36665;
                    optionPicker.layoutStyle = 36662;
                    optionPicker.setItems(item.tagList);
                    // In single-select mode selectedText carries the preselected option, and
                    // getSelectedText is what submitProduct sends for this field.
                    optionPicker.multiSelect = false;
                    optionPicker.selectedText = initialOption;
                    optionPicker.setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color")
                    );
                    optionPicker.itemClickListener = new AddUpdateVisibilityListener(activity, item);
                    activity.multiselectFields.put(item.areaId, optionPicker);
                    // buildRecyclerView creates recyclerView, so it must run before the padding and
                    // visibility calls below touch recyclerView.
                    activity.formContainer.addView(optionPicker.buildRecyclerView());
                    UiHelper.UiHelperProvider.getInstance();
                    optionPicker.recyclerView.setPadding(0, 0, 0, UiHelper.dpToPx(activity, 3));


                    // Same conditional rule as the Textfield branch, compared ignoring case; when
                    // the controller's selection differs from state, both the title and the
                    // picker's recyclerView are hidden and the field leaves the request.
                    if (item.location != null && !item.location.isEmpty()
                            && item.state != null && !item.state.isEmpty()
                            && activity.multiselectFields.containsKey(item.location)) {
                        OptionPicker locationPicker = activity.multiselectFields.get(item.location);
                        if (!locationPicker.getSelectedText().equalsIgnoreCase(item.state)) {
                            textView.setVisibility(View.GONE);
                            optionPicker.recyclerView.setVisibility(View.GONE);
                            item.hasImage = false;
                            item.priceFrom = "0";
                        }
                    }

                }

            }else if(item.priceTo.equalsIgnoreCase("TextArea")) {
                // Handle TextArea
                TextView textView = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                textView.setLayoutParams(margins);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(item.cityId);
                }
                textView.setTextSize(14);
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                textView.setAlpha(0.8f);
                activity.formContainer.addView(textView);
                activity.fieldTitles.put(item.areaId, textView);

                // Create and configure the MaterialEditText
                MaterialEditText materialEditText = new MaterialEditText(activity);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                UiHelper.UiHelperProvider.getInstance();
                // Multi-line area at least 90 dp high, drawn with an outlined box from
                // createStrokedBox instead of an underline. No input type or single-line setting
                // is applied, and only country prefills it.
                materialEditText.setMinHeight(UiHelper.dpToPx(activity, 90));
                materialEditText.setTextSize(16);
                materialEditText.setFloatingLabelText(item.cityId);
                materialEditText.setTag(item.areaId + i);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                materialEditText.setFloatingLabelTextSize(activity.floatingLabelSize);
                materialEditText.setFloatingLabelPadding(10, 0, 0);
                materialEditText.setAccentTypeface(activity.typefaceTextView.getTypeface());
                materialEditText.setTypeface(activity.typefaceTextView.getTypeface());
                materialEditText.setGravity(GravityCompat.START);
                materialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                materialEditText.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                materialEditText.setHideUnderline(true);
                DrawableUtils.getInstance();
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.UiHelperProvider.getInstance();
                materialEditText.setBackground(DrawableUtils.createStrokedBox(activity, ThemeColors.getColor("matrix_fsv_textfield_border_color"), ThemeColors.getColor("matrix_fsv_textfield_bg_color"), UiHelper.dpToPx(activity, 2), UiHelper.dpToPx(activity, 1)));

                if (item.country != null && !item.country.isEmpty()) materialEditText.setText(item.country);
                // Save the reference in the map
                activity.textAreaFields.put(item.areaId, materialEditText);

                // Add MaterialEditText to your layout as needed
                activity.formContainer.addView(materialEditText);
            }else if(item.priceTo.equalsIgnoreCase("Label")) {
                // Handle Label
                TextView textView = new TextView(activity);
                // Read-only text taken from the first tagList entry, with no separate title.
                // submitProduct sends whatever text it shows under areaId when hasImage is set.
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                textView.setLayoutParams(margins);
                if (item.tagList != null && item.tagList.size() > 0) {
                    textView.setText(item.tagList.get(0));
                }
                textView.setTextSize(16);
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                // No need to add title to formFieldTitles since it's not relevant for a label
                activity.formContainer.addView(textView);
                activity.labelFields.put(item.areaId, textView);
            }else if(item.priceTo.equalsIgnoreCase("date_picker")) {
                // Date field: a title plus a clickable TextView that shows tagList[0] or, when
                // set, country. ProductDatePickerClickListener receives that TextView, and
                // submitProduct sends its current text unchanged.
                TextView textView = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(item.cityId);
                }
                UiHelper.UiHelperProvider.getInstance();
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                textView.setTextSize(14);
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                UiHelper.UiHelperProvider.getInstance();
                textView.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                textView.setAlpha(0.8f);
                activity.formContainer.addView(textView);
                activity.fieldTitles.put(item.areaId, textView);

                // Create the TextView for the date picker
                TextView datePicker = new TextView(activity);
                ViewGroup.MarginLayoutParams params = SwitchTask.newLayoutParams(
                        -1,
                        -2
                );
                params.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 12));
                datePicker.setLayoutParams(params);
                if (item.tagList != null && item.tagList.size() > 0) {
                    datePicker.setText(item.tagList.get(0));
                }
                if (item.country != null && !item.country.isEmpty()) datePicker.setText(item.country);
                datePicker.setTextSize(16);
                UiHelper.UiHelperProvider.getInstance();
                int paddingLeft = UiHelper.dpToPx(activity, 8);
                UiHelper.UiHelperProvider.getInstance();
                int paddingTop = UiHelper.dpToPx(activity, 8);
                UiHelper.UiHelperProvider.getInstance();
                int paddingRight = UiHelper.dpToPx(activity, 8);
                UiHelper.UiHelperProvider.getInstance();
                int paddingBottom = UiHelper.dpToPx(activity, 8);
                datePicker.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                datePicker.setTextColor(ContextCompatHelper.getColor(activity, R.color.black));
                datePicker.setBackgroundResource(R.drawable.rounded_edittext_background);

                DrawableUtils.getInstance();
                datePicker.setBackground(DrawableUtils.createStrokedBox(activity, ThemeColors.getColor("kam_cell_title_fg_color"), ThemeColors.getColor("kam_form_bg_color"), 2, 2));
                // Add drawableEnd
                datePicker.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.baseline_calendar_month_24, 0);
                datePicker.setOnClickListener(new ProductDatePickerClickListener(activity, datePicker));
                // Save the reference in the map
                activity.datePickerFields.put(item.areaId, datePicker);

                // Add the TextView to your layout
                activity.formContainer.addView(datePicker);
            }else if(item.priceTo.equalsIgnoreCase("MultiselectDropdown")) {

                // Multi-select picker. Its title is not stored in fieldTitles, and no prefill from
                // sortCode or country is applied.
                TextView label = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                label.setLayoutParams(margins);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, label);
                } else {
                    label.setText(item.cityId);
                }
                UiHelper.UiHelperProvider.getInstance();
                label.setPadding(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                label.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                label.setAlpha(0.8f);
                label.setTextSize(14);
                activity.formContainer.addView(label);

                ArrayList<String> selectedValues = new ArrayList<>();
                OptionPicker optionRecyclerView = OptionPicker.create(activity);
                optionRecyclerView.itemHeight = 48;
                optionRecyclerView.layoutType = 36665;
                optionRecyclerView.layoutStyle = 36662;
                optionRecyclerView.setItems(item.tagList);
                // This new empty list is the picker's selection store; submitProduct later reads
                // checkedItems back from the picker and sends the items joined by commas.
                optionRecyclerView.checkedItems = selectedValues;
                optionRecyclerView.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                );
                optionRecyclerView.multiSelect = true;
                activity.multiselectFields.put(item.areaId, optionRecyclerView);
                activity.formContainer.addView(optionRecyclerView.buildRecyclerView());
            }else if(item.priceTo.equalsIgnoreCase("RangeTextfield")) {
                // Two decimal number fields with a dash between them, building a from/to pair for
                // a single areaId. The title is not stored in fieldTitles.
                TextView textView = new TextView(activity);
                ViewGroup.MarginLayoutParams margins = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 0);
                textView.setLayoutParams(margins);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, textView);
                } else {
                    textView.setText(item.cityId);
                }
                textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                textView.setAlpha(0.8f);
                textView.setTextSize(14);
                activity.formContainer.addView(textView);

                // Create a horizontal LinearLayout to hold the min and max EditTexts and the dash
                LinearLayout rangeLayout = new LinearLayout(activity);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(layoutParams);

                // Create and configure the MaterialEditText for the minimum value
                MaterialEditText minEditText = new MaterialEditText(activity);
                // Width 0 with weight 1.0 on both fields gives min and max equal shares of the row
                // space left after the dash.
                SwitchCallback.applyLayoutAndTextSize(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f,
                        minEditText, 16);
                minEditText.setHint(activity.getString(R.string.min_label));
                minEditText.setFloatingLabelText(activity.getString(R.string.min_label));
                minEditText.setFloatingLabelPadding(10, 0, 0);
                minEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                minEditText.setFloatingLabelTextSize(activity.floatingLabelSize);
                minEditText.setAccentTypeface(activity.typefaceTextView.getTypeface());
                minEditText.setSingleLine();
                minEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // IME_ACTION_NEXT here and IME_ACTION_DONE on the max field take the keyboard from
                // the first box to the second and then close it.
                minEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // FormValueWriter.setFieldTag builds the tag from areaId, the index and the
                // "_from" suffix; the max field gets "_to".
                FormValueWriter.setFieldTag(
                        new StringBuilder(),
                        item.areaId,
                        i,
                        "_from",
                        minEditText);
                minEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                minEditText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                minEditText.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                minEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                minEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                minEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                // Add min EditText to the layout
                rangeLayout.addView(minEditText);

                // Create and configure the dash TextView
                TextView dashTextView = new TextView(activity);
                ViewGroup.MarginLayoutParams dashParams = SwitchTask.newLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                int left = UiHelper.dpToPx(activity, 8);
                UiHelper.UiHelperProvider.getInstance();
                int right = UiHelper.dpToPx(activity, 8);
                dashParams.setMargins(left, 0, right, 0);
                dashTextView.setText("-");
                dashTextView.setLayoutParams(dashParams);
                dashTextView.setTextColor(activity.getResources().getColor(R.color.color_input_text));
                rangeLayout.addView(dashTextView);

                // Create and configure the MaterialEditText for the maximum value
                MaterialEditText maxEditText = new MaterialEditText(activity);
                SwitchCallback.applyLayoutAndTextSize(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f,
                        maxEditText, 16);
                maxEditText.setHint(activity.getString(R.string.max_label));
                maxEditText.setFloatingLabelText(activity.getString(R.string.max_label));
                maxEditText.setFloatingLabelPadding(10, 0, 0);
                maxEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                maxEditText.setFloatingLabelTextSize(activity.floatingLabelSize);
                maxEditText.setAccentTypeface(activity.typefaceTextView.getTypeface());
                maxEditText.setSingleLine();
                maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                FormValueWriter.setFieldTag(
                        new StringBuilder(),
                        item.areaId,
                        i,
                        "_to",
                        maxEditText);

                maxEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                maxEditText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                maxEditText.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                maxEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                maxEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                maxEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                // Add max EditText to the layout
                rangeLayout.addView(maxEditText);

                // Pre-fill with item.country if available
                if (item.country != null && !item.country.isEmpty()) {
                    // country is split on "-": "2-5" fills min with "2" and max with "5", "3"
                    // fills only min, and "-5" gives an empty min and "5" as max.
                    String[] parts = item.country.split("-");

                    if (parts.length >= 1 && parts[0] != null) {
                        minEditText.setText(parts[0]);
                    }

                    if (parts.length >= 2 && parts[1] != null) {
                        maxEditText.setText(parts[1]);
                    }
                }

                // Add the layout to your parent container
                activity.formContainer.addView(rangeLayout);
                // The pair is stored only in rangeTextFields; submitProduct sends getValues()[0]
                // and [1] as two separate keys rather than under areaId.
                EditTextRange editTextRangeField = new EditTextRange(minEditText, maxEditText);
                activity.rangeTextFields.put(item.areaId, editTextRangeField);
            }else if(item.priceTo.equalsIgnoreCase("RangeDropdown")) {
                // Two spinners whose first item is the min or max placeholder string followed by
                // tagList, so tagList index k sits at spinner position k + 1. The separator is a
                // blank TextView, and SpinnerRange.getRangeText later turns both selections into
                // one value sent under areaId.
                TextView label = new TextView(activity);
                ViewGroup.MarginLayoutParams labelParams = SwitchTask.newLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, UiHelper.dpToPx(activity, activity.fieldSpacing), 0, 10);
                label.setLayoutParams(labelParams);
                if (item.priceFrom.equalsIgnoreCase("1") || (item.location != null && !item.location.isEmpty())) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), item.cityId, activity.requiredMarker, label);
                } else {
                    label.setText(item.cityId);
                }
                FormValueWriter.applyTitleStyle(label, 14, "kam_cell_title_fg_color", 0.8f);
                activity.formContainer.addView(label);

                // Create a horizontal LinearLayout
                LinearLayout rangeLayout = new LinearLayout(activity);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams rangeLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) rangeLayoutParams).gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(rangeLayoutParams);

                // Create and configure the first Spinner (min)
                Spinner minSpinner = new Spinner(activity);
                // A new list is built for each spinner, so the placeholder is inserted without
                // changing item.tagList.
                List<String> minItems = new ArrayList<>();
                minItems.add(activity.getString(R.string.min_label)); // Add placeholder string
                minItems.addAll(item.tagList);
                ArrayAdapter<String> minAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, minItems);
                UiHelper.UiHelperProvider.getInstance();
                ViewGroup.MarginLayoutParams spinnerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiHelper.dpToPx(activity, 40), 1.0f);
                spinnerParams.setMargins(0, 10, 0, 4);
                minSpinner.setLayoutParams(spinnerParams);
                minSpinner.setAdapter(minAdapter);
                minSpinner.setBackground(ContextCompatHelper.getDrawable(activity, R.drawable.spinner_background));
                // SwitchTask.appendAndSetTag tags the spinner from areaId, the index and "_min";
                // the max spinner gets "_max".
                SwitchTask.appendAndSetTag(
                        new StringBuilder(),
                        item.areaId,
                        i,
                        "_min",
                        minSpinner);
                rangeLayout.addView(minSpinner);

                // Create and configure the separator TextView
                TextView dashTextView = new TextView(activity);
                ViewGroup.MarginLayoutParams dashParams = SwitchTask.newLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                int left2 = UiHelper.dpToPx(activity, 4);
                UiHelper.UiHelperProvider.getInstance();
                int right2 = UiHelper.dpToPx(activity, 4);
                dashParams.setMargins(left2, 0, right2, 0);
                dashTextView.setText(" ");
                dashTextView.setLayoutParams(dashParams);
                dashTextView.setTextColor(ContextCompatHelper.getColor(activity, R.color.color_input_text));
                rangeLayout.addView(dashTextView);

                // Create and configure the second Spinner (max)
                Spinner maxSpinner = new Spinner(activity);
                List<String> maxItems = new ArrayList<>();
                maxItems.add(activity.getString(R.string.max_label)); // Add placeholder string
                maxItems.addAll(item.tagList);
                ArrayAdapter<String> maxAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, maxItems);
                UiHelper.UiHelperProvider.getInstance();
                spinnerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiHelper.dpToPx(activity, 40), 1.0f);
                spinnerParams.setMargins(0, 10, 0, 4);
                maxSpinner.setLayoutParams(spinnerParams);
                maxSpinner.setAdapter(maxAdapter);
                maxSpinner.setBackground(ContextCompatHelper.getDrawable(activity, R.drawable.spinner_background));
                SwitchTask.appendAndSetTag(
                        new StringBuilder(),
                        item.areaId,
                        i,
                        "_max",
                        maxSpinner);
                rangeLayout.addView(maxSpinner);
                // Add the layout to your parent container
                activity.formContainer.addView(rangeLayout);
                SpinnerRange editTextSpinnerRange = new SpinnerRange(minSpinner, maxSpinner);
                activity.rangeSpinnerFields.put(item.areaId, editTextSpinnerRange);
            }
        }

        // Disable the net_wt field
        if(activity.textFields != null && !activity.textFields.isEmpty() && activity.textFields.containsKey("net_wt")){
            // Runs after the loop, so the weight fields are in textFields whatever their order in
            // formFields. net_wt becomes read-only, and the gross_wt and less_wt listeners are
            // attached only when net_wt exists, each only if its own field exists.
            MaterialEditText netWtField = activity.textFields.get("net_wt");
            netWtField.setEnabled(false);

            if (activity.textFields.containsKey("gross_wt")) {
                MaterialEditText grossWtField = activity.textFields.get("gross_wt");
                // Attach the TextChangeHandler to the "gross_wt" field
                grossWtField.addTextChangedListener(new TextChangeHandler(activity, 2));
            }

            if (activity.textFields.containsKey("less_wt")) {
                MaterialEditText lessWtField = activity.textFields.get("less_wt");
                // Attach the TextChangeRouter to the "less_wt" field
                lessWtField.addTextChangedListener(new TextChangeRouter(activity, 1));
            }
        }

            // The preview grid is refilled from fieldNames as remote images that already exist:
            // the base URL followed by the name.
            if (activity.imageAdapter != null) {
                // existing is the same object as selectedImages, so clearing and refilling it
                // replaces anything picked before, and repeating the call does not duplicate
                // entries. The block is skipped while imageAdapter is null, which is the case only
                // before onCreate creates it.
                ArrayList<ImageItem2> existing = activity.selectedImages;
                existing.clear();
                for (int idx = 0; idx < activity.fieldNames.size(); idx++) {
                    String dpFieldName = activity.fieldNames.get(idx);
                    String fileUrl = AppConfig.getInstance().thumbImageUrl + dpFieldName;
                    existing.add(new ImageItem2("", fileUrl, dpFieldName, false, false));
                }
                activity.imageAdapter.setItems(existing);
            }
    }
    /**
     * Shows or hides the mfg_code text field by how many values are selected. Two or more clear
     * its text, hide it and its title and exclude it (hasImage false, priceFrom "0"); zero or one
     * show it and make it included and required again. Picking a second option hides it, and going
     * back to one restores it empty. It returns early when no mfg_code text field exists, and the
     * Textfield branch that creates one always stores its title too.
     */
    public static void updateMfgCodeVisibility(AddUpdateProductActivity activity, ArrayList<?> selectedValues) {
        if (activity.textFields == null || activity.textFields.isEmpty()) return;

        if (!activity.textFields.containsKey("mfg_code")) return;

        if (selectedValues.size() >= 2) {
            // Hide mfg_code when 2 or more values are selected
            activity.textFields.get("mfg_code").setText("");
            activity.textFields.get("mfg_code").setVisibility(View.GONE);
            activity.fieldTitles.get("mfg_code").setVisibility(View.GONE);
            // Set hasImage=false and priceFrom=0 for mfg_code
            for (FilterParams param : activity.formFields) {
                if (param.areaId.equalsIgnoreCase("mfg_code")) {
                    param.hasImage = false;
                    param.priceFrom = "0";
                }
            }
            activity.mfgCodeHidden = false;
        } else {
            // Show mfg_code when less than 2 values are selected
            activity.textFields.get("mfg_code").setVisibility(View.VISIBLE);
            activity.fieldTitles.get("mfg_code").setVisibility(View.VISIBLE);
            // Restore hasImage=true and priceFrom=1 for mfg_code
            for (FilterParams param : activity.formFields) {
                if (param.areaId.equalsIgnoreCase("mfg_code")) {
                    param.hasImage = true;
                    param.priceFrom = "1";
                }
            }
            activity.mfgCodeHidden = true;
        }
    }
    /**
     * Builds the request from fixed keys plus the values of fields whose hasImage is true, in
     * formFields order, then branches on mode. A field with hasImage set is sent even when its
     * widget is empty; only the visibility rules change hasImage.
     */
    public static void submitProduct(AddUpdateProductActivity activity) {
        HashMap<String, String> params = new HashMap<>();
        String product_category = activity.categoryId;
        String company_code = CompanyCodeProvider.getCompanyCode();
        String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        String design_master_id = activity.productId;
        String deviceType = "android";

        // The fixed keys go in first, so a form field whose areaId is cat_id, company_code,
        // user_id, design_master_id or device_type replaces them.
        params.put("cat_id", product_category);
        params.put("company_code", company_code);
        params.put("user_id", user_id);
        params.put("design_master_id", design_master_id);
        params.put("device_type", deviceType);

        // Collect the keys of the fields that are included in the request
        ArrayList<String> imageFields = new ArrayList<>();
        // Keys of the included fields; a key found in none of the widget maps adds nothing to the
        // request.
        for (int i = 0; i < activity.formFields.size(); i++) {
            FilterParams item = activity.formFields.get(i);
            if (item.hasImage) imageFields.add(item.areaId);
        }

        for (int i = 0; i < imageFields.size(); i++) {
            if (activity.textFields.containsKey(imageFields.get(i))) {
                FormValueWriter.writeValue(activity.textFields.get(imageFields.get(i)), params, imageFields.get(i));
            } else if (activity.unitFields.containsKey(imageFields.get(i))) {
                // The pair gives the quantity and the selected unit; the unit always goes under
                // unit_of_measurement rather than a key derived from areaId.
                EditTextSpinnerPair weightUnitField = activity.unitFields.get(imageFields.get(i));
                String[] valuePair = weightUnitField.getValuePair();
                String weightValue = valuePair[0];
                String unitOfMeasurement = valuePair[1];

                // Add the values to the params map
                params.put(imageFields.get(i), weightValue);
                params.put("unit_of_measurement", unitOfMeasurement);
            } else if (activity.dropdownFields.containsKey(imageFields.get(i))) {
                Spinner spinner = activity.dropdownFields.get(imageFields.get(i));

                // Add the value to the params map
                params.put(imageFields.get(i), spinner.getSelectedItem().toString());
            } else if (activity.multiselectFields.containsKey(imageFields.get(i))) {
                OptionPicker optionRecyclerView = activity.multiselectFields.get(imageFields.get(i));
                // Multi-select pickers send checkedItems joined with commas, so ["Ring", "Chain"]
                // becomes "Ring,Chain", and an empty selection adds no key. Single-select pickers
                // always send getSelectedText().
                if (optionRecyclerView.multiSelect) {
                    ArrayList<String> selectedValues = optionRecyclerView.checkedItems;
                    if (selectedValues != null && selectedValues.size() > 0) {
                        // Join the selected values with a comma
                        String joinedValues = TextUtils.join(",", selectedValues);

                        // Add the value to the params map
                        params.put(imageFields.get(i), joinedValues);
                    }
                } else {
                    String selectedValue = optionRecyclerView.getSelectedText();
                    params.put(imageFields.get(i), selectedValue);
                }
            } else if (activity.textAreaFields.containsKey(imageFields.get(i))) {
                FormValueWriter.writeValue(activity.textAreaFields.get(imageFields.get(i)), params, imageFields.get(i));
            } else if (activity.labelFields.containsKey(imageFields.get(i))) {
                TextView labelField = activity.labelFields.get(imageFields.get(i));
                String text = labelField.getText().toString();

                // Add the value to the params map
                params.put(imageFields.get(i), text);
            } else if (activity.rangeTextFields.containsKey(imageFields.get(i))) {
                // A range field becomes two keys: for areaId "price" with min "2" and max "5" the
                // request gets from_price=2 and to_price=5.
                EditTextRange editTextRangeField = activity.rangeTextFields.get(imageFields.get(i));
                String[] values = editTextRangeField.getValues();
                String minValue = values[0];
                String maxValue = values[1];

                // Add the values to the params map
                params.put("from_" + imageFields.get(i), minValue);
                params.put("to_" + imageFields.get(i), maxValue);
            } else if (activity.rangeSpinnerFields.containsKey(imageFields.get(i))) {
                SpinnerRange editTextRange = activity.rangeSpinnerFields.get(imageFields.get(i));
                // SpinnerRange.getRangeText turns the two selections into one string sent under
                // areaId; its format is decided inside SpinnerRange.
                String rangeText = editTextRange.getRangeText();
                // Add the value to the params map
                params.put(imageFields.get(i), rangeText);
            } else if (activity.datePickerFields.containsKey(imageFields.get(i))) {
                TextView datePicker = activity.datePickerFields.get(imageFields.get(i));

                // The date is sent exactly as displayed, so an untouched field sends its prefill
                // text or an empty string.
                String selectedDate = datePicker.getText().toString();
                // Add the value to the params map
                params.put(imageFields.get(i), selectedDate);
            }
        }

        // mfg_code is always sent, empty when not filled in
        if (!params.containsKey("mfg_code")) {
            params.put("mfg_code", "");
        }

        // Update mode shows the loader, which updateProduct's callbacks dismiss. Only the first
        // image is checked because update mode limits the grid to one: a remote image keeps its
        // name as design_file and is updated at once, while a local one goes through the
        // resize-and-upload flow.
        if (activity.mode.equalsIgnoreCase("update")) {
            LoadingDialogManager.getInstance().showLoader(activity);
            //If update then simply upload image or proceed to product upload
            if (!activity.selectedImages.get(0).isLocal) {
                params.put("design_file", activity.selectedImages.get(0).name);
                activity.updateProduct(params);
            } else {
                ArrayList<AwsS3UploadDetail> imageUploadArray = new ArrayList<>();
                activity.uploadedImageNames = "";
                for (int i = 0; i < activity.selectedImages.size(); i++) {
                    // ComponentFactory.startBuilder starts the name from "and_prodImg_", a
                    // yy_MM_dd_HH_mm_ss timestamp and "_"; the session id and ".jpeg" are appended
                    // below. One name serves all four sizes of an image, which are kept apart by
                    // their remote folders.
                    StringBuilder stringBuilder = ComponentFactory.startBuilder("and_prodImg_", DateFormatter.format("yy_MM_dd_HH_mm_ss", Calendar.getInstance()), "_");
                    String uniqueNumber;
                    // Use AccountSession to get the unique number
                    if (AccountSession.instance == null) {
                        AccountSession.instance = new AccountSession();
                    }
                    uniqueNumber = AccountSession.getSessionId();

                    // Append the unique number to the filename
                    stringBuilder.append(uniqueNumber);
                    stringBuilder.append(".jpeg");
                    String fileName = stringBuilder.toString();
                    // Names are joined with "@@", for example "a.jpeg@@b.jpeg". The field is
                    // cleared before each upload.
                    if (i == 0) {
                        activity.uploadedImageNames = activity.uploadedImageNames + fileName;
                    } else {
                        activity.uploadedImageNames = activity.uploadedImageNames + "@@" + fileName;
                    }

                    // Each image yields four uploads: widths 150, 300, 600 and 1600 go to
                    // small_image, thumb_image, large_image and zoom_image under uploadBaseUrl.
                    // These widths match the cache folders in saveResizedImage, so the four local
                    // copies do not overwrite each other, and one selected image gives four upload
                    // entries.
                    String designPath = AppConfig.getInstance().uploadBaseUrl + "/uploads/design_uploads/small_image";
                    int width = 150;
                    File resizedFile = activity.saveResizedImage(
                            activity.selectedImages.get(i).getUri(), width, fileName);
                    Uri uri = FileShareUtils.getFileUri(activity, resizedFile);
                    imageUploadArray.add(new AwsS3UploadDetail(uri, fileName, designPath));

                    designPath = AppConfig.getInstance().uploadBaseUrl + "/uploads/design_uploads/thumb_image";
                    width = 300;
                    resizedFile = activity.saveResizedImage(activity.selectedImages.get(i).getUri(), width, fileName);
                    uri = FileShareUtils.getFileUri(activity, resizedFile);
                    imageUploadArray.add(new AwsS3UploadDetail(uri, fileName, designPath));

                    designPath = AppConfig.getInstance().uploadBaseUrl + "/uploads/design_uploads/large_image";
                    width = 600;
                    resizedFile = activity.saveResizedImage(activity.selectedImages.get(i).getUri(), width, fileName);
                    uri = FileShareUtils.getFileUri(activity, resizedFile);
                    imageUploadArray.add(new AwsS3UploadDetail(uri, fileName, designPath));

                    designPath = AppConfig.getInstance().uploadBaseUrl + "/uploads/design_uploads/zoom_image";
                    width = 1600;
                    resizedFile = activity.saveResizedImage(activity.selectedImages.get(i).getUri(), width, fileName);
                    uri = FileShareUtils.getFileUri(activity, resizedFile);
                    imageUploadArray.add(new AwsS3UploadDetail(uri, fileName, designPath));
                }
                // ProductUploadCallback receives the collected params along with the upload list;
                // the loader is still showing when the uploads start.
                UploadTask.Uploader.start(activity, imageUploadArray, new ProductUploadCallback(activity, params));
            }
        } else {
            //If add then open upload screen
            Intent intent = new Intent(activity, UploadProductActivity.class);
            // Add mode sends nothing from here: the images and the params map go to
            // UploadProductActivity as extras, and this screen finishes so it is no longer on the
            // back stack.
            intent.putParcelableArrayListExtra("images_list", activity.selectedImages);
            intent.putExtra("params", params);
            activity.startActivity(intent);
            activity.finish();
        }
    }
    /**
     * Writes gross minus less into netWtField, formatted by NumberFormatter.format with "3". Gross
     * "10.5" and less "2.25" give 8.25; gross "5" and less "7" give -2, which is negative, so 5 is
     * written instead. Both inputs pass through CartTotals.trim and Double.parseDouble, which
     * throws NumberFormatException for empty or non-numeric text, and this method does not catch
     * it.
     */
    public static void calculateNetWeight(AddUpdateProductActivity activity, String grossWt, String lessWt, MaterialEditText netWtField) {
        // Convert the values to double for calculation
        double grossWtValue = Double.parseDouble(CartTotals.trim(grossWt));
        double lessWtValue = Double.parseDouble(CartTotals.trim(lessWt));

        // Calculate the net weight
        double netWt = grossWtValue - lessWtValue;

        // Check if the result is negative (net weight should not be negative)
        if (netWt >= 0) {
            // Update the net_wt field with the calculated value with 3 decimal places
            netWtField.setText(NumberFormatter.format("3", netWt));
        } else {
            // If the result is negative, fall back to the gross weight
            netWtField.setText(NumberFormatter.format("3", grossWtValue));
        }
    }
    /**
     * Posts params to ManageProduct/updateProduct. On success it sets productRefresh and
     * catalogueRefresh on AppConfig, passes the external cache directory, where saveResizedImage
     * writes its copies, to NumberFormatter.clearDirectory and finishes; otherwise an "error"
     * field is shown as a toast and the screen stays open.
     */
    public final void updateProduct(final HashMap<String, String> params) {
        ApiClient.request(this, apiConfig.baseUrl + apiConfig.apiPrefix + "ManageProduct/updateProduct", params, false, "add_product", "ManageProduct/updateProduct", new ApiClient.ApiCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Only an ack equal to "1", ignoring case, counts as success; a response with
                    // neither ack nor error changes nothing except dismissing the loader.
                    if (jsonObj.has("ack") && jsonObj.getString("ack").equalsIgnoreCase("1")) {
                        AppConfig.getInstance().productRefresh = true;
                        AppConfig.getInstance().catalogueRefresh = true;
                        NumberFormatter.clearDirectory(getExternalCacheDir(), false);
                        finish();
                    } else if (jsonObj.has("error")) {
                        ThemeColors.showToast(AddUpdateProductActivity.this, Toast.LENGTH_SHORT, jsonObj.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the loader is dismissed for every response,
                // including a failed ack and malformed JSON; onError dismisses it for network
                // errors.
                LoadingDialogManager.getInstance().dismiss(AddUpdateProductActivity.this);
            }
            @Override
            public final void onError(VolleyError error) {
                LoadingDialogManager.getInstance().dismiss(AddUpdateProductActivity.this);
            }

        });
    }
    /**
     * Copies the content at uri into a timestamped file in the external cache, then scales it so its
     * longer side equals dst_nhw, keeping the aspect ratio. The result is written as JPEG at
     * quality 90 to the cache folder for that size. Images already smaller than dst_nhw keep their
     * size. A width other than 150, 300, 600 or 1600 writes straight into "product/".
     */
    public final File saveResizedImage(Uri uri, int dst_nhw, String filename) {
        String destinationPath = getExternalCacheDir().toString() + File.separator + "product/";
        if (dst_nhw == 150) {
            destinationPath += "small";
        } else if (dst_nhw == 300) {
            destinationPath += "thumb";
        } else if (dst_nhw == 600) {
            destinationPath += "large";
        } else if (dst_nhw == 1600) {
            destinationPath += "zoom";
        }
        File folder = new File(destinationPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String destinationRessizePath = StringHelper.concat(destinationPath, "/", filename);
        File file_temp = getExternalCacheDir();
        // Temporary copy named img_android_ plus the current time in seconds, placed in the cache
        // root; it is deleted as soon as it has been decoded.
        String timestampCur = String.valueOf(System.currentTimeMillis() / 1000);
        File file = new File(file_temp, "img_android_" + timestampCur + ".jpg");
        // Copy the content from uri to file
        try (FileOutputStream outputFileStream = new FileOutputStream(file);
             InputStream inputFileStream = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((bytesRead = inputFileStream.read(buffer)) > 0) {
                outputFileStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When the copy fails, the destination File is returned with nothing written to it, so
            // it may not exist on disk.
            return new File(destinationRessizePath);
        }

        // Decode the image file from the file path
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        file.delete();

        // Check if the bitmap needs resizing
        if (dst_nhw <= Math.max(bitmap.getWidth(), bitmap.getHeight())) {
            // Worked example: a 4000 by 3000 bitmap at dst_nhw 600 has a ratio of 1.333, so width
            // 600 and height round(600 / 1.333) = 450. A 3000 by 4000 bitmap takes the else branch
            // with height 600 and width round(600 x 0.75) = 450, and a square image also takes
            // that branch. When dst_nhw equals the longer side, the bitmap is rescaled to its own
            // size.
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

            // Calculate new dimensions based on the larger dimension to 'dst_nhw'
            int width, height;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                width = dst_nhw;
                height = Math.round(dst_nhw / ratio);
            } else {
                height = dst_nhw;
                width = Math.round(dst_nhw * ratio);
            }

            // Resize the bitmap
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        File outFile = new File(destinationRessizePath);
        FileOutputStream outStream = null;

        // Write errors are only logged, and outFile is returned either way, so the caller gets the
        // path whether or not the JPEG was written.
        try {
            // Create a new FileOutputStream
            outStream = new FileOutputStream(outFile);
            // Compress the Bitmap and write the result to the FileOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            // Close the FileOutputStream
            outStream.close();
        } catch (FileNotFoundException e) {
            // Handle FileNotFoundException
            Logger.logError("FILE_CREATE", "File not found: " + e.getMessage());
        } catch (IOException e) {
            // Handle IOException
            Logger.logError("FILE_CREATE", "Error accessing file: " + e.getMessage());
        }
        return outFile;
    }
    /**
     * Reads the intent, sets up the image grid, the submit button and the theme colors, and
     * requests the field list. mode is resolved before the title, image limits and adapter because
     * maxImageCount is passed to ImageAdapter when it is built. typefaceTextView, formContainer
     * and floatingLabelSize are all assigned before the request is sent, and buildFormFields
     * depends on all three.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_creation_layout);
        apiConfig = new ApiConfig(this);
        if (getIntent() != null && getIntent().hasExtra("cat_id")) {
            categoryId = getIntent().getStringExtra("cat_id");
        }
        if(getIntent() !=null && getIntent().hasExtra("mode")){
            mode = getIntent().getStringExtra("mode");
            productId = getIntent().getStringExtra("productId");
        }
        String title;
        title= getString(R.string.add_product_lable);
        if(mode.equalsIgnoreCase("update")){
            title= getString(R.string.update_product_label);
            imageCountLimit = 1;
            maxImageCount = 1;
        }
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, title);
        imageRecycler = findViewById(R.id.imageRecycler);
        TextView imageCountLimitTextView = findViewById(R.id.image_count_limit_text);
        // The limit text puts maxImageCount between two strings, so it shows 10 in add mode and 1
        // in update mode.
        imageCountLimitTextView.setText(getString(R.string.image_count_limit) + maxImageCount + getString(R.string.limit_label));

        // Setup adapter
        imageRecycler.setHasFixedSize(true);
        imageRecycler.addItemDecoration(new GridSpacingDecoration(6, -1));
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // UiHelper.isTablet picks five grid columns on tablets and three otherwise; cachedInstance
        // is created first when it is missing.
        if (UiHelper.isTablet(this)) {
            gridLayoutManager = new GridLayoutManager(this, 5);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 3);
        }

        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setVisibility(View.VISIBLE);
        ArrayList<ImageItem2> emptyList = new ArrayList<>();
        // The adapter starts with an empty list; buildFormFields later passes selectedImages to
        // setItems, and ImagePickerCallback is given this activity.
        imageAdapter = new ImageAdapter(emptyList, maxImageCount, new ImagePickerCallback(this), true, -1);
        imageRecycler.setAdapter(imageAdapter);

        submitButton = findViewById(R.id.submitButton);

        // Set the button text explicitly based on mode
        if (mode.equalsIgnoreCase("update")) {
            submitButton.setText(getString(R.string.update_product_label));
        }

        submitButton.setOnClickListener(new SaveClickListener(this));

        typefaceTextView = findViewById(R.id.typefaceTextView);
        formContainer = findViewById(R.id.formContainer);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTablet(this)) {
            floatingLabelSize = 29;
        }


        String company_code = CompanyCodeProvider.getCompanyCode();
        String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");

        String product_category = categoryId;
        String url = apiConfig.baseUrl + apiConfig.apiPrefix + "ManageProduct/fetch_fields_list";
        // Field-list request: cat_id, company_code and user_id, plus mode "edit" and
        // design_master_id when the screen is in update mode.
        HashMap<String, String> builtParams = MapUtils.mapOf("cat_id", product_category);
        builtParams.put("company_code", company_code);
        builtParams.put("user_id", user_id);
        if(mode.equalsIgnoreCase("update")){
            builtParams.put("mode", "edit");
            builtParams.put("design_master_id", productId);
        }
        // FormDataLoadListener receives the response of this request together with this activity.
        ApiClient.request(this, url, builtParams, true, "AddUpdateProductActivity", "ManageProduct/fetch_fields_list", new FormDataLoadListener(this));
        // Apply themed colors to layout elements
        findViewById(R.id.main_content).setBackgroundColor(ThemeColors.getColor("body_background"));
        findViewById(R.id.bottom_toolbar_parent).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        ((TextView) findViewById(R.id.image_count_limit_text)).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color")); // kam_cell_title_fg_color
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color")); // btn_primary_foreground_color
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        submitButton.setBackground(DrawableUtils.createStrokedBox(this, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), 4, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases everything held in disposables when the screen is destroyed.
        disposables.dispose();
    }
}
