/*
 * Shows a bottom sheet where the user picks a place to search for stores, either by state, city or
 * pin code or by the device's own position, then opens StoreListing in STORE_BY_LOCATION mode with
 * the chosen values as request params. onCreate builds the form in code, wires the spinners,
 * submit button and current-location link to their listeners, and asks the API for the state list.
 * The location path runs from requestCurrentLocation through fused location updates into
 * ReverseGeocodeTask, whose success stores the geocoded names, sets isCurrentLocation and calls
 * launchStoreListing. Selections, geocoded names and the geocodeInProgress gate live in fields
 * that the listeners and the task share with launchStoreListing.
 */
package com.evravan.jewelflowpro.feature_store;

import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.lifecycle.CompanyCodeProvider;

import app.storeedit.FinishOnDismissListener;
import app.storeedit.LocationSheetClickListener;
import app.storeedit.LocationAccessClickListener;
import app.storeedit.ZoneSelectListener;
import app.storeedit.StoreCitySelectListener;
import app.storeedit.CitiesResponseListener;

import app.base.BaseActivity;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.network.ApiClient;
import app.async.FormValueWriter;
import app.style.SwitchCallback;
import app.util.MapUtils;

import server.config.ApiConfig;

// ═════════════════════════════════════════════════════════════════════════════
//  StoreLocationBottomSheetActivity
// ═════════════════════════════════════════════════════════════════════════════
public class StoreLocationBottomSheetActivity extends BaseActivity {

    // ── permissions ──────────────────────────────────────────────────────────
    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * Holds this same activity, so listeners and the inner task can reach it as a Context.
     */
    public  StoreLocationBottomSheetActivity activity;
    public  ApiConfig apiConfig;

    public  BottomSheetDialog bottomSheetDialog;
    public  TextView defaultTypefaceView;

    /**
     * Maps form keys such as "Dropdown1" to the tag set on the matching view.
     */
    public  HashMap<String, Object> formValues;
    public  LinearLayout formContainer;
    public  LinearLayout bottomToolbar;
    public  TextView currentLocationText;
    public  CustomSearchableSpinner stateSpinner;
    public  CustomSearchableSpinner citySpinner;
    public  MaterialEditText pincodeEditText;
    public  Button submitButton;

    // ── location fields ───────────────────────────────────────────────────────
    public  FusedLocationProviderClient fusedLocationClient;
    public  LocationCallback locationCallback;

    public  ArrayList<String> dropdownItems;
    public  ArrayAdapter<String> dropdownAdapter;

    /**
     * Passed straight to MaterialEditText.setFloatingLabelTextSize, while the next two values go
     * to setTextSize.
     */
    public final int floatingLabelTextSize = 37;
    public final int editTextSize = 16;
    public final int labelTextSize = 14;
    /**
     * Keyed by field name ("pincode"), pairing with labelViews under the same key.
     */
    public final HashMap<String, MaterialEditText> editTexts = new HashMap<>();
    public final HashMap<String, TextView> labelViews = new HashMap<>();

    // ── Pre-fill values — always blank ──
    public final String initialStateId = "";
    public final String initialCityId = "";
    public final String savedStateName = "";
    public final String savedCityName = "";

    // ── Runtime state ─────────────────────────────────────────────────────────
    public String selectedStateId = "";
    public String selectedCityId = "";
    /**
     * These hold place names from the geocoder, not ids, yet launchStoreListing sends them as
     * state_id and city_id.
     */
    public String currentStateName, currentCityName; // set by reverse-geocode
    /**
     * True only from a successful reverse geocode until launchStoreListing returns;
     * requestCurrentLocation and onPostExecute both reset it.
     */
    public boolean isCurrentLocation = false;
    public Location currentLocation;
    /**
     * Set when the user is sent to location settings, so onResume retries the location request
     * once on return.
     */
    public boolean pendingLocationSettings = false;
    /**
     * Blocks new geocode tasks while one runs; onPostExecute clears it whether or not the lookup
     * succeeded.
     */
    private boolean geocodeInProgress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_empty);
        activity = this;
        apiConfig = new ApiConfig(activity);

        // ── Bottom-sheet dialog ───────────────────────────────────────────────
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_location, null);
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // Dismissal, including the back-press dismiss below, is handed to FinishOnDismissListener
        // with this activity.
        bottomSheetDialog.setOnDismissListener(new FinishOnDismissListener(this));

        // ── Bind views ────────────────────────────────────────────────────────
        currentLocationText = sheetView.findViewById(R.id.currentLocationText);
        formContainer = sheetView.findViewById(R.id.formContainer);
        defaultTypefaceView = sheetView.findViewById(R.id.textView239);
        bottomToolbar = sheetView.findViewById(R.id.bottom_toolbar);
        submitButton = sheetView.findViewById(R.id.submit_button);

        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        formValues = new HashMap<>();

        // ── State spinner label ───────────────────────────────────────────────
        TextView stateLabel = new TextView(this.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the text.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.setMargins(0, 30, 0, 0);
        stateLabel.setText("State");
        stateLabel.setTextSize(labelTextSize);
        stateLabel.setLayoutParams(labelParams);
        stateLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        stateLabel.setTypeface(defaultTypefaceView.getTypeface());
        stateLabel.setAlpha(0.8f);
        formContainer.addView(stateLabel);
        // ── State spinner ──────────────────────────────────────────────
        stateSpinner = new CustomSearchableSpinner(this.activity);
        // The state adapter starts with an empty list, and nothing in this method adds items to
        // it.
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // The spinner height is 40dp converted to pixels for this screen's density.
        LinearLayout.LayoutParams stateSpinnerParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(activity, 40));
        stateSpinnerParams.setMargins(0, 15, 0, 0);
        stateSpinner.setLayoutParams(stateSpinnerParams);
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        stateSpinner.setBackground(DrawableUtils.createImageBadge(this.activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
        stateSpinner.setAdapter(stateAdapter);
        // The tag "state_id1" is also recorded in formValues under "Dropdown1", tying the form key
        // to this view.
        stateSpinner.setTag("state_id1");
        formValues.put("Dropdown1", stateSpinner.getTag());
        // State selection is handled by StoreCitySelectListener, which gets this activity to reach
        // the shared fields.
        stateSpinner.setOnItemSelectedListener(new StoreCitySelectListener(this));

        formContainer.addView(stateSpinner);

        // ── City spinner label ────────────────────────────────────────────────
        TextView cityLabel = new TextView(this.activity);
        LinearLayout.LayoutParams cityLabelParams = new LinearLayout.LayoutParams(-1, -2);
        cityLabelParams.setMargins(0, 30, 0, 0);
        cityLabel.setText("City");
        cityLabel.setTextSize(labelTextSize);
        cityLabel.setLayoutParams(cityLabelParams);
        cityLabel.setTypeface(defaultTypefaceView.getTypeface());
        cityLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        cityLabel.setAlpha(0.8f);
        formContainer.addView(cityLabel);

        // ── City spinner ───────────────────────────────────────────────
        citySpinner = new CustomSearchableSpinner(this.activity);
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        LinearLayout.LayoutParams citySpinnerParams = new LinearLayout.LayoutParams(-1, UiHelper.dpToPx(activity, 40));
        citySpinnerParams.setMargins(0, 15, 0, 0);
        citySpinner.setLayoutParams(citySpinnerParams);
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        citySpinner.setBackground(DrawableUtils.createImageBadge(this.activity, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setTag("city_id2");
        formValues.put("Dropdown2", citySpinner.getTag());
        // City selection goes to ZoneSelectListener, which also gets this activity.
        citySpinner.setOnItemSelectedListener(new ZoneSelectListener(this));
        formContainer.addView(citySpinner);

        // ── "- OR -" divider ──────────────────────────────────────────────────
        TextView orLabel = new TextView(this.activity);
        orLabel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams orParams = new LinearLayout.LayoutParams(-1, -2);
        orParams.setMargins(0, 30, 0, 0);
        orLabel.setLayoutParams(orParams);
        orLabel.setText("- OR -");
        orLabel.setTextSize(labelTextSize);
        orLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        orLabel.setAlpha(0.8f);
        orLabel.setTypeface(defaultTypefaceView.getTypeface(), Typeface.ITALIC);
        formContainer.addView(orLabel);

        // ── Pin-code label ────────────────────────────────────────────────────
        TextView pinLabel = new TextView(this.activity);
        LinearLayout.LayoutParams pinLabelParams = new LinearLayout.LayoutParams(-1, -2);
        pinLabelParams.setMargins(0, 30, 0, 0);
        pinLabel.setLayoutParams(pinLabelParams);
        pinLabel.setText("Pin Code");
        pinLabel.setTextSize(labelTextSize);
        pinLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        pinLabel.setAlpha(0.8f);
        pinLabel.setTypeface(defaultTypefaceView.getTypeface());
        formContainer.addView(pinLabel);
        labelViews.put("pincode", pinLabel);

        // ── Pin-code edit text ────────────────────────────────────────────────
        pincodeEditText = new MaterialEditText(this.activity);
        LinearLayout.LayoutParams pinParams = new LinearLayout.LayoutParams(-1, -2);
        pincodeEditText.setLayoutParams(pinParams);
        pincodeEditText.setTextSize(editTextSize);
        pincodeEditText.setText("");
        pincodeEditText.setFloatingLabelText("Pin Code");
        pincodeEditText.setFloatingLabelPadding(10, 0, 0);
        pincodeEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
        pincodeEditText.setFloatingLabelTextSize(floatingLabelTextSize);
        pincodeEditText.setSingleLine();
        pincodeEditText.setTag("pincode3");
        pincodeEditText.setInputType(1); // TYPE_CLASS_TEXT
        pincodeEditText.setAccentTypeface(defaultTypefaceView.getTypeface());
        pincodeEditText.setTypeface(defaultTypefaceView.getTypeface());
        pincodeEditText.setSingleLine();
        pincodeEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
        pincodeEditText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        pincodeEditText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
        pincodeEditText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        pincodeEditText.setHelperColor(ThemeColors.getColor("login_register_fg_color"));
        pincodeEditText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
        formValues.put("Textfield3", pincodeEditText.getTag());
        editTexts.put("pincode", pincodeEditText);
        formContainer.addView(pincodeEditText);

        // ── Submit button ─────────────────────────────────────────────────────
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setBackgroundResource(R.drawable.button_rounded_black);
        ((GradientDrawable) submitButton.getBackground()).setColor(ThemeColors.getColor("btn_primary_color"));
        submitButton.setOnClickListener(new LocationSheetClickListener(this));

        // ── Current location link ─────────────────────────────────────────────
        currentLocationText.setOnClickListener(new LocationAccessClickListener(this));

        // ── Load state list from API ──────────────────────────────────────────
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.path, "Store_locator/get_loc_data");
        // The request asks for the "states" table with an empty id, and CitiesResponseListener
        // receives the response.
        HashMap<String, String> params = MapUtils.mapOf("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // An unseeded Random makes this value differ on every request.
        params.put("string_random_internal", String.valueOf(new Random().nextLong()));
        params.put("id", "");
        ApiClient.request(this.activity, url, params, true, "Store_locator", "fetchState", new CitiesResponseListener(this));
    }

    // ── Navigate to store listing ─────────────────────────────────────────────
    public static void launchStoreListing(StoreLocationBottomSheetActivity sheet) {
        // A selected id of "0" counts as no selection, so it is cleared before the branches below
        // test for empty strings.
        if (sheet.selectedStateId.equalsIgnoreCase("0")) sheet.selectedStateId = "";
        if (sheet.selectedCityId.equalsIgnoreCase("0"))  sheet.selectedCityId  = "";

        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        // An unseeded Random makes this value differ on every request.
        params.put("string_random_internal", String.valueOf(new Random().nextLong()));

        // On the auto-detected path the form is ignored and the geocoded state and city names are
        // sent instead.
        if (sheet.isCurrentLocation) {
            // Auto-detected location
            params.put("current_location", "Yes");
            params.put("state_id", sheet.currentStateName);
            params.put("city_id", sheet.currentCityName);
        } else {
            params.put("current_location", "No");
            // With state, city and pin code all set, FormValueWriter writes the pin code into
            // params under "pincode", next to both ids.
            if (!sheet.selectedStateId.equals("") && !sheet.selectedCityId.equals("")
                    && !sheet.pincodeEditText.getText().toString().equals("")
                    && sheet.pincodeEditText.getText() != null) {
                FormValueWriter.writeValue(sheet.pincodeEditText, params, "pincode");
                params.put("state_id", sheet.selectedStateId);
                params.put("city_id", sheet.selectedCityId);

            } else if (!sheet.selectedStateId.equals("") && !sheet.selectedCityId.equals("")
                    && (sheet.pincodeEditText.getText().toString().equals("") || sheet.pincodeEditText.getText() == null)) {
                params.put("state_id", sheet.selectedStateId);
                params.put("city_id", sheet.selectedCityId);
                params.put("pincode", "");
            } else if (!sheet.selectedStateId.equals("") && sheet.selectedCityId.equals("")) {
                ThemeColors.showToast(sheet.activity, Toast.LENGTH_LONG, "Please select city");
                return;
            } else if (sheet.selectedStateId.equals("") && sheet.selectedCityId.equals("")
                    && (sheet.pincodeEditText.getText().toString().equals("") || sheet.pincodeEditText.getText() == null)) {
                ThemeColors.showToast(sheet.activity, Toast.LENGTH_LONG, "Please select state, city or enter pincode");
                return;
            } else if (!sheet.pincodeEditText.getText().toString().equals("") && sheet.pincodeEditText.getText() != null) {
                params.put("pincode", sheet.pincodeEditText.getText().toString());
                params.put("state_id", "");
                params.put("city_id", "");
            }
        }
        Context context = sheet.activity;
        Intent intent = new Intent(context, StoreListing.class);
        intent.putExtra("mode", "STORE_BY_LOCATION");
        // The HashMap is Serializable, so the whole param map goes through the Intent as one
        // extra.
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    // ── Request location updates ──────────────────────────────────────────────
    @SuppressLint("MissingPermission")
    public final void requestCurrentLocation() {
        // This clears the flag from any earlier fix, so only the lookup this call starts can set
        // it again.
        isCurrentLocation = false;
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        try {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both GPS and network providers off, the user is sent to system location
            // settings. The flag makes onResume call this method again when they come back.
            if (!gpsEnabled && !networkEnabled) {
                pendingLocationSettings = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The loader is dismissed only in ReverseGeocodeTask.onPostExecute, so it stays up until a
        // fix arrives and its lookup ends.
        LoadingDialogManager.getInstance().showLoader(this.activity);
        LocationRequest request = LocationRequest.create();
        // Updates are asked for every 5000 ms, and can arrive as often as every 2000 ms.
        request.setInterval(5000L);
        request.setFastestInterval(2000L);

        // validate and set the priority
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        com.google.android.gms.common.api.Api<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> settings = LocationServices.API;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Only the first location in each result is used. A fix starts a geocode task when none
        // is running, until updates are removed after a successful lookup.
        locationCallback = new LocationCallback() {
            @Override
            public final void onLocationResult(LocationResult result) {
                if (result == null || geocodeInProgress) return;
                geocodeInProgress = true;
                // Only the first location of the batch is used and kept in currentLocation.
                Location location = result.getLocations().get(0);
                currentLocation = location;
                // The activity is passed as the task's context, and onPostExecute casts it back to
                // Activity to close the loader.
                ReverseGeocodeTask task = new ReverseGeocodeTask(activity);
                task.execute(new Location[]{currentLocation});
            }
        };
        // Location permission is not checked here, hence the lint suppression, so callers must
        // reach this only once access is granted.
        fusedLocationClient.requestLocationUpdates(request, locationCallback, null);
    }

    // ── Permission result callback ────────────────────────────────────────────
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults and requestCode are not read. Instead the live permission state is checked,
        // and either fine or coarse access is enough to start the location request.
        boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) requestCurrentLocation();
    }

    // ── Handle back-press while sheet is open ─────────────────────────────────
    @Override
    public final void onBackPressed() {
        // While the sheet is showing, back closes only the sheet; its dismiss listener then takes
        // over.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    // ── Resume: retry location after returning from settings ──────────────────
    @Override
    public final void onResume() {
        super.onResume();
        if (pendingLocationSettings) {
            // The flag is cleared before retrying, so a return with providers still off sets it
            // again through requestCurrentLocation, not through a loop here.
            pendingLocationSettings = false;
            requestCurrentLocation();
        }
    }

    @Override
    public void onDestroy() {
        // Updates are stopped so the callback does not keep firing for a destroyed activity; both
        // fields are null if no location was ever requested.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window becomes full width and only as tall as its content.
        if (this.getWindow() != null) this.getWindow().setLayout(-1, -2);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Inner class: ReverseGeocodeTask
    // ─────────────────────────────────────────────────────────────────────────
    @SuppressLint("StaticFieldLeak")
    public final class ReverseGeocodeTask extends AsyncTask<Location, Void, String> {

        public final String TAG = ReverseGeocodeTask.class.getSimpleName();
        /**
         * This is the activity passed in by the location callback; Geocoder uses it here and the
         * loader dismissal casts it to Activity.
         */
        public final Context context;

        public ReverseGeocodeTask(Context context) {
            this.context = context;
        }

        @Override
        public final String doInBackground(Location... locations) {
            StoreLocationBottomSheetActivity outer = StoreLocationBottomSheetActivity.this;
            Context appContext = this.context;

            Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());
            Location location = locations[0];
            try {
                // Asks for at most one address for the fix's latitude and longitude.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // Android's Address can return null for locality or admin area, and these
                    // values are stored as they come.
                    outer.currentCityName = address.getLocality();
                    outer.currentStateName = address.getAdminArea();
                    outer.isCurrentLocation = true;
                    // The returned text is built from the selected ids, not the geocoded names,
                    // and only its being non-null matters; with nothing selected it is ", ".
                    return outer.selectedCityId + ", " + outer.selectedStateId;
                }
                // No address for the fix gives null, which onPostExecute treats as failure.
                return null;
            } catch (IOException e) {
                Log.e(TAG, "Error during reverse geocoding", e);
                return null;
            }
        }

        @Override
        public final void onPostExecute(String result) {
            // The loader is closed on both success and failure.
            LoadingDialogManager.getInstance().dismiss((Activity) this.context);
            // Clearing the gate lets the next location update start a new lookup after a failed
            // one.
            StoreLocationBottomSheetActivity.this.geocodeInProgress = false;
            if (result != null) {
                StoreLocationBottomSheetActivity outerClass = StoreLocationBottomSheetActivity.this;
                // Updates stop before navigating, so no more fixes start further lookups.
                outerClass.fusedLocationClient.removeLocationUpdates(outerClass.locationCallback);
                // launchStoreListing sees isCurrentLocation as true, set in doInBackground, and
                // sends the geocoded names.
                launchStoreListing(outerClass);
                // Reset after launching so a later submit from the form takes the manual path.
                outerClass.isCurrentLocation = false;
            } else {
                Log.e(TAG, "Unable to retrieve city and state name");
            }
        }
    }
}
