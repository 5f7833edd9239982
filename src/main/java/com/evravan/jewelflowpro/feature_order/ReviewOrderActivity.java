/*
 * The review request sends a copy of formValues plus the user id and company code, and
 * ReviewOrderResponseListener receives the activity to fill the list. Confirm either places the
 * order directly or first builds a multipart upload of up to two card images read from content
 * URIs. That upload is handed to VisitingCardUploadTask2 on a new thread. formValues and cardUris
 * are shared between these steps. An upload replaces the card entries in formValues with generated
 * file names, while cardUris keeps the URIs so that another confirm can read the images again.
 */
package com.evravan.jewelflowpro.feature_order;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ItemDetails;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseActivity;
import app.handlers.ReviewOrderResponseListener;
import app.lifecycle.CompanyCodeProvider;
import app.media.SelectedImage;
import app.network.ApiClient;
import app.pos.JewelPosMode;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.UserSession;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import prefs.AppPreferences;
import server.config.ApiConfig;

/**
 * Shown before an order is placed when the "show_review_order_screen" setting is "Yes":
 * FinalizeOrderActivity hands over the collected form values ("map") and the picked visiting
 * cards ("visitingCard"). The screen lists the cart's totals per master (design / inventory) and,
 * on confirm, uploads the card images (JewelPos mode) and then places the order.
 */
public class ReviewOrderActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public final ArrayList<ItemDetails> pendingItems = new ArrayList<>();
    /**
     * Starts empty and is replaced by the intent's "map" only when that extra is a HashMap;
     * confirmOrder later overwrites its card1 and card2 entries.
     */
    public HashMap<String, String> formValues = new HashMap<>();
    public ArrayList<SelectedImage> visitingCards = new ArrayList<>();
    public ApiConfig apiConfig;
    /**
     * Maps card1 or card2 to the content URI of an image already put into an upload; confirmOrder
     * prefers it over formValues, whose entry by then holds the generated file name rather than
     * the URI.
     */
    private final HashMap<String, String> cardUris = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        new ToolbarHelper().setup(this, null, getString(R.string.ord_title_review_order));
        if (getIntent() != null) {
            // The instanceof test checks only for a HashMap, not its key and value types, which is
            // why the cast is unchecked.
            Object map = getIntent().getSerializableExtra("map");
            if (map instanceof HashMap) {
                formValues = (HashMap<String, String>) map;
            }
            // A missing extra leaves the empty list in place instead of null.
            ArrayList<SelectedImage> cards = getIntent().getParcelableArrayListExtra("visitingCard");
            if (cards != null) {
                visitingCards = cards;
            }
        }
        recyclerView = findViewById(R.id.review_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Button placeOrder = findViewById(R.id.review_place_order);
        placeOrder.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        placeOrder.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        placeOrder.setOnClickListener(v -> confirmOrder());

        // ApiConfig has to be built before loadReview, which reads its baseUrl and apiPath.
        apiConfig = new ApiConfig(this);
        loadReview();
    }

    /** Asks the server for the totals of the current cart; ReviewOrderResponseListener lists them. */
    public final void loadReview() {
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Finalize/review_order";
        // A copy, so the user_id and company_code added here never enter formValues.
        HashMap<String, String> params = new HashMap<>(formValues);
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(this, url, params, true, "ReviewOrder", "Finalize/review_order", new ReviewOrderResponseListener(this));
    }

    /**
     * Uploads the visiting card images first when there are any and JewelPos mode is on
     * (VisitingCardUploadTask2 then calls submitOrder), otherwise places the order at once.
     */
    public final void confirmOrder() {
        // On the first confirm card1 comes from formValues as a URI; after that upload formValues
        // holds, e.g., "android_42-5000_1.jpeg" and cardUris holds the URI, so a second confirm
        // reads the URI again, not the name.
        String front = cardUris.containsKey("card1") ? cardUris.get("card1") : formValues.get("card1");
        String back = cardUris.containsKey("card2") ? cardUris.get("card2") : formValues.get("card2");
        boolean hasCards = (front != null && !front.isEmpty()) || (back != null && !back.isEmpty());
        // With no card, or with JewelPos mode off, the order is sent with an empty name string, so
        // submitOrder adds no visiting_card field.
        if (!hasCards || !new JewelPosMode(this).isEnabled()) {
            submitOrder("");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        try {
            if (front != null && !front.isEmpty()) {
                // The name joins the user id and the current milliseconds, e.g. user 42 at 5000 ms
                // gives "android_42-5000_1.jpeg"; the back card reads the clock again, so its
                // number may differ.
                String name = "android_" + userId + "-" + System.currentTimeMillis() + "_1.jpeg";
                builder.addFormDataPart("card1", name, RequestBody.create(readUri(front), MediaType.parse("multipart/form-data")));
                // Recorded only after readUri succeeded; if the back card then fails, cardUris
                // still holds the front URI while formValues holds its name, so a retry reads the
                // image again.
                cardUris.put("card1", front);
                formValues.put("card1", name);
            }
            if (back != null && !back.isEmpty()) {
                String name = "android_" + userId + "-" + System.currentTimeMillis() + "_2.jpeg";
                builder.addFormDataPart("card2", name, RequestBody.create(readUri(back), MediaType.parse("multipart/form-data")));
                cardUris.put("card2", back);
                formValues.put("card2", name);
            }
        } catch (Exception e) {
            // Any read failure shows a toast and sends nothing; the loader has not been shown at
            // this point.
            e.printStackTrace();
            ThemeColors.showToast(this, Toast.LENGTH_SHORT, getString(R.string.unexpected_err));
            return;
        }
        // Here company_code travels in the query string rather than as a form part.
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Finalize/upload_visiting_card?company_code=" + CompanyCodeProvider.getCompanyCode();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        LoadingDialogManager.getInstance().showLoader(this);
        // The upload runs off the UI thread, with a fresh OkHttpClient on each confirm.
        new Thread(new VisitingCardUploadTask2(this, new OkHttpClient(), request)).start();
    }

    /**
     * Reads the whole image into memory through the content resolver; a null stream becomes an
     * IOException, which confirmOrder catches.
     */
    private byte[] readUri(String uriString) throws java.io.IOException {
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(uriString))) {
            if (in == null) {
                throw new java.io.IOException("Cannot open " + uriString);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; with an 8192-byte
            // buffer it does not return 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Places the order with the form values and the user's id and company code (the review
     * screen opened from the cart has no form values); cardNames, when not empty, carries the names of
     * card images uploaded elsewhere ("@@"-separated). On ack "1" the stored session and card
     * values are reset and the app returns to the home screen.
     */
    public final void submitOrder(String cardNames) {
        // A copy again, so the added ids and the card names stay out of formValues.
        HashMap<String, String> params = new HashMap<>(formValues);
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // A null or empty cardNames leaves the visiting_card field out entirely.
        if (cardNames != null && !cardNames.isEmpty()) {
            params.put("visiting_card", cardNames);
        }
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Finalize";
        ApiClient.request(this, url, params, true, "Finalize", "Finalize", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject orderObj = new JSONObject(response);
                    // optString gives "" for a missing ack, so such a reply falls through to the
                    // error or the generic branch.
                    if (orderObj.optString("ack").equals("1")) {
                        // The "valvaro" preferences get session id "0" and an empty session name.
                        AppPreferences preferences = new AppPreferences(ReviewOrderActivity.this, "valvaro");
                        preferences.setSessionId("0");
                        preferences.setSessionName("");
                        // The toast shows "title", or "msg" when title is absent, or nothing when
                        // both are missing.
                        ThemeColors.showToast(ReviewOrderActivity.this, Toast.LENGTH_LONG, orderObj.optString("title", orderObj.optString("msg", "")));
                        Intent intent = new Intent(ReviewOrderActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
                        // removes the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else if (orderObj.has("error")) {
                        ThemeColors.showToast(ReviewOrderActivity.this, Toast.LENGTH_LONG, orderObj.getString("error"));
                    } else {
                        ThemeColors.showToast(ReviewOrderActivity.this, Toast.LENGTH_LONG, getString(R.string.unexpected_err));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ThemeColors.showToast(ReviewOrderActivity.this, Toast.LENGTH_LONG, getString(R.string.unexpected_err));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Any request failure gets the same generic message; the form stays as it was, so
                // the user can confirm again.
                ThemeColors.showToast(ReviewOrderActivity.this, Toast.LENGTH_LONG, getString(R.string.unexpected_err));
            }
        });
    }
}
