/*
 * Builds the screen for adding or editing a catalogue and sends its fields to the server. onCreate
 * wires the views so that each picker and switch writes its choice into a string field as the user
 * changes it, and saveCatalogue later reads all of those fields into one request. A non-empty
 * catalogueId switches the screen into edit mode: onCreate fetches the existing catalogue, and
 * saveCatalogue calls the update endpoint instead of the add endpoint.
 */
package com.evravan.jewelflowpro.feature_catalogue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import app.base.BaseActivity;
import app.catalogue.AddCatalogueResponseListener;
import app.catalogue.CatalogueTimePickerListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import server.config.ApiConfig;

/**
 * Creates a catalogue, or edits one ("catalogue_id" extra): name, mobile number, expiry date and
 * time, catalogue type (design or inventory based), who it is sent to and its visibility switches.
 */
public class AddCatalogueActivity extends BaseActivity {

    /**
     * The order of these entries matters because the picker listener turns a list position into a
     * type code: position 0 gives "1" and position 1 gives "2".
     */
    public static final ArrayList<String> CATALOGUE_TYPES =
            new ArrayList<>(Arrays.asList("Design Based", "Inventory Based"));
    /**
     * Positions here line up with the code array in the send-to listener, so reordering one list
     * without the other sends the wrong recipient code.
     */
    public static final ArrayList<String> SEND_OPTIONS =
            new ArrayList<>(Arrays.asList("All User", "Selective Users", "Selective Clients", "Show To Me"));

    public ApiConfig apiConfig;
    /** Empty for a new catalogue. */
    public String catalogueId = "";

    public JfEditText nameEditText;
    public EditText mobileEditText;
    public TextView expiryDateView;
    public TextView submitButton;
    public OptionPicker catalogTypeDropdown;
    public OptionPicker sendToDropdown;
    public SwitchCompat showInAppSwitch;
    public SwitchCompat showOfflineSwitch;
    public SwitchCompat homeScreenSwitch;
    public SwitchCompat securedSwitch;
    public SwitchCompat newRegistrationSwitch;

    /** The picked date (yyyy-MM-dd) and time; expiryDateTime is what the server gets. */
    public String selectedDate = "";
    public int hour;
    public int minute;
    public String expiryDateTime = "";
    /** The catalogue's product count; a catalogue with products keeps its type. */
    public String lockState = "0";
    /** "1" design based, "2" inventory based. */
    public String catalogueType = "1";
    /** "1" all users, "3" selective users, "4" selective clients, "6" only me. */
    public String sendWhom = "1";
    public String selectedSendOption = "All User";
    public String showInApp = "1";
    public String showOffline = "0";
    public String showOnHomeScreen = "0";
    public String isSecured = "0";
    public String allowNewRegistration = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_catalogue);
        apiConfig = new ApiConfig(this);
        // The id stays "" unless the extra is present, and that empty value later selects add mode
        // over update mode.
        if (getIntent().getStringExtra("catalogue_id") != null) {
            catalogueId = getIntent().getStringExtra("catalogue_id");
        }

        findViewById(R.id.toolbar_layout).setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        title.setText(getString(R.string.add_catalogue));
        ImageView back = findViewById(R.id.toolbar_back_button);
        back.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        back.setOnClickListener(v -> finish());

        nameEditText = findViewById(R.id.catalogue_name);
        mobileEditText = findViewById(R.id.catalogue_mobile);
        expiryDateView = findViewById(R.id.catalogue_expiry);
        expiryDateView.setOnClickListener(v -> pickExpiry());

        catalogTypeDropdown = OptionPicker.create(this);
        catalogTypeDropdown.setItems(CATALOGUE_TYPES);
        catalogTypeDropdown.setSelectedText(CATALOGUE_TYPES.get(0));
        // The code is the position plus one, so picking "Inventory Based" at index 1 stores "2".
        catalogTypeDropdown.selectionListener = (index, checked, added) -> catalogueType = String.valueOf(index + 1);
        ((FrameLayout) findViewById(R.id.catalogue_type_container)).addView(catalogTypeDropdown.buildRecyclerView());

        sendToDropdown = OptionPicker.create(this);
        sendToDropdown.setItems(SEND_OPTIONS);
        sendToDropdown.setSelectedText(selectedSendOption);
        sendToDropdown.selectionListener = (index, checked, added) -> {
            selectedSendOption = SEND_OPTIONS.get(index);
            // Maps the list position to the server's recipient code; for example, "Selective
            // Clients" at index 2 becomes "4".
            sendWhom = new String[]{"1", "3", "4", "6"}[index];
            // The two selective options label the button "Next" and the rest label it "Save".
            // submitButton is only assigned further down in onCreate, so this listener must not
            // fire before that point.
            submitButton.setText(getString(index == 1 || index == 2 ? R.string.catalogue_next : R.string.catalogue_save));
            updateSwitches(selectedSendOption);
        };
        ((FrameLayout) findViewById(R.id.catalogue_send_container)).addView(sendToDropdown.buildRecyclerView());

        showInAppSwitch = findViewById(R.id.switch_show_in_app);
        showOfflineSwitch = findViewById(R.id.switch_show_offline);
        homeScreenSwitch = findViewById(R.id.switch_home_screen);
        securedSwitch = findViewById(R.id.switch_secured);
        newRegistrationSwitch = findViewById(R.id.switch_new_registration);
        // Checked before the listener is attached, so no callback runs and showInApp keeps its
        // matching default of "1".
        showInAppSwitch.setChecked(true);
        showInAppSwitch.setOnCheckedChangeListener((b, checked) -> showInApp = checked ? "1" : "0");
        showOfflineSwitch.setOnCheckedChangeListener((b, checked) -> showOffline = checked ? "1" : "0");
        homeScreenSwitch.setOnCheckedChangeListener((b, checked) -> showOnHomeScreen = checked ? "1" : "0");
        securedSwitch.setOnCheckedChangeListener((b, checked) -> isSecured = checked ? "1" : "0");
        newRegistrationSwitch.setOnCheckedChangeListener((b, checked) -> allowNewRegistration = checked ? "1" : "0");
        // Must run after all five switches are found, because updateSwitches changes their
        // visibility.
        updateSwitches(selectedSendOption);

        submitButton = findViewById(R.id.catalogue_submit);
        submitButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setText(getString(R.string.catalogue_save));
        submitButton.setOnClickListener(v -> saveCatalogue());

        // In edit mode the existing catalogue is requested right away, and the response is handed
        // to AddCatalogueResponseListener.
        if (!catalogueId.isEmpty()) {
            ApiClient.request(this, url("My_Catalogue/get_catalogue"), baseParams(), true,
                    "AddCatalogueActivity", "get_catalogue", new AddCatalogueResponseListener(this));
        }
    }

    private String url(String endpoint) {
        // The URL is the base URL joined with the API path and the endpoint name.
        return SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, endpoint);
    }

    private HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        // New catalogues send an empty id here, including on the add request.
        params.put("catalogue_id", catalogueId);
        return params;
    }

    /** Date first, then the time; the time listener writes expiryDateTime and the label. */
    public void pickExpiry() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // DatePickerDialog months start at 0, so one is added and fields are zero-padded;
            // month index 0 and day 9 become "01" and "09".
            selectedDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            // The time dialog opens at the current hour and minute, in 12-hour mode because the
            // last argument is false.
            new TimePickerDialog(this, new CatalogueTimePickerListener(this),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the switches that apply to the recipients: "Show To Me" keeps the catalogue private,
     * so the app, home-screen and registration switches are hidden; secured and registration
     * exist only with the "my_cat_v2" setting.
     */
    public void updateSwitches(String sendOption) {
        // Compared without regard to case, against the same text held in SEND_OPTIONS.
        boolean onlyMe = "Show To Me".equalsIgnoreCase(sendOption);
        // The flag counts as on only when the setting is exactly "1" in any case; a missing or
        // other value hides the v2 switches.
        boolean v2 = "1".equalsIgnoreCase(AppConfig.getInstance().settings.get("my_cat_v2"));
        // Only visibility changes here, so a hidden switch keeps its last value and that value is
        // still sent on save. The offline switch is never hidden. For example, with v2 on, "Show
        // To Me" leaves the offline and secured switches visible.
        showInAppSwitch.setVisibility(onlyMe ? View.GONE : View.VISIBLE);
        homeScreenSwitch.setVisibility(onlyMe ? View.GONE : View.VISIBLE);
        securedSwitch.setVisibility(v2 ? View.VISIBLE : View.GONE);
        newRegistrationSwitch.setVisibility(v2 && !onlyMe ? View.VISIBLE : View.GONE);
    }

    /** Checks the name and sends the catalogue; success goes back to the catalogue list. */
    public void saveCatalogue() {
        // The text is trimmed, so a name made only of spaces counts as empty.
        String name = nameEditText.edittext.getText().toString().trim();
        if (name.isEmpty()) {
            // No request is sent while the name is empty.
            ThemeColors.showToast(this, Toast.LENGTH_SHORT, getString(2131952656));
            return;
        }
        HashMap<String, String> params = baseParams();
        params.put("catalogue_name", name);
        params.put("mobile_no", mobileEditText.getText().toString().trim());
        // Stays "" if the user never picks a date and time, and is sent that way.
        params.put("expiry_date", expiryDateTime);
        params.put("catalogue_type", catalogueType);
        params.put("send_whom", sendWhom);
        params.put("show_catalogue_in_app", showInApp);
        params.put("show_in_offline", showOffline);
        params.put("show_on_home_screen", showOnHomeScreen);
        params.put("is_secured", isSecured);
        params.put("allow_new_registration", allowNewRegistration);
        // The endpoint string also serves as the request tag passed to ApiClient.
        String endpoint = catalogueId.isEmpty() ? "My_Catalogue/add_catalogue" : "My_Catalogue/update_catalogue";
        ApiClient.request(this, url(endpoint), params, true, "AddCatalogueActivity", endpoint,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A response without "ack" makes getString throw, which falls into the
                            // catch block below.
                            if (json.getString("ack").equals("1")) {
                                AppConfig.getInstance().catalogueUpdated = true; // the home screen's catalogue row reloads
                                // Shows the server's message, or the catalogue name if there is
                                // none, and then closes the screen.
                                ThemeColors.showToast(AddCatalogueActivity.this, Toast.LENGTH_SHORT, json.optString("msg", name));
                                finish();
                            } else {
                                // The screen stays open on a non-"1" ack so the user can correct
                                // and resend.
                                ThemeColors.showToast(AddCatalogueActivity.this, Toast.LENGTH_SHORT, json.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures show the same message as the network error path
                            // below.
                            ThemeColors.showToast(AddCatalogueActivity.this, Toast.LENGTH_SHORT, getString(2131952913));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The entered values stay in the fields, so the user can tap submit again.
                        ThemeColors.showToast(AddCatalogueActivity.this, Toast.LENGTH_SHORT, getString(2131952913));
                    }
                });
    }
}
