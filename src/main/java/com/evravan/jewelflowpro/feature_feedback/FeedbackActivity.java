/*
 * Builds a feedback form at run time from a list of field descriptions. Each input control is kept
 * in a map keyed by the field's server key, one map per control type, so the answers can be read
 * back on submit. onCreate reads the extras and records an order's feedback as pending, both in
 * preferences and in the static openOrderFields list. It then calls addField for each field in
 * order, and addField appends a label and the matching control to formContainer. typefaceSource
 * and formContainer must be set before any field is added, because the control builders read them.
 */
package com.evravan.jewelflowpro.feature_feedback;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseActivity;
import app.feedback.CountryCodeChangeListener;
import app.feedback.FeedbackSubmitClickListener;
import app.feedback.NoOpSelectionListener;
import app.feedback.PasswordToggleClickListener;
import app.feedback.PdfOpenClickListener;
import app.picker.OptionPicker;
import app.ui.AppConfig;
import prefs.AppPreferences;
import server.config.ApiConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Feedback form shown after an order (or a key-account order) is placed, or from the account
 * screen. The form's fields come in the "FeedbackParam" extra, one {@link FilterParams} each:
 * cityId is the label, areaId the key sent to the server, priceTo the control type, priceFrom "1"
 * when the field is required, keyword a validation hint, tagList the options and hasImage whether
 * the field is sent. {@link FeedbackSubmitClickListener} validates and posts the answers.
 */
public class FeedbackActivity extends BaseActivity {

    /** Screen that opened the form: "MainActivity", "KamOrder", "order" or "myaccount". */
    public String fromScreen = "";
    /** For fromScreen "MainActivity": "order" or "kamOrder". */
    public String feedbackType = "";
    public ApiConfig apiConfig;
    /**
     * Preferences file "valvaro"; its feedback_open and feedback_type entries mark an unsent order
     * feedback, and FeedbackResponseListener resets them once the answers are accepted.
     */
    public AppPreferences preferences;

    /**
     * Field descriptions in display order. The extra replaces this list when present, and
     * openOrderFields replaces it when the main screen reopens an order's feedback without the
     * extra.
     */
    public ArrayList<FilterParams> feedbackFields = new ArrayList<>();
    /** The fields of the last order's feedback that is not sent yet, for the main screen to open again. */
    public static ArrayList<FilterParams> openOrderFields = new ArrayList<>();
    /** Keys of the fields that are sent, filled on submit. */
    public ArrayList<String> choiceList = new ArrayList<>();

    /**
     * Each map below is keyed by the field's areaId. A second field with the same areaId replaces
     * the earlier map entry, while both controls stay on screen. textFields holds the
     * MaterialEditText inputs and quantityFields holds EditTextSpinnerPair values.
     */
    public final HashMap<String, Object> textFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    /**
     * A Dropdown field goes into either optionPickers or spinners, depending on the
     * catalogue_selection_based_on setting, and never into both.
     */
    public final HashMap<String, OptionPicker> optionPickers = new HashMap<>();
    public final HashMap<String, Object> quantityFields = new HashMap<>();
    public final HashMap<String, EditTextRange> rangeTextFields = new HashMap<>();
    public final HashMap<String, SpinnerRange> rangeDropdowns = new HashMap<>();
    /** Date fields: the text view shows the chosen date. */
    public final HashMap<String, TextView> hintViews = new HashMap<>();

    /**
     * Set by the last mobile_number text field added. countryCode starts as "+" plus the picker's
     * selected calling code.
     */
    public CountryCodePicker countryCodePicker;
    public String countryCode = "";
    /**
     * Holds the first option of a pdf field; each pdf field overwrites it, so only the last one's
     * value is kept.
     */
    public String pdfUrl = "";
    /** Text view whose typeface the input fields use. */
    public TextView typefaceSource;

    /**
     * Receives every label and control, in field order.
     */
    public LinearLayout formContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        apiConfig = new ApiConfig(this);
        preferences = new AppPreferences(this, "valvaro");

        String from = getIntent().getStringExtra("fromcome");
        fromScreen = from == null ? "" : from;
        String type = getIntent().getStringExtra("feedbackType");
        feedbackType = type == null ? "" : type;
        // API 33 and above use the typed getParcelableArrayListExtra overload and older versions
        // use the untyped one. A missing extra leaves feedbackFields as the empty list.
        ArrayList<FilterParams> fields = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? getIntent().getParcelableArrayListExtra("FeedbackParam", FilterParams.class)
                : getIntent().<FilterParams>getParcelableArrayListExtra("FeedbackParam");
        if (fields != null) {
            feedbackFields = fields;
        }
        // An order's feedback stays open until it is sent (FeedbackResponseListener clears it): the
        // main screen opens it again at start (force_order_feedback), with the order's fields, while
        // the app runs.
        if (fromScreen.equals("order") && !feedbackFields.isEmpty()) {
            preferences.putBoolean("feedback_open", true);
            preferences.putString("feedback_type", "order");
            AppConfig.getInstance().hasPlacedOrder = true;
            // openOrderFields refers to this same list object, not to a copy.
            openOrderFields = feedbackFields;
        } else if (fromScreen.equals("MainActivity") && feedbackType.equals("order") && fields == null) {
            feedbackFields = openOrderFields;
        }

        TextView title = findViewById(R.id.feedback_title);
        TextView subtitle = findViewById(R.id.feedback_subtitle);
        // Must be set before the field loop, since newInput copies this view's typeface into every
        // input it creates.
        typefaceSource = subtitle;
        String titleText = getIntent().getStringExtra("title");
        String subtitleText = getIntent().getStringExtra("subtitle");
        title.setText(titleText == null ? "" : titleText);
        subtitle.setText(subtitleText == null ? "" : subtitleText);

        // Also needed before the loop, because addField and addLabel append to it.
        formContainer = findViewById(R.id.feedback_form);
        for (FilterParams field : feedbackFields) {
            addField(field);
        }

        Button submit = findViewById(R.id.feedback_submit);
        // With no fields there is nothing to send; the screen only shows the confirmation text.
        submit.setVisibility(feedbackFields.isEmpty() ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(new FeedbackSubmitClickListener(this));
        findViewById(R.id.feedback_close).setOnClickListener(v -> finish());
    }

    /** Adds the label and the control of one form field, by its control type (priceTo). */
    public void addField(FilterParams field) {
        // A null control type, label or option list is read as empty. A missing or unknown control
        // type therefore adds only the label and stores nothing in any map.
        String control = field.priceTo == null ? "" : field.priceTo;
        String label = field.cityId == null ? "" : field.cityId;
        ArrayList<String> options = field.tagList == null ? new ArrayList<>() : field.tagList;

        // A pdf field is only a clickable label. It returns before the generic label is added,
        // creates no input and enters none of the answer maps.
        if (control.equalsIgnoreCase("pdf")) {
            pdfUrl = options.isEmpty() ? "" : options.get(0);
            TextView link = addLabel(label);
            link.setOnClickListener(new PdfOpenClickListener(this));
            return;
        }
        addLabel(label);
        // Control types are compared ignoring case, so "textfield" and "Textfield" build the same
        // control.
        if (control.equalsIgnoreCase("Textfield")) {
            MaterialEditText input = newInput(label);
            String keyword = field.keyword == null ? "" : field.keyword;
            // The keyword picks a variant of the text field, also ignoring case. Any other
            // keyword, or none, gives a plain text input.
            if (keyword.equalsIgnoreCase("mobile_number")) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                TextView codeView = new TextView(this);
                // The picker starts at the country named by the app setting
                // country_name_shortcode.
                countryCodePicker = new CountryCodePicker(this);
                countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(this, codeView));
                countryCode = "+" + countryCodePicker.getSelectedCountryCode();
                codeView.setText(countryCode);
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                row.addView(countryCodePicker);
                row.addView(codeView);
                // Zero width with weight 1 lets the input take the width left after the picker and
                // the code view.
                row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                formContainer.addView(row);
            } else if (keyword.equalsIgnoreCase("password")) {
                TextView toggle = new TextView(this);
                toggle.setText(getString(R.string.feedback_show));
                // Both flags are needed, because the password variation takes effect only together
                // with the text class.
                input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                toggle.setOnClickListener(new PasswordToggleClickListener(this, toggle, input));
                formContainer.addView(input);
                formContainer.addView(toggle);
            } else {
                if (keyword.equalsIgnoreCase("email_send_mail")) {
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
                formContainer.addView(input);
            }
            // All three variants store the input itself under the areaId. The dialling code is
            // kept apart in countryCode, not in the input's text.
            textFields.put(field.areaId, input);
        } else if (control.equalsIgnoreCase("Textarea")) {
            MaterialEditText area = newInput(label);
            // The multi-line flag together with at least three lines gives a taller box than a
            // Textfield.
            area.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            area.setMinLines(3);
            formContainer.addView(area);
            textAreas.put(field.areaId, area);
        } else if (control.equalsIgnoreCase("Dropdown")) {
            // A missing setting matches neither value and falls through to a spinner.
            String basedOn = AppConfig.getInstance().settings.get("catalogue_selection_based_on");
            if ("button".equalsIgnoreCase(basedOn) || "buttonflow".equalsIgnoreCase(basedOn)) {
                OptionPicker picker = OptionPicker.create(this);
                // Item taps trigger no action in this screen.
                picker.itemClickListener = new NoOpSelectionListener();
                picker.setItems(options);
                formContainer.addView(picker.buildRecyclerView());
                optionPickers.put(field.areaId, picker);
            } else {
                Spinner spinner = newSpinner(options);
                formContainer.addView(spinner);
                spinners.put(field.areaId, spinner);
            }
        } else if (control.equalsIgnoreCase("quantity_with_unit")) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            MaterialEditText quantity = newInput(label);
            // Accepts digits with a decimal point, so a quantity such as 2.5 can be entered.
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            Spinner unit = newSpinner(options);
            row.addView(quantity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(unit);
            formContainer.addView(row);
            // The pair keeps the quantity input, the unit spinner and the option list together
            // under one key.
            quantityFields.put(field.areaId, new EditTextSpinnerPair(quantity, unit, options));
        } else if (control.equalsIgnoreCase("RangeTextfield")) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The range inputs get localized From and To hints; the field label appears only above
            // them.
            MaterialEditText fromField = newInput(getString(R.string.feedback_from));
            MaterialEditText toField = newInput(getString(R.string.feedback_to));
            row.addView(fromField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(toField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            formContainer.addView(row);
            rangeTextFields.put(field.areaId, new EditTextRange(fromField, toField));
        } else if (control.equalsIgnoreCase("RangeDropdown")) {
            // Each list starts with a placeholder, so tagList item i sits at spinner position i+1.
            // For options [2, 4] the from spinner holds From, 2, 4, and position 0 is the
            // placeholder.
            ArrayList<String> fromOptions = new ArrayList<>();
            fromOptions.add("From");
            fromOptions.addAll(options);
            ArrayList<String> toOptions = new ArrayList<>();
            toOptions.add("To");
            toOptions.addAll(options);
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            Spinner fromSpinner = newSpinner(fromOptions);
            Spinner toSpinner = newSpinner(toOptions);
            row.addView(fromSpinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(toSpinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            formContainer.addView(row);
            rangeDropdowns.put(field.areaId, new SpinnerRange(fromSpinner, toSpinner));
        } else if (control.equalsIgnoreCase("date_picker")) {
            TextView dateView = new TextView(this);
            dateView.setHint(label);
            dateView.setPadding(0, 16, 0, 16);
            dateView.setOnClickListener(v -> {
                Calendar now = Calendar.getInstance();
                // The dialog opens on today's date each time, whatever was picked before. Calendar
                // months are zero-based, hence month + 1, and Locale.US keeps ASCII digits. Day 5
                // with month index 2 gives "05-03-" followed by the four-digit year.
                new DatePickerDialog(this, (picker, year, month, day) ->
                        dateView.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)),
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            });
            formContainer.addView(dateView);
            // The answer is this view's text, which stays empty with only the hint showing until a
            // date is picked.
            hintViews.put(field.areaId, dateView);
        }
    }

    /**
     * Returns the label so that a pdf field can attach a click listener to it.
     */
    private TextView addLabel(String label) {
        TextView view = new TextView(this);
        view.setText(label);
        view.setPadding(0, 24, 0, 4);
        formContainer.addView(view);
        return view;
    }

    private MaterialEditText newInput(String hint) {
        MaterialEditText input = new MaterialEditText(this);
        input.setHint(hint);
        // Requires typefaceSource to be set already; onCreate does this before building any field.
        input.setTypeface(typefaceSource.getTypeface());
        return input;
    }

    private Spinner newSpinner(ArrayList<String> options) {
        Spinner spinner = new Spinner(this);
        // The adapter wraps the given list, so each spinner position equals the list index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }
}
