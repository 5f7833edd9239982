/*
 * Collects a client, a voucher date and remarks for the user's bulk order and posts them to the
 * confirm endpoint. onCreate starts the fetch_clients request, handing this activity to
 * BulkOrderFinalizeLoadCallback. populateClientSpinner builds spinner labels from the clients list
 * and attaches a listener that receives this activity. The date field opens a picker that cannot
 * go before today, and the submit button checks the client and date before posting.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.base.BaseActivity;
import app.bulkorder.BulkOrderFinalizeItemSelectedListener;
import app.bulkorder.BulkOrderFinalizeLoadCallback;
import app.bulkorder.BulkOrderFinalizeSubmitCallback;
import app.bulkorder.DateFieldSetListener;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.UserSession;

import server.config.ApiConfig;

import dates.DateFormatter;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Attribute;

import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BulkOrderFinalize extends BaseActivity {

    public TextView dateView;
    public MaterialEditText remarksEdit;
    public CustomSearchableSpinner clientSpinner;
    /**
     * populateClientSpinner reads this list by position, so spinner index i corresponds to
     * clients.get(i).
     */
    public final ArrayList<Attribute> clients = new ArrayList<>();
    /**
     * Stays null until a selection is made, and while null it blocks submit.
     */
    public Attribute selectedClient;
    public ApiConfig apiConfig;



    /**
     * Labels use each Attribute's value, while submit sends its name as party_id; a null or empty
     * list leaves the spinner with no adapter or listener.
     */
    public static void populateClientSpinner(BulkOrderFinalize finalize) {
        ArrayList<Attribute> clients = finalize.clients;
        if (clients != null && clients.size() > 0) {
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < clients.size(); i++) {
                items.add(clients.get(i).value);
            }
            ArrayAdapter<String> ad
                    = new ArrayAdapter<>(
                    finalize,
                    android.R.layout.simple_spinner_item,
                    items);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            finalize.clientSpinner.setAdapter(ad);
            finalize.clientSpinner.setOnItemSelectedListener(new BulkOrderFinalizeItemSelectedListener(finalize));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        String title = getString(R.string.label_submit_voucher);
        new ToolbarHelper().setup(this, null, title);

        apiConfig = new ApiConfig(this);


        clientSpinner = findViewById(R.id.client);
        dateView = findViewById(R.id.date);
        remarksEdit = findViewById(R.id.remarks);


        Button submitBtn = findViewById(R.id.submit);
        submitBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        submitBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        dateView.setOnClickListener(v -> {

            // Reopens the picker at the date already in the field; if that text can't be parsed,
            // for example when it is empty, the picker starts at today.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(DateFormatter.parse(dateView.getText().toString()));
                showDatePicker(BulkOrderFinalize.this, dateView, calendar);
            } catch (Exception e) {
                showDatePicker(BulkOrderFinalize.this, dateView, null);
            }
        });

        submitBtn.setOnClickListener(view -> {

            // A client name of "-1" counts as no client chosen, the same as a null selection.
            if (selectedClient == null || selectedClient.name.equals("-1")) {
                ThemeColors.showToast(BulkOrderFinalize.this, Toast.LENGTH_SHORT, getString(R.string.error_select_client));
                return;
            }
            // Only emptiness is checked here; the date's format comes from whatever
            // DateFieldSetListener writes into the field.
            if (dateView.getText().toString().trim().isEmpty()) {
                ThemeColors.showToast(BulkOrderFinalize.this, Toast.LENGTH_SHORT, getString(R.string.error_enter_date));
                return;
            }

            String url = apiConfig.host + apiConfig.apiPath + "Bulk_order/confirm_bulk_order";
            HashMap<String, String> params = new HashMap<>();
            params.put("voucher_date", dateView.getText().toString());
            // client_id comes from the session settings and party_id from the chosen spinner
            // entry, so the request carries both.
            params.put("client_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"client_id"));
            params.put("remarks", remarksEdit.getText().toString().trim());
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"user_id"));
            params.put("party_id", selectedClient.name);
            String tag = "Bulk_order/confirm_bulk_order";

            ApiClient.request(BulkOrderFinalize.this, url, params, true, "BulkOrderItemActivity", tag, new BulkOrderFinalizeSubmitCallback(BulkOrderFinalize.this));
        });

        // fetch_clients is posted with an empty parameter map.
        String url = apiConfig.host + apiConfig.apiPath + "Bulk_order/fetch_clients";
        HashMap<String, String> params = new HashMap<>();
        String tag = "Bulk_order/fetch_clients";

        ApiClient.request(BulkOrderFinalize.this, url, params, true, "BulkOrderItemActivity", tag, new BulkOrderFinalizeLoadCallback(BulkOrderFinalize.this));

    }

    /**
     * Starts the dialog at the given calendar's year, month and day, or at today when the calendar
     * is null; the month is zero-based, as both Calendar and DatePickerDialog use it. setMinDate
     * with the current time disables earlier days, and DateFieldSetListener receives dateView for
     * the chosen date.
     */
    public static void showDatePicker(BulkOrderFinalize finalize, final TextView dateView, Calendar calendar) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(finalize
                , new DateFieldSetListener(dateView), year, month, day);

        Date today = Calendar.getInstance().getTime();

        dialog.getDatePicker()
                .setMinDate(today.getTime());
        dialog.show();
    }
}
