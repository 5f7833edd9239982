/*
 * Builds a form for completing a KAM order from a server-supplied list of field descriptors,
 * collects photos, and posts the answers. onCreate themes the screen, sets up the image grid and
 * asks the server for the completion field list. buildFormFields turns each descriptor in fields
 * into views inside fieldContainer and records every control in a per-kind map keyed by the
 * descriptor's areaId. The submit button checks the visible required fields and warns when an
 * entered weight falls outside bounds taken from the order; uploadImagesAndSubmit then uploads the
 * images and calls postCompletion, which reads every visible control back out of those maps and
 * posts them. CompleteOrderListener handles the reply, and ExitOnDismissListener closes the screen
 * with a result after a successful completion.
 */
package com.evravan.jewelflowpro.feature_kam;

import app.work.Logger;
import app.account.callbacks.SwitchTask;

import app.async.FormValueWriter;

import app.base.BaseActivity;

import app.diamond.GridSpacingDecoration;

import app.kam.handlers.CompletionFieldsCallback;
import app.kam.handlers.ControlVisibilityListener;
import app.kam.handlers.DatePickerClickListener;
import app.kam.handlers.KamSpinnerSelectionListener;

import app.lifecycle.CompanyCodeProvider;

import app.media.SelectedImage;

import app.network.ApiClient;

import app.picker.OptionPicker;

import app.style.SwitchCallback;

import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import app.ui.list.ImageAdapter;

import app.upload.AwsS3UploadDetail;

import app.totals.CartTotals;

import server.config.ApiConfig;

import uploader.UploadFactory;
import transfer.UploadCallback;
import uploader.UploadTask;

import app.text.StringHelper;

import app.keys.KeyNames;

import app.util.MapUtils;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.common.models.JewelSharePayload;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the form state shared by the static builders, the submit handler and postCompletion; the
 * public maps are the only link between the views built for a field and the values sent for it.
 */
public class KamCompleteOrder extends BaseActivity {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Grid for the image thumbnails; onCreate gives it tabletColumnCount columns on tablets and
    * three otherwise.
    */
   public GridLayoutManager layoutManager;
   /**
    * Starts at 37 from the constructor and drops to 29 on tablets in onCreate; every
    * MaterialEditText built by buildFormFields reads it, so a change only reaches fields built
    * afterwards.
    */
   public int floatingLabelTextSize;
   /**
    * Its typeface is copied onto the generated inputs, so it has to be assigned before
    * buildFormFields runs.
    */
   public TextView titleView;
   /**
    * Receives every generated title and control in the order of fields, which is the order they
    * appear on screen.
    */
   public LinearLayout fieldContainer;
   public final int tabletColumnCount = 5;
   public RecyclerView recyclerView;
   /**
    * One list feeds both the thumbnail grid, through refreshImages, and the upload in
    * uploadImagesAndSubmit; each entry's URI is what gets uploaded.
    */
   public ArrayList<SelectedImage> selectedImages;
   public ImageAdapter imageAdapter;
   /**
    * Passed to ImageAdapter as its column count; the grid's span count comes from layoutManager
    * instead, so on phones the two differ (five against three).
    */
   public final int imageColumnCount = 5;
   /**
    * Descriptors that drive the whole form. buildFormFields writes back into them, clearing
    * hasImage and setting priceFrom to "0" on dependent fields it hides, and both validation and
    * postCompletion read those changed values.
    */
   public final ArrayList<FilterParams> fields = new ArrayList<>();
   /**
    * From here on, each map is keyed by a field's areaId and holds that field's control of one
    * kind; postCompletion probes them in a fixed order and the first map containing a key decides
    * how its value is read.
    */
   public final HashMap<String, MaterialEditText> textFieldViews = new HashMap<>();
   /**
    * Each pair holds the number input, the unit spinner and the unit options.
    */
   public final HashMap<String, EditTextSpinnerPair> quantityFields = new HashMap<>();
   public final HashMap<String, EditTextRange> rangeTextFields = new HashMap<>();
   public final HashMap<String, SpinnerRange> rangeDropdowns = new HashMap<>();
   public final HashMap<String, TextView> datePickerViews = new HashMap<>();
   public final HashMap<String, Spinner> dropdownSpinners = new HashMap<>();
   /**
    * Holds single-choice Dropdown pickers in button mode and every MultiselectDropdown picker;
    * postCompletion tells them apart by the picker's multiSelect flag.
    */
   public final HashMap<String, OptionPicker> buttonDropdowns = new HashMap<>();
   /**
    * Title above each control for Textfield, quantity_with_unit, both Dropdown styles, TextArea
    * and date_picker; Label, MultiselectDropdown, RangeTextfield and RangeDropdown titles are not
    * stored here.
    */
   public final HashMap<String, TextView> fieldTitleViews = new HashMap<>();
   public final HashMap<String, TextView> staticLabels = new HashMap<>();
   public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
   /**
    * Rebuilt by every postCompletion call from the fields whose hasImage flag is still true, in
    * field order.
    */
   public ArrayList<String> visibleFieldKeys;
   /**
    * Replaced on each buildFormFields call and keyed by a kind name plus the field's position, for
    * example "Dropdown3" for the descriptor at index 3.
    */
   public HashMap<String, Object> viewsByKey;
   /**
    * HTML fragment passed to FormValueWriter.setRequiredLabel for every field whose priceFrom is
    * "1".
    */
   public final String requiredMarkHtml = "<font color='#EE0000'>  *</font>";
   public Button submitButton;
   public ApiConfig apiConfig;
   /**
    * Read from the "order" intent extra. Its title is sent as kam_order_id, its description forms
    * the toolbar subtitle, and polish, discount, symmetry and tax set the accepted weight range.
    */
   public JewelSharePayload order;

   /**
    * The image list starts empty and the label size starts at its phone value; onCreate may lower
    * the size for tablets.
    */
   public KamCompleteOrder() {
      this.selectedImages = new ArrayList<>();
      this.floatingLabelTextSize = 37;
   }

   /**
    * Walks fields in list order and lets each descriptor's case-insensitive priceTo value pick one
    * of nine control kinds; a descriptor with any other priceTo adds nothing. Most kinds first add
    * a title whose text is cityId, with the red required mark when priceFrom is "1". A dependent
    * control is hidden when location names a control already built and state differs from that
    * control's current selection. Only earlier fields are in the maps at that point, so a parent
    * must come before its children in fields.
    */
   public static void buildFormFields(KamCompleteOrder activity) {
      // A fresh map per build; the per-kind maps are not reset here.
      activity.viewsByKey = new HashMap<>();
      for (int i = 0; i < activity.fields.size(); i++) {
         FilterParams field = activity.fields.get(i);
         // Local aliases for the two maps most branches write to; they are the same objects as the
         // activity fields.
         HashMap<String, OptionPicker> buttonDropdowns = activity.buttonDropdowns;
         HashMap<String, TextView> fieldTitleViews = activity.fieldTitleViews;
         // Reset for each descriptor and only consulted by the button-picker branch.
         String selection = "";
         // Single-line text input, numeric or text depending on keyword.
         if (field.priceTo.equalsIgnoreCase("Textfield")) {
            TextView label = new TextView(activity);
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the title spans the
            // container's width and is as tall as its text, with a 20-pixel top margin.
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            // A priceFrom of "1" marks the field as required; any other value gets the plain
            // title.
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
            activity.fieldContainer.addView(label);
            fieldTitleViews.put(field.areaId, label);
            MaterialEditText input = new MaterialEditText(activity);
            input.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            input.setTextSize(16.0F);
            input.setFloatingLabelText(field.cityId);
            input.setFloatingLabelPadding(10, 0, 0);
            input.setFloatingLabel(0);
            input.setFloatingLabelTextSize(activity.floatingLabelTextSize);
            input.setAccentTypeface(activity.titleView.getTypeface());
            input.setTypeface(activity.titleView.getTypeface());
            input.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
            input.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
            input.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
            input.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
            input.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
            input.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
            input.setSingleLine();
            // sortCode carries a value to prefill; empty or null leaves the input blank.
            String value = field.sortCode;
            if (value != null && !value.isEmpty()) {
               input.setText(field.sortCode);
            }
            String keyword = field.keyword;
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, giving a numeric keyboard for the
            // "number" and "mobile_number" keywords; 1 is TYPE_CLASS_TEXT for everything else,
            // including a null keyword.
            if (keyword != null && (keyword.equalsIgnoreCase("number") || field.keyword.equalsIgnoreCase("mobile_number"))) {
               input.setInputType(2);
            } else {
               input.setInputType(1);
            }
            // Tag built from areaId, the field's position and an empty suffix; the range kinds use
            // the same helper with "_from" and "_to" suffixes.
            FormValueWriter.setFieldTag(new StringBuilder(), field.areaId, i, "", input);
            ArrayList<String> options = field.tagList;
            // Runs after the sortCode prefill, so a first option wins over it: sortCode "12" with
            // tagList ["5"] leaves "5" in the box.
            if (options != null && options.size() > 0) {
               input.setText(field.tagList.get(0));
            }
            // Hide the field while its parent control holds a different value
            String parentKey = field.location;
            if (parentKey != null && !parentKey.isEmpty()) {
               String parentValue = field.state;
               // Visibility is decided once, at build time, against the parent button picker's
               // selected text, ignoring case. With location "metal", state "Gold" and the metal
               // picker showing "Silver", the input is hidden. A parent that is a spinner, or is
               // not yet built, leaves the field visible.
               if (parentValue != null && !parentValue.isEmpty() && buttonDropdowns.containsKey(field.location)
                       && !buttonDropdowns.get(field.location).getSelectedText().equalsIgnoreCase(field.state)) {
                  input.setVisibility(View.GONE);
                  // Clearing hasImage drops the field from both validation and postCompletion, and
                  // priceFrom "0" stops it counting as required.
                  field.hasImage = false;
                  field.priceFrom = "0";
               }
            }
            // Registered under its kind and position and, for value collection, under its areaId.
            activity.viewsByKey.put("Textfield" + i, input);
            activity.textFieldViews.put(field.areaId, input);
            activity.fieldContainer.addView(input);
         } else if (field.priceTo.equalsIgnoreCase("quantity_with_unit")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
            activity.fieldContainer.addView(label);
            fieldTitleViews.put(field.areaId, label);
            // A RelativeLayout lets the spinner be anchored to the end edge on top of the
            // full-width input.
            RelativeLayout row = new RelativeLayout(activity);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            MaterialEditText input = new MaterialEditText(activity);
            input.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            input.setTextSize(16.0F);
            input.setFloatingLabelText(field.cityId);
            input.setFloatingLabelPadding(10, 0, 0);
            input.setFloatingLabel(0);
            input.setFloatingLabelTextSize(activity.floatingLabelTextSize);
            input.setAccentTypeface(activity.titleView.getTypeface());
            input.setTypeface(activity.titleView.getTypeface());
            input.setSingleLine();
            // Always numeric, whatever the keyword.
            input.setInputType(2);
            FormValueWriter.setFieldTag(new StringBuilder(), field.areaId, i, "", input);
            input.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
            input.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
            input.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
            input.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
            input.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
            input.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
            String value = field.sortCode;
            if (value != null && !value.isEmpty()) {
               input.setText(field.sortCode);
            }
            row.addView(input);
            // The spinner is created even with no options, but it is only populated and added to
            // the row when tagList has entries; the pair keeps it either way.
            Spinner unitSpinner = new Spinner(activity);
            ArrayList<String> options = field.tagList;
            if (options != null && options.size() > 0) {
               ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, field.tagList);
               UiHelper.Companion.getInstance();
               // The spinner is 80 by 40 dp with a 3 dp top margin; dpToPx converts these to
               // pixels for this device.
               int width = UiHelper.dpToPx(activity, 80);
               UiHelper.Companion.getInstance();
               int height = UiHelper.dpToPx(activity, 40);
               RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(width, height);
               UiHelper.Companion.getInstance();
               spinnerParams.setMargins(0, UiHelper.dpToPx(activity, 3), 0, 0);
               // Rule 21 is RelativeLayout.ALIGN_PARENT_END, pinning the spinner to the row's end
               // edge.
               spinnerParams.addRule(21);
               unitSpinner.setLayoutParams(spinnerParams);
               unitSpinner.setAdapter(adapter);
               unitSpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_dropdown));
               // Index 0, the first unit, is preselected.
               unitSpinner.setSelection(0);
               SwitchTask.appendAndSetTag(new StringBuilder(), field.areaId, i, "", unitSpinner);
               row.addView(unitSpinner);
            }
            // postCompletion reads this pair's value pair: the number goes out under the field key
            // and the unit under the shared unit_of_measurement key.
            EditTextSpinnerPair pair = new EditTextSpinnerPair(input, unitSpinner, field.tagList);
            activity.quantityFields.put(field.areaId, pair);
            activity.viewsByKey.put("quantity_with_unit" + i, pair);
            activity.fieldContainer.addView(row);
         } else if (field.priceTo.equalsIgnoreCase("Dropdown")) {
            if (!AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("button")
                    && !AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
               TextView label = new TextView(activity);
               ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
               labelParams.setMargins(0, 20, 0, 0);
               label.setLayoutParams(labelParams);
               if (field.priceFrom.equalsIgnoreCase("1")) {
                  FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
               } else {
                  label.setText(field.cityId);
               }
               FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
               activity.fieldContainer.addView(label);
               fieldTitleViews.put(field.areaId, label);
               // The selected index is the first match of country in tagList, sortCode then
               // overrides it, and a value not in the list (indexOf returning -1) falls back to 0.
               // With tagList [A, B, C], country "B" and an empty sortCode the spinner opens on B
               // (index 1); with sortCode "D" it opens on A (index 0).
               String defaultValue = field.country;
               int selectedIndex;
               if (defaultValue != null && !defaultValue.isEmpty()) {
                  selectedIndex = field.tagList.indexOf(field.country);
               } else {
                  selectedIndex = 0;
               }
               String value = field.sortCode;
               if (value != null && !value.isEmpty()) {
                  selectedIndex = field.tagList.indexOf(field.sortCode);
               }
               if (selectedIndex < 0) {
                  selectedIndex = 0;
               }
               Spinner spinner = new Spinner(activity);
               ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, field.tagList);
               UiHelper.Companion.getInstance();
               int height = UiHelper.dpToPx(activity, 40);
               ViewGroup.MarginLayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, height);
               spinnerParams.setMargins(0, 10, 0, 0);
               spinner.setLayoutParams(spinnerParams);
               spinner.setAdapter(adapter);
               spinner.setSelection(selectedIndex);
               DrawableUtils.getInstance();
               // The spinner background is a badge drawable built from the theme's background and
               // foreground colors.
               spinner.setBackground(DrawableUtils.createImageBadge(activity, ThemeColors.getColor("login_register_bg_color"),
                       ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
               // The tag is areaId with the position appended by string concatenation, so areaId
               // "metal" at position 3 gives "metal3".
               spinner.setTag(field.areaId + i);
               // Each selection change is reported together with this field's descriptor.
               spinner.setOnItemSelectedListener(new KamSpinnerSelectionListener(activity, field));
               activity.viewsByKey.put("Dropdown" + i, spinner);
               String parentKey = field.location;
               HashMap<String, Spinner> dropdownSpinners = activity.dropdownSpinners;
               if (parentKey != null && !parentKey.isEmpty()) {
                  String parentValue = field.state;
                  // Compared with equals, so unlike the button path the parent's selected item has
                  // to match state exactly, case included; both the title and the spinner are
                  // hidden.
                  if (parentValue != null && !parentValue.isEmpty() && dropdownSpinners.containsKey(field.location)
                          && !dropdownSpinners.get(field.location).getSelectedItem().equals(field.state)) {
                     label.setVisibility(View.GONE);
                     spinner.setVisibility(View.GONE);
                     field.hasImage = false;
                     field.priceFrom = "0";
                  }
               }
               // Registered after the visibility check and before the next descriptor, so later
               // fields can name this spinner as their parent.
               dropdownSpinners.put(field.areaId, spinner);
               activity.fieldContainer.addView(spinner);
            } else {
               TextView label = new TextView(activity);
               ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
               labelParams.setMargins(0, 20, 0, 0);
               label.setLayoutParams(labelParams);
               if (field.priceFrom.equalsIgnoreCase("1")) {
                  FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
               } else {
                  label.setText(field.cityId);
               }
               FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
               activity.fieldContainer.addView(label);
               fieldTitleViews.put(field.areaId, label);
               // The preselected text is the first option, then country, then sortCode, each
               // overriding the last when non-empty: tagList [A, B], country "B" and an empty
               // sortCode preselect B.
               ArrayList<String> options = field.tagList;
               if (options != null && options.size() > 0) {
                  selection = field.tagList.get(0);
               }
               String defaultValue = field.country;
               if (defaultValue != null && !defaultValue.isEmpty()) {
                  selection = field.country;
               }
               String value = field.sortCode;
               if (value != null && !value.isEmpty()) {
                  selection = field.sortCode;
               }
               OptionPicker picker = OptionPicker.create(activity);
               picker.itemHeight = -200;
               picker.textSize = 36665;
               picker.layoutType = 36662;
               picker.setItems(field.tagList);
               picker.textMatchMode = true;
               picker.selectedText = selection;
               picker.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                       ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                       ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
               // Only the "buttonflow" setting, ignoring case, turns on the picker's buttonFlow
               // flag; "button" leaves it false.
               picker.buttonFlow = AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("buttonflow");
               // Button clicks are reported together with this field's descriptor.
               picker.itemClickListener = new ControlVisibilityListener(activity, field);
               // Stored before the dependency check below, so lookups by later fields can find it.
               buttonDropdowns.put(field.areaId, picker);
               // buildRecyclerView runs before the check because the check hides
               // picker.recyclerView, which has to exist by then.
               activity.fieldContainer.addView(picker.buildRecyclerView());
               String parentKey = field.location;
               if (parentKey != null && !parentKey.isEmpty()) {
                  String parentValue = field.state;
                  if (parentValue != null && !parentValue.isEmpty() && buttonDropdowns.containsKey(field.location)
                          && !buttonDropdowns.get(field.location).getSelectedText().equalsIgnoreCase(field.state)) {
                     label.setVisibility(View.GONE);
                     picker.recyclerView.setVisibility(View.GONE);
                     field.hasImage = false;
                     field.priceFrom = "0";
                  }
               }
               activity.viewsByKey.put("Buttons" + i, picker);
            }
         } else if (field.priceTo.equalsIgnoreCase("TextArea")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
            activity.fieldContainer.addView(label);
            fieldTitleViews.put(field.areaId, label);
            MaterialEditText textArea = new MaterialEditText(activity);
            textArea.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            UiHelper.Companion.getInstance();
            // Minimum height of 90 dp, so the box shows several lines before any text is entered.
            textArea.setMinHeight(UiHelper.dpToPx(activity, 90));
            textArea.setTextSize(16.0F);
            textArea.setFloatingLabelText(field.cityId);
            FormValueWriter.setFieldTag(new StringBuilder(), field.areaId, i, "", textArea);
            textArea.setFloatingLabel(0);
            textArea.setFloatingLabelTextSize(activity.floatingLabelTextSize);
            textArea.setFloatingLabelPadding(10, 0, 0);
            textArea.setHelperColor(ThemeColors.getColor("kam_cell_title_fg_color"));
            textArea.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
            textArea.setHideUnderline(true);
            DrawableUtils.getInstance();
            int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
            int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
            UiHelper.Companion.getInstance();
            int cornerSize = UiHelper.dpToPx(activity, 2);
            UiHelper.Companion.getInstance();
            // Border and fill come from the matrix_fsv_textfield theme keys, with 2 dp corners and
            // a 1 dp stroke.
            textArea.setBackground(DrawableUtils.createStrokedBox(activity, borderColor, backgroundColor, cornerSize, UiHelper.dpToPx(activity, 1)));
            textArea.setAccentTypeface(activity.titleView.getTypeface());
            textArea.setTypeface(activity.titleView.getTypeface());
            // 8388611 is Gravity.START, so text begins at the start edge rather than centred.
            textArea.setGravity(8388611);
            // Unlike the other kinds, this entry holds the view's tag rather than the view.
            activity.viewsByKey.put(MapUtils.buildKey(i, "TextArea"), textArea.getTag());
            activity.textAreas.put(field.areaId, textArea);
            activity.fieldContainer.addView(textArea);
         } else if (field.priceTo.equalsIgnoreCase("Label")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            ArrayList<String> options = field.tagList;
            if (options != null && options.size() > 0) {
               label.setText(field.tagList.get(0));
            }
            label.setTextSize(16.0F);
            label.setTextColor(ContextCompat.getColor(activity, 2131100641));
            activity.fieldContainer.addView(label);
            activity.staticLabels.put(field.areaId, label);
            activity.viewsByKey.put("Label" + i, label);
         } else if (field.priceTo.equalsIgnoreCase("date_picker")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
            activity.fieldContainer.addView(label);
            fieldTitleViews.put(field.areaId, label);
            TextView dateView = new TextView(activity);
            dateView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ArrayList<String> options = field.tagList;
            if (options != null && options.size() > 0) {
               // The first option, when present, is the starting text; otherwise the view starts
               // empty, which a required field fails at submit.
               dateView.setText(field.tagList.get(0));
            }
            dateView.setTextSize(16.0F);
            UiHelper.Companion.getInstance();
            int verticalPadding = UiHelper.dpToPx(activity, 8);
            UiHelper.Companion.getInstance();
            dateView.setPadding(10, verticalPadding, 0, UiHelper.dpToPx(activity, 8));
            dateView.setTextColor(ContextCompat.getColor(activity, 2131100641));
            dateView.setBackgroundResource(2131230870);
            dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231401, 0);
            dateView.setOnClickListener(new DatePickerClickListener(activity, dateView));
            activity.datePickerViews.put(field.areaId, dateView);
            activity.fieldContainer.addView(dateView);
            activity.viewsByKey.put("date_picker" + i, dateView);
         } else if (field.priceTo.equalsIgnoreCase("MultiselectDropdown")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            label.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
            label.setAlpha(0.8F);
            label.setTextSize(14.0F);
            activity.fieldContainer.addView(label);
            // Starts with nothing checked; no dependency check runs for this kind, so it is always
            // shown.
            ArrayList<String> selectedValues = new ArrayList<>();
            OptionPicker picker = OptionPicker.create(activity);
            picker.itemHeight = 48;
            picker.textSize = 36665;
            picker.layoutType = 36662;
            picker.setItems(field.tagList);
            picker.checkedItems = selectedValues;
            picker.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
            picker.multiSelect = true;
            buttonDropdowns.put(field.areaId, picker);
            activity.fieldContainer.addView(picker.buildRecyclerView());
            activity.viewsByKey.put("Label" + i, picker);
         } else if (field.priceTo.equalsIgnoreCase("RangeTextfield")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            label.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
            label.setAlpha(0.8F);
            label.setTextSize(14.0F);
            activity.fieldContainer.addView(label);
            LinearLayout row = new LinearLayout(activity);
            // Orientation 0 is horizontal and gravity 16 is CENTER_VERTICAL, so the two inputs and
            // the dash sit on one line, aligned on their centres.
            row.setOrientation(0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.setMargins(0, 0, 0, 15);
            rowParams.gravity = 16;
            row.setGravity(16);
            row.setLayoutParams(rowParams);
            MaterialEditText fromInput = new MaterialEditText(activity);
            SwitchCallback.applyLayoutAndTextSize(0, -2, 1.0F, fromInput, 16.0F);
            fromInput.setHint(activity.getString(2131952266));
            fromInput.setFloatingLabelText(activity.getString(2131952266));
            fromInput.setFloatingLabelPadding(10, 0, 0);
            fromInput.setFloatingLabel(2);
            fromInput.setFloatingLabelTextSize(activity.floatingLabelTextSize);
            fromInput.setAccentTypeface(activity.titleView.getTypeface());
            fromInput.setSingleLine();
            // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, a numeric keyboard
            // that allows a decimal point.
            fromInput.setInputType(8194);
            // The "_from" and "_to" suffixes give the two inputs distinct tags under one areaId.
            FormValueWriter.setFieldTag(new StringBuilder(), field.areaId, i, "_from", fromInput);
            fromInput.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
            fromInput.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
            fromInput.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
            fromInput.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
            fromInput.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
            fromInput.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
            row.addView(fromInput);
            TextView separator = new TextView(activity);
            ViewGroup.MarginLayoutParams separatorParams = SwitchTask.newLayoutParams(-2, -2);
            int startMargin = UiHelper.dpToPx(activity, 8);
            UiHelper.Companion.getInstance();
            separatorParams.setMargins(startMargin, 0, UiHelper.dpToPx(activity, 8), 0);
            separator.setText("-");
            separator.setLayoutParams(separatorParams);
            separator.setTextColor(activity.getResources().getColor(2131099922));
            row.addView(separator);
            MaterialEditText toInput = new MaterialEditText(activity);
            SwitchCallback.applyLayoutAndTextSize(0, -2, 1.0F, toInput, 16.0F);
            toInput.setHint(activity.getString(2131952963));
            toInput.setFloatingLabelText(activity.getString(2131952963));
            toInput.setFloatingLabelPadding(10, 0, 0);
            toInput.setFloatingLabel(2);
            toInput.setFloatingLabelTextSize(activity.floatingLabelTextSize);
            toInput.setAccentTypeface(activity.titleView.getTypeface());
            toInput.setSingleLine();
            toInput.setInputType(8194);
            FormValueWriter.setFieldTag(new StringBuilder(), field.areaId, i, "_to", toInput);
            toInput.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
            toInput.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
            toInput.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
            toInput.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
            toInput.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
            toInput.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
            row.addView(toInput);
            activity.fieldContainer.addView(row);
            // postCompletion sends this range as two keys, from_<areaId> and to_<areaId>, so
            // areaId "size" yields from_size and to_size.
            EditTextRange range = new EditTextRange(fromInput, toInput);
            activity.viewsByKey.put(MapUtils.buildKey(i, "RangeTextfield"), fromInput.getTag());
            activity.rangeTextFields.put(field.areaId, range);
         } else if (field.priceTo.equalsIgnoreCase("RangeDropdown")) {
            TextView label = new TextView(activity);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 20, 0, 0);
            label.setLayoutParams(labelParams);
            if (field.priceFrom.equalsIgnoreCase("1")) {
               FormValueWriter.setRequiredLabel(new StringBuilder(), field.cityId, activity.requiredMarkHtml, label);
            } else {
               label.setText(field.cityId);
            }
            FormValueWriter.applyTitleStyle(label, 14.0F, "kam_cell_title_fg_color", 0.8F);
            activity.fieldContainer.addView(label);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.setMargins(0, 10, 0, 15);
            rowParams.gravity = 16;
            row.setGravity(16);
            row.setLayoutParams(rowParams);
            Spinner fromSpinner = new Spinner(activity);
            ArrayList<String> fromOptions = new ArrayList<>();
            // "From" is placed in front of the options as a placeholder at index 0, and validation
            // treats that text as nothing chosen. With tagList [1, 2, 3] the list is From, 1, 2,
            // 3.
            fromOptions.add("From");
            fromOptions.addAll(field.tagList);
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, fromOptions);
            UiHelper.Companion.getInstance();
            int fromHeight = UiHelper.dpToPx(activity, 40);
            // Full width with weight 1 in a horizontal row, each spinner 40 dp high.
            ViewGroup.MarginLayoutParams fromParams = new LinearLayout.LayoutParams(-1, fromHeight, 1.0F);
            fromParams.setMargins(0, 10, 0, 4);
            fromSpinner.setLayoutParams(fromParams);
            fromSpinner.setAdapter(fromAdapter);
            DrawableUtils.getInstance();
            fromSpinner.setBackground(DrawableUtils.createImageBadge(activity, ThemeColors.getColor("login_register_bg_color"),
                    ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
            // The "_min" and "_max" suffixes tag the two spinners apart.
            SwitchTask.appendAndSetTag(new StringBuilder(), field.areaId, i, "_min", fromSpinner);
            row.addView(fromSpinner);
            TextView separator = new TextView(activity);
            ViewGroup.MarginLayoutParams separatorParams = SwitchTask.newLayoutParams(-2, -2);
            int startMargin = UiHelper.dpToPx(activity, 4);
            UiHelper.Companion.getInstance();
            separatorParams.setMargins(startMargin, 0, UiHelper.dpToPx(activity, 4), 0);
            separator.setText(" ");
            separator.setLayoutParams(separatorParams);
            separator.setTextColor(activity.getResources().getColor(2131099922));
            row.addView(separator);
            Spinner toSpinner = new Spinner(activity);
            ArrayList<String> toOptions = new ArrayList<>();
            // Same placeholder scheme, with "To".
            toOptions.add("To");
            toOptions.addAll(field.tagList);
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, toOptions);
            UiHelper.Companion.getInstance();
            int toHeight = UiHelper.dpToPx(activity, 40);
            ViewGroup.MarginLayoutParams toParams = new LinearLayout.LayoutParams(-1, toHeight, 1.0F);
            toParams.setMargins(0, 10, 0, 4);
            toSpinner.setLayoutParams(toParams);
            toSpinner.setAdapter(toAdapter);
            DrawableUtils.getInstance();
            toSpinner.setBackground(DrawableUtils.createImageBadge(activity, ThemeColors.getColor("login_register_bg_color"),
                    ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
            SwitchTask.appendAndSetTag(new StringBuilder(), field.areaId, i, "_max", toSpinner);
            row.addView(toSpinner);
            activity.fieldContainer.addView(row);
            SpinnerRange range = new SpinnerRange(fromSpinner, toSpinner);
            // postCompletion sends the range's getRangeText result under the plain areaId.
            activity.rangeDropdowns.put(field.areaId, range);
            activity.viewsByKey.put("RangeDropdown" + i, range);
         }
      }
   }

   /**
    * Shows the loading dialog and uploads every selected image under
    * uploads/kam_order_images/completed. The joined file-name list is handed to the upload
    * callback. With no images it posts the completion at once, using "@@" as the image
    * list.
    */
   public static void uploadImagesAndSubmit(KamCompleteOrder activity) {
      // The loading dialog stays up through the upload and the post; CompleteOrderListener
      // dismisses it on success or error.
      LoadingDialogManager.getInstance().showMessage(activity, activity.getString(2131953044));
      ArrayList<SelectedImage> images = activity.selectedImages;
      if (images != null && images.size() != 0) {
         ArrayList<AwsS3UploadDetail> uploads = new ArrayList<>();
         // The destination folder is derived from the app's base URL, and every image goes to that
         // same folder.
         String awsPath = KeyNames.joinPath(SwitchCallback.appendPair(new StringBuilder(), AppConfig.getInstance().baseUrl, "/"),
                 "uploads/kam_order_images/completed");
         String fileNames = "";

         for (int i = 0; i < activity.selectedImages.size(); i++) {
            // AccountSession is created on first use because randomNumber is called right after.
            if (AccountSession.instance == null) {
               AccountSession.instance = new AccountSession();
            }
            int randomNumber = AccountSession.randomNumber();
            // Names take the form android_<user_id>-<random>.jpeg, so user 42 with random 7381
            // gives android_42-7381.jpeg.
            String fileName = "android_" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") + "-" + randomNumber + ".jpeg";
            // Names accumulate with "@@" after each one, so two images give name1@@name2@@, and
            // the handler sends name1@@name2.
            fileNames = StringHelper.concat(fileNames, fileName, "@@");
            uploads.add(new AwsS3UploadDetail(activity.selectedImages.get(i).getUri(), fileName, awsPath));
         }

         // MultiTaskHandler kind 21 (UploadCallback): logs progress, and on completion posts the
         // joined names without the trailing two-character separator.
         final String joinedNames = fileNames;
         UploadCallback handler = new UploadCallback() {
            @Override
            public void onUploadComplete() {
               // An empty name string is sent as "" instead of being cut.
               if (joinedNames != null && joinedNames.length() > 0) {
                  activity.postCompletion(joinedNames.substring(0, joinedNames.length() - 2));
               } else {
                  activity.postCompletion("");
               }
            }

            @Override
            public void onProgress(int currentFile, int totalFiles) {
               // Progress is only logged; the dialog text does not change.
               Logger.log("syod_file_upload", currentFile + " / " + totalFiles + " Images Uploaded");
            }
         };
         // One task per image, each sharing the same callback and the full upload list.
         for (AwsS3UploadDetail upload : uploads) {
            UploadTask.upload(new UploadTask(activity, UploadFactory.create(handler, upload, uploads, false)),
                    upload.getAwsPath(), upload.getFileName(), upload.getUri());
         }
      } else {
         activity.postCompletion("@@");
      }
   }

   /**
    * Rebuilds the adapter's items from selectedImages with the same item shape onCreate uses;
    * before onCreate creates the adapter it does nothing.
    */
   public static void refreshImages(KamCompleteOrder activity) {
      if (activity.imageAdapter != null) {
         ArrayList<SelectedImage> jfImages = activity.selectedImages;
         ArrayList<ImageItem2> images = new ArrayList<>();
         int size = jfImages.size();

         for (int i = 0; i < size; i++) {
            images.add(new ImageItem2(jfImages.get(i).uriString, "", jfImages.get(i).name, false, true));
         }

         activity.imageAdapter.setItems(images);
      }
   }

   /**
    * Sends the completed form to append_kam_path_folder + "/complete_kam_order" under the API
    * base. img is the image string from uploadImagesAndSubmit ("@@" when none were picked). The
    * order id comes from order.title, so order has to be set.
    */
   public void postCompletion(String img) {
      String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.apiPath),
              AppConfig.getInstance().settings.get("append_kam_path_folder"), "/complete_kam_order");

      // Build params
      HashMap<String, String> params = new HashMap<>();
      params.put("company_code", CompanyCodeProvider.getCompanyCode());
      params.put("kam_order_id", order.title);
      params.put("images", img);

      // Collect all keys with image flag true
      visibleFieldKeys = new ArrayList<>();
      // Only fields still flagged hasImage take part; dependent fields hidden in buildFormFields
      // had the flag cleared and are skipped.
      for (int i = 0; i < fields.size(); i++) {
         FilterParams param = fields.get(i);
         if (param.hasImage) {
            visibleFieldKeys.add(param.areaId);
         }
      }

      // Each key is looked up in the per-kind maps in this order, and the first hit decides how
      // its value is read; a key found in none of them sends nothing.
      for (int i = 0; i < visibleFieldKeys.size(); i++) {
         if (textFieldViews.containsKey(visibleFieldKeys.get(i))) {
            String key = visibleFieldKeys.get(i);
            FormValueWriter.writeValue(textFieldViews.get(visibleFieldKeys.get(i)), params, key);

         } else if (quantityFields.containsKey(visibleFieldKeys.get(i))) {
            String[] valuePair = quantityFields.get(visibleFieldKeys.get(i)).getValuePair();
            params.put(visibleFieldKeys.get(i), valuePair[0]);
            // All quantity fields share this key, so with several of them the unit of the last one
            // processed is the one sent.
            params.put("unit_of_measurement", valuePair[1]);

         } else if (dropdownSpinners.containsKey(visibleFieldKeys.get(i))) {
            params.put(visibleFieldKeys.get(i),
                    dropdownSpinners.get(visibleFieldKeys.get(i)).getSelectedItem().toString());

         } else if (buttonDropdowns.containsKey(visibleFieldKeys.get(i))) {
            // Multi-select sends the checked items joined by commas, for example "Ring,Chain", and
            // with nothing checked the key is left out entirely; single choice sends the picker's
            // selected text.
            if (buttonDropdowns.get(visibleFieldKeys.get(i)).multiSelect) {
               ArrayList<String> selected =
                       buttonDropdowns.get(visibleFieldKeys.get(i)).checkedItems;
               if (selected != null && selected.size() > 0) {
                  String joined = TextUtils.join(",", selected);
                  params.put(visibleFieldKeys.get(i), joined);
               }
            } else {
               params.put(visibleFieldKeys.get(i),
                       buttonDropdowns.get(visibleFieldKeys.get(i)).getSelectedText());
            }

         } else if (textAreas.containsKey(visibleFieldKeys.get(i))) {
            String key = visibleFieldKeys.get(i);
            FormValueWriter.writeValue(textAreas.get(visibleFieldKeys.get(i)), params, key);

         } else if (staticLabels.containsKey(visibleFieldKeys.get(i))) {
            params.put(visibleFieldKeys.get(i),
                    staticLabels.get(visibleFieldKeys.get(i)).getText().toString());

         } else if (rangeTextFields.containsKey(visibleFieldKeys.get(i))) {
            // values[0] and values[1] are the lower and upper inputs, sent as from_<key> and
            // to_<key>.
            String[] values = rangeTextFields.get(visibleFieldKeys.get(i)).getValues();
            params.put("from_" + visibleFieldKeys.get(i), values[0]);
            params.put("to_" + visibleFieldKeys.get(i), values[1]);

         } else if (rangeDropdowns.containsKey(visibleFieldKeys.get(i))) {
            params.put(visibleFieldKeys.get(i),
                    rangeDropdowns.get(visibleFieldKeys.get(i)).getRangeText());

         } else if (datePickerViews.containsKey(visibleFieldKeys.get(i))) {
            params.put(visibleFieldKeys.get(i),
                    datePickerViews.get(visibleFieldKeys.get(i)).getText().toString());
         }
      }

      // CompleteOrderListener receives the reply and closes the loading dialog opened in
      // uploadImagesAndSubmit.
      ApiClient.request(this, url, params, false, "Custom Order", "complete_kam_order",
              new CompleteOrderListener(this));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_kam_complete_order);

      // Handle parcelable intent
      if (getIntent().hasExtra("order")) {
         // The toolbar subtitle below reads order.description, so the screen depends on this extra
         // being present.
         order = getIntent().getParcelableExtra("order");
      }

      // Toolbar setup
      String subTitle = getString(R.string.kam_view_order_details_label) + order.description;
      new ToolbarHelper().setup(this, null, subTitle);

      // Supplies baseUrl and apiPath for both the field-list request here and the completion post.
      apiConfig = new ApiConfig(this);

      // Themed parent layout
      LinearLayout rootLayout = findViewById(R.id.root_layout);
      rootLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));

      // Themed scroll view
      NestedScrollView nestedScrollView = findViewById(R.id.nestedscrollview);
      nestedScrollView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));

      TextView preview_fields = (TextView) findViewById(R.id.title_filters);
      preview_fields.setTextColor(ThemeColors.getColor("login_register_fg_color"));

      // Image RecyclerView
      recyclerView = findViewById(R.id.image_recycler_view);
      recyclerView.setHasFixedSize(true);
      // Adds spacing between thumbnails.
      RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(6, -1);
      recyclerView.addItemDecoration(decoration);

      // Layout manager
      if (UiHelper.cachedInstance == null) {
         UiHelper.cachedInstance = new UiHelper();
      }
      // Five columns (tabletColumnCount) on tablets, three on phones.
      if (UiHelper.isTablet(this)) {
         layoutManager = new GridLayoutManager(this, tabletColumnCount);
      } else {
         layoutManager = new GridLayoutManager(this, 3);
      }
      recyclerView.setLayoutManager(layoutManager);

      // Visibility
      recyclerView.setVisibility(View.VISIBLE);

      // Prepare ImageItem2 list
      ArrayList<SelectedImage> jfImages = selectedImages;

      // selectedImages is still the empty list from the constructor here, so the grid starts with
      // no items; refreshImages refills it from the list.
      ArrayList<ImageItem2> images = new ArrayList<ImageItem2>();
      for (int i = 0, size = jfImages.size(); i < size; i++) {
         String uriString = jfImages.get(i).uriString;
         String name = jfImages.get(i).name;
         images.add(new ImageItem2(uriString, "", name, false, true));
      }

      // Adapter
      ImageOptionsCallback listener = new ImageOptionsCallback(this);
      int columns = imageColumnCount;
      imageAdapter = new ImageAdapter(images, columns, listener, true, -1);
      recyclerView.setAdapter(imageAdapter);

      // Title bar
      titleView = findViewById(R.id.title);
      fieldContainer = findViewById(R.id.field_container);

      // Floating label size
      if (UiHelper.cachedInstance == null) {
         UiHelper.cachedInstance = new UiHelper();
      }
      if (UiHelper.isTablet(this)) {
         // Smaller floating labels on tablets, set before the field-list request is sent.
         floatingLabelTextSize = 29;
      }

      // Load KAM completion field list
      ApiClient.request(this,
              SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.apiPath),
                      AppConfig.getInstance().settings.get("append_kam_path_folder"), "/fetch_completion_fields_list"),
              new HashMap<>(), true,
              "customOrder", "Kam/fetch_completion_fields_list", new CompletionFieldsCallback(this));

      // Footer themed parent
      CardView cardview = findViewById(R.id.single_button_layout);
      cardview.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

      LinearLayout footerBar = findViewById(R.id.footer_bar);
      footerBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

      // Themed submit button
      submitButton = findViewById(R.id.submit_button);
      submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
      // SRC_IN tints the button's existing background with the primary color while keeping its
      // shape.
      submitButton.getBackground().setColorFilter(
              ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

      submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // isValid starts false and is updated for each visible field, so it ends as the
            // verdict of the last field examined unless a failure breaks out early; with no
            // visible field it stays false and the click does nothing.
            boolean isValid = false;

            for (int idx = 0; idx < fields.size(); idx++) {
               // Fields hidden as dependents have hasImage cleared and are skipped.
               if (fields.get(idx).hasImage) {

                  // For required text fields, one with keyword "email_send_mail" must be filled
                  // and must match Patterns.EMAIL_ADDRESS; any other must be non-empty.
                  if (fields.get(idx).priceTo.equalsIgnoreCase("Textfield")
                          && fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                     if ("email_send_mail".equalsIgnoreCase(fields.get(idx).keyword)) {
                        String emailVal = textFieldViews
                                .get(fields.get(idx).areaId).getText().toString();

                        if (emailVal == null || emailVal.equals("")) {
                           MaterialEditText emailField = textFieldViews.get(fields.get(idx).areaId);
                           // appendAndSetError puts a "required" error naming the field on the
                           // input, and the descriptor it returns supplies the areaId of the input
                           // that gets focus.
                           textFieldViews.get(SwitchTask.appendAndSetError(
                                   new StringBuilder().append(getString(R.string.required_text_label)).append(" "),
                                   fields.get(idx).cityId, emailField, fields, idx).areaId).requestFocus();
                           isValid = false;
                           break;
                        }
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailVal).matches()) {
                           textFieldViews.get(fields.get(idx).areaId)
                                   .setError(getString(R.string.invalid_email));
                           textFieldViews.get(fields.get(idx).areaId).requestFocus();
                           isValid = false;
                           break;
                        }
                     } else if (SwitchCallback.isMaterialEditTextEmpty(
                             textFieldViews.get(fields.get(idx).areaId))) {
                        MaterialEditText field = textFieldViews.get(fields.get(idx).areaId);
                        textFieldViews.get(SwitchTask.appendAndSetError(
                                new StringBuilder().append(getString(R.string.required_text_label)).append(" "),
                                fields.get(idx).cityId, field, fields, idx).areaId).requestFocus();
                        isValid = false;
                        break;
                     }
                     isValid = true;

                  } else if (!fields.get(idx).priceTo.equalsIgnoreCase("quantity_with_unit")
                          || !fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                     if (fields.get(idx).priceTo.equalsIgnoreCase("Dropdown")
                             && fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                        // Only button mode is checked: a required picker with empty selected text
                        // blocks submission with a toast. In spinner mode the field passes without
                        // a check.
                        if (AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on")
                                .equalsIgnoreCase("button")
                                || AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on")
                                .equalsIgnoreCase("buttonflow")) {

                           if (buttonDropdowns.get(fields.get(idx).areaId) != null
                                   && buttonDropdowns.containsKey(fields.get(idx).areaId)
                                   && buttonDropdowns.get(fields.get(idx).areaId)
                                   .getSelectedText().equalsIgnoreCase("")) {

                              ThemeColors.showToast(KamCompleteOrder.this, Toast.LENGTH_LONG,
                                      getString(R.string.please_select_value) + " "
                                              + fields.get(idx).cityId);
                              isValid = false;
                              break;
                           }
                        }
                        isValid = true;

                     } else if (fields.get(idx).priceTo.equalsIgnoreCase("RangeTextfield")
                             && fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                        EditTextRange rangeField = rangeTextFields.get(fields.get(idx).areaId);

                        // When the range is incomplete, each empty end gets its own error and
                        // focus, so with both ends empty the "to" input ends up focused.
                        if (!rangeField.isFilled()) {
                           MaterialEditText fromField = rangeField.fromField;
                           if (fromField == null
                                   || fromField.getText().toString().trim().equalsIgnoreCase("")) {
                              fromField.setError(getString(R.string.enter_minmum_value_text_label) + fields.get(idx).cityId);
                              fromField.requestFocus();
                           }
                           MaterialEditText toField = rangeField.toField;
                           if (toField == null
                                   || toField.getText().toString().trim().equalsIgnoreCase("")) {
                              toField.setError(getString(R.string.enter_maximum_value_text_label) + fields.get(idx).cityId);
                              toField.requestFocus();
                           }
                           isValid = false;
                           break;
                        }
                        isValid = true;

                     } else if (fields.get(idx).priceTo.equalsIgnoreCase("RangeDropdown")
                             && fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                        SpinnerRange dropdownRange = rangeDropdowns.get(fields.get(idx).areaId);

                        // If "From" is still on its placeholder the toast asks for a minimum; if
                        // only "To" is, it asks for a maximum. When both are chosen but
                        // isSelectionValid still fails, submission stops with no message.
                        if (!dropdownRange.isSelectionValid()) {
                           if (dropdownRange.fromSpinner != null
                                   && !dropdownRange.fromSpinner.getSelectedItem().equals("From")) {

                              if (dropdownRange.toSpinner == null
                                      || dropdownRange.toSpinner.getSelectedItem().equals("To")) {
                                 ThemeColors.showToast(KamCompleteOrder.this, Toast.LENGTH_LONG,
                                         getString(R.string.please_select_value) + " "
                                                 + fields.get(idx).cityId
                                                 + getString(R.string.select_maximum_text_label));
                              }
                           } else {
                              ThemeColors.showToast(KamCompleteOrder.this, Toast.LENGTH_LONG,
                                      getString(R.string.please_select_value) + " "
                                              + fields.get(idx).cityId
                                              + getString(R.string.select_minimum_text_label));
                           }
                           isValid = false;
                           break;
                        }
                        isValid = true;

                     } else if (!fields.get(idx).priceTo.equalsIgnoreCase("date_picker")
                             || !fields.get(idx).priceFrom.equalsIgnoreCase("1")) {

                        if (fields.get(idx).priceFrom.equalsIgnoreCase("0")) {
                           isValid = true;
                        }

                     } else {
                        // A required date must show some text; an empty one stops submission
                        // without a message.
                        TextView dateView = datePickerViews.get(fields.get(idx).areaId);

                        if (dateView == null || dateView.getText().toString().isEmpty()) {
                           isValid = false;
                           break;
                        }
                        isValid = true;
                     }

                  } else {
                     // For a required quantity, its number input must be filled.
                     if (quantityFields.get(fields.get(idx).areaId) == null) {
                        isValid = false;
                        break;
                     }
                     if (SwitchCallback.isMaterialEditTextEmpty(
                             quantityFields.get(fields.get(idx).areaId).input)) {
                        MaterialEditText field = quantityFields.get(fields.get(idx).areaId).input;
                        quantityFields.get(SwitchTask.appendAndSetError(
                                new StringBuilder().append(getString(R.string.required_text_label)).append(" "),
                                fields.get(idx).cityId, field, fields, idx).areaId).input.requestFocus();
                        isValid = false;
                        break;
                     }
                     isValid = true;
                  }
               }
            }

            // Any failed check, or no visible field at all, ends the click here without touching
            // the server.
            if (!isValid) {
               return;
            }

            // Weight validation block
            if (textFieldViews.containsKey("weight")) {
               String weightText = textFieldViews.get("weight").getText().toString();

               if (weightText != null && !weightText.equals("")) {
                  // CartTotals.trim prepares each text before parsing.
                  double weight = Double.parseDouble(CartTotals.trim(weightText));

                  double baseNet = Double.parseDouble(CartTotals.trim(order.polish))
                          - Double.parseDouble(CartTotals.trim(order.polish))
                          * Double.parseDouble(CartTotals.trim(order.discount)) / 100;

                  // A discount above 100 makes the minimum negative, for example 10 − 12 = −2, so
                  // it is raised to 0.
                  if (baseNet < 0) baseNet = 0;

                  double minWeight = baseNet;

                  double maxWeight = Double.parseDouble(CartTotals.trim(order.symmetry))
                          + Double.parseDouble(CartTotals.trim(order.symmetry))
                          * Double.parseDouble(CartTotals.trim(order.tax)) / 100;

                  if (minWeight > weight) {
                     AlertBuilder alert = AlertBuilder.create(KamCompleteOrder.this);
                     alert.setMessage("", false);
                     alert.setSubtitle(getString(R.string.alert_message_completion_weight_lesser), true);
                     alert.setPositiveButton("OK");
                     // Not cancelable, so the OK button is the only way out, and dismissing it
                     // goes on to upload and submit anyway.
                     alert.cancelable = Boolean.FALSE;
                     alert.iconType = 4;
                     alert.dismissListener = new AlertBuilder.DismissListener() {
                        @Override
                        public void onDismiss() {
                           KamCompleteOrder.uploadImagesAndSubmit(KamCompleteOrder.this);
                        }
                     };
                     alert.show();
                     // Returns so the submit at the end does not also run; the dismiss listener
                     // starts it instead.
                     return;
                  }

                  // Checked only when the weight is not below the minimum, so at most one alert
                  // appears.
                  if (weight > maxWeight) {
                     AlertBuilder alert = AlertBuilder.create(KamCompleteOrder.this);
                     alert.setMessage("", false);
                     alert.setSubtitle(getString(R.string.alert_message_completion_weight_greater), true);
                     alert.setPositiveButton("OK");
                     alert.cancelable = Boolean.FALSE;
                     alert.iconType = 4;
                     alert.dismissListener = new AlertBuilder.DismissListener() {
                        @Override
                        public void onDismiss() {
                           KamCompleteOrder.uploadImagesAndSubmit(KamCompleteOrder.this);
                        }
                     };
                     alert.show();
                     return;
                  }
               }
            }

            // Reached when validation passed and there is no weight field, the weight is empty, or
            // it lies within bounds.
            uploadImagesAndSubmit(KamCompleteOrder.this);
         }
      });
   }

   /**
    * Dismiss handler for the success alert: sets the two AppConfig flags, returns a result with an
    * "action" extra set to true, and closes the screen.
    */
   public static class ExitOnDismissListener implements AlertBuilder.DismissListener {
      public final CompleteOrderListener listener;

      public ExitOnDismissListener(CompleteOrderListener listener) {
         this.listener = listener;
      }

      @Override
      public void onDismiss() {
         AppConfig.getInstance().isAuthorized = true;
         AppConfig.getInstance().isNotified = true;
         Intent intent = new Intent();
         intent.putExtra("action", true);
         CompleteOrderListener completeListener = this.listener;
         // -1 is Activity.RESULT_OK; the caller receives it along with the extra.
         completeListener.activity.setResult(-1, intent);
         completeListener.activity.finish();
      }
   }

   /**
    * Handles the complete_kam_order reply for one activity.
    */
   public static class CompleteOrderListener implements ApiClient.ApiCallback {
      private final KamCompleteOrder activity;

      public CompleteOrderListener(KamCompleteOrder activity) {
         this.activity = activity;
      }

      @Override
      public void onError(VolleyError error) {
         // A network error only closes the loading dialog; no message is shown and the form stays
         // as filled, so the user can submit again.
         LoadingDialogManager.getInstance().dismiss(this.activity);
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(String response) {
         LoadingDialogManager loadingDialog = LoadingDialogManager.getInstance();
         KamCompleteOrder activity = this.activity;
         loadingDialog.dismiss(activity);

         try {
            JSONObject json = new JSONObject(response);
            String ack = json.getString("ack");
            // msg is read before ack is checked, so a reply without msg, or a failure reply
            // without error, ends in the catch with only a printed stack trace.
            String message = json.getString("msg");
            if (ack.equals("1")) {
               AlertBuilder alert = AlertBuilder.create(activity);
               alert.setMessage("", false);
               alert.setSubtitle(message, true);
               alert.setPositiveButton("OK");
               alert.cancelable = Boolean.FALSE;
               // Closing this alert is what finishes the activity.
               alert.dismissListener = new ExitOnDismissListener(this);
               alert.show();
            } else {
               ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }
}
