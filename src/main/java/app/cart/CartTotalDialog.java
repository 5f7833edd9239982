/*
 * Shows a cart-totals popup. The constructor inflates and themes an AlertDialog, then asks the
 * server for the cart total using the current user id and company code, with a CartTotalListener
 * that holds a reference back to this object. When a response arrives, the listener parses it into
 * a Catalog, appends it to totals and calls populateTotals. populateTotals fills two areas from
 * the first Catalog in the list: label/value summary rows with an optional salesperson row and,
 * when material entries exist, a table whose columns depend on on/off settings. The view fields
 * are the state shared by the constructor, the listener and the static renderer.
 */
package app.cart;

import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.UserSession.UserPrefs;
import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;
import server.config.ApiConfig;
import app.util.MapUtils;
import app.format.NumberFormatter;
import app.compat.ContextCompatHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Catalog;

import java.util.ArrayList;

public final class CartTotalDialog extends Dialog {
    /**
     * Kept so that the static populateTotals can reach resources and strings through the dialog
     * instance.
     */
    public final Context context;
    /**
     * The AlertDialog that is actually built and shown, and the one the close button dismisses; in
     * this code the Dialog superclass supplies the layout inflater and getContext().
     */
    public final AlertDialog dialog;
    /**
     * Holds the summary rows; populateTotals clears it before adding rows.
     */
    public final LinearLayout labelContainer;
    /**
     * Hidden by the listener on every success or error callback.
     */
    public final LinearLayout loadingView;
    public final LinearLayout materialsContainer;
    public final LinearLayout materialsSection;
    /**
     * Made visible by the listener when the request fails or its JSON cannot be parsed.
     */
    public final TextView errorView;
    public final TextView materialsTitle;
    /**
     * Each successful response appends one Catalog here; populateTotals renders only the first, so
     * later appends do not change what is drawn.
     */
    public final ArrayList<Catalog> totals = new ArrayList<>();
    /**
     * Set by populateTotals to totals.get(0) and read throughout rendering.
     */
    public Catalog currentTotal;

    /**
     * The listener and populateTotals use the view fields, so every one of them is assigned before
     * the request is sent.
     */
    public CartTotalDialog(Context context) {
        super(context);
        this.context = context;
        var config = new ApiConfig(context);
        var dialogBuilder = new AlertDialog.Builder(context);
        var layout = getLayoutInflater().inflate(R.layout.dialog_total, null);
        dialogBuilder.setView(layout);

        // Header
        var header = (TextView) layout.findViewById(R.id._header);
        header.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        header.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        header.setText(context.getString(R.string.total_dialog_title));

        // User info
        var prefs = UserSession.prefs;
        ((TextView) layout.findViewById(R.id._user)).setText(UserPrefs.Companion.resolveSetting(prefs, "full_name"));
        ((TextView) layout.findViewById(R.id._location)).setText(UserPrefs.Companion.resolveSetting(prefs, "city"));

        // Sections
        this.labelContainer = layout.findViewById(R.id._context_view);
        this.loadingView = layout.findViewById(R.id._viewContainer);
        this.materialsSection = layout.findViewById(R.id._other);

        var errorContainer = (LinearLayout) layout.findViewById(R.id._payment_mode);
        this.errorView = (TextView) SwitchCallback.setBackgroundAndFindView(
                "nav_bar_bg_color", errorContainer, layout, R.id._phone);

        var progressBar = (ProgressBar) layout.findViewById(R.id._progressBar);
        this.materialsTitle = (TextView) layout.findViewById(R.id._item);

        // Tints the spinner with the header foreground colour; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);

        this.materialsContainer = layout.findViewById(R.id._materialView);

        // Close button
        var closeBtn = (ImageView) layout.findViewById(R.id._close);
        closeBtn.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        // The lambda reads the dialog field when it is clicked, not now, so the field being
        // assigned further down is enough: it is set before show() makes the button clickable.
        closeBtn.setOnClickListener(v -> CartTotalDialog.this.dialog.dismiss());

        // Fetch totals
        String userId = UserPrefs.Companion.resolveSetting(UserSession.prefs, "user_id");
        // The request URL is built from the configured base URL and endpoint plus the
        // Cart/CartTotal path.
        String url = SwitchCallback.appendPair(new StringBuilder().append(config.baseUrl), config.endpoint, "Cart/CartTotal");
        // Request parameters are the user id read from preferences and the company code from
        // CompanyCodeProvider.
        var params = MapUtils.mapOf("user_id", userId);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Results come back through CartTotalListener, which fills totals and calls
        // populateTotals; the two string arguments are passed to ApiClient as given.
        ApiClient.request(getContext(), url, params, "TotalDialog", "CartTotal/wishlistTotal", new CartTotalListener(this));

        // Created after the request call; the close listener above depends on this field being set
        // before the dialog is shown.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Static renderer that the listener calls after each parsed response. It draws from
     * totals.get(0) and does nothing when the list is empty. All views are created in code with
     * width 0, so layout weights alone share out each row's width.
     */
    public static void populateTotals(CartTotalDialog self) {
        if (self.totals == null || self.totals.isEmpty()) {
            return;
        }

        self.currentTotal = self.totals.get(0);

        // Summary rows
        var container = self.labelContainer;
        // Clearing first keeps the summary from duplicating if this method runs again.
        container.removeAllViews();

        // tags and labels are parallel lists filled from the response's label and values arrays;
        // labels must have at least as many items as tags, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < self.currentTotal.tags.size(); i++) {
            var row = new LinearLayout(self.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum of 1.0 with 0.5 per child splits the row into two equal halves.
            row.setWeightSum(1.0f);
            row.setPadding(15, 15, 15, 15);

            var tagView = new TextView(self.getContext());
            tagView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            tagView.setPadding(5, 5, 5, 5);
            tagView.setGravity(Gravity.START);
            tagView.setText(self.currentTotal.tags.get(i));
            // Both views of row i get id i, so ids differ between rows but not within a row.
            tagView.setId(i);
            tagView.setTextColor(ContextCompatHelper.getColor(self.getContext(), R.color.fbutton_color_silver));
            tagView.setTextAppearance(R.style.text_tab_size);
            row.addView(tagView);

            var labelView = new TextView(self.getContext());
            labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            labelView.setPadding(5, 5, 5, 5);
            labelView.setGravity(Gravity.END);
            labelView.setTextColor(Color.BLACK);

            // Only a row whose tag is Price, in any letter case, has its value passed through
            // formatAmount; every other value is shown as received.
            if (self.currentTotal.tags.get(i).equalsIgnoreCase("Price")) {
                labelView.setText(NumberFormatter.formatAmount(self.currentTotal.labels.get(i)));
            } else {
                labelView.setText(self.currentTotal.labels.get(i));
            }

            labelView.setId(i);
            row.addView(labelView);
            container.addView(row);

            // A 2-pixel gray divider follows every summary row, including the last.
            var divider = new View(self.getContext());
            divider.setBackgroundColor(self.context.getResources().getColor(R.color.gray));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            container.addView(divider);
        }

        // Salesperson row
        String userType = AppConfig.getInstance().loginData.get("userType");
        if (userType == null) {
            userType = "";
        }

        // An empty or missing userType becomes 16, for example null to "" to "16", which does not
        // match salesperson, so no row is added.
        userType = userType.isEmpty() ? "16" : userType;
        if (userType.toLowerCase().equals("salesperson")) {
            var row = new LinearLayout(self.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(1.0f);
            row.setPadding(15, 15, 15, 15);

            var tagView = new TextView(self.getContext());
            tagView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            tagView.setPadding(5, 5, 5, 5);
            tagView.setGravity(Gravity.START);
            tagView.setText(self.context.getString(R.string.spersonl));
            // Ids continue after the summary rows: with 4 tags the summary uses 0 to 3 and this
            // row uses 4.
            tagView.setId(self.currentTotal.tags.size());
            tagView.setTextColor(ContextCompatHelper.getColor(self.getContext(), R.color.fbutton_color_silver));
            row.addView(tagView);

            var labelView = new TextView(self.getContext());
            labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            labelView.setPadding(5, 5, 5, 5);
            labelView.setGravity(Gravity.END);
            // The value comes from AppConfig's salespersonName, not from the response.
            labelView.setText(AppConfig.getInstance().salespersonName);
            labelView.setId(self.currentTotal.tags.size());
            row.addView(labelView);
            container.addView(row);
        }

        // Materials
        if (self.currentTotal.entries != null && self.currentTotal.entries.size() > 0) {
            self.materialsSection.setVisibility(View.VISIBLE);
            int highlightColor = ThemeColors.getColor("highlight_color");
            self.materialsTitle.setTextColor(highlightColor);

            var table = new TableLayout(self.getContext());
            var headerRow = new TableRow(self.getContext());
            int pad = 15;
            headerRow.setPadding(pad, pad, pad, pad);

            float weight = 0;
            // Each setting is compared with 1 after trimming, so a null value for any of these
            // keys would throw on trim(). The sum mirrors the columns: 4.4 covers TYPE (3) plus
            // CTS (1.4) and 3 covers TYPE alone; pieces, weight, other_charges and total then add
            // 1.2, 1.4, 1.2 and 2.1. Example: with only cts and total on, 4.4 + 2.1 = 6.5, which
            // equals TYPE 3 + CTS 1.4 + TOTAL 2.1.
            if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                weight += 4.4f;
            } else {
                weight += 3f;
            }
            if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                weight += 1.2f;
            }
            if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                weight += 1.4f;
            }
            if (AppConfig.getInstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                weight += 1.2f;
            }
            if (AppConfig.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                weight += 2.1f;
            }
            headerRow.setWeightSum(weight);

            // TYPE is always present with weight 3; setTypeface(null, 0) selects the normal style.
            var typeHeading = new TextView(self.getContext());
            typeHeading.setText("TYPE");
            typeHeading.setGravity(Gravity.START);
            typeHeading.setTypeface(null, 0);
            typeHeading.setPadding(5, 5, 5, 5);
            typeHeading.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 3));
            typeHeading.setTextColor(Color.BLACK);
            typeHeading.setTextAppearance(R.style.text_medium);
            headerRow.addView(typeHeading);

            // Optional headings are added in the order CTS, WT, PCS, TOTAL, and each data row
            // below adds its cells in the same order so the columns line up.
            if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                var ctsHeading = new TextView(self.getContext());
                ctsHeading.setText("CTS");
                ctsHeading.setGravity(Gravity.END);
                ctsHeading.setTypeface(null, 0);
                ctsHeading.setPadding(5, 5, 5, 5);
                ctsHeading.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.4f));
                ctsHeading.setTextColor(Color.BLACK);
                ctsHeading.setTextAppearance(R.style.text_medium);
                headerRow.addView(ctsHeading);
            }

            if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                var wtHeading = new TextView(self.getContext());
                wtHeading.setText("WT");
                wtHeading.setGravity(Gravity.END);
                wtHeading.setTypeface(null, 0);
                wtHeading.setPadding(5, 5, 5, 5);
                wtHeading.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.4f));
                wtHeading.setTextColor(Color.BLACK);
                wtHeading.setTextAppearance(R.style.text_medium);
                headerRow.addView(wtHeading);
            }

            if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                var pcsHeading = new TextView(self.getContext());
                pcsHeading.setText("PCS");
                pcsHeading.setGravity(Gravity.END);
                pcsHeading.setTypeface(null, 0);
                pcsHeading.setPadding(5, 5, 5, 5);
                pcsHeading.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f));
                pcsHeading.setTextColor(Color.BLACK);
                pcsHeading.setTextAppearance(R.style.text_medium);
                headerRow.addView(pcsHeading);
            }

            if (AppConfig.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                var totalHeading = new TextView(self.getContext());
                totalHeading.setText("TOTAL");
                totalHeading.setGravity(Gravity.END);
                totalHeading.setTypeface(null, 0);
                totalHeading.setPadding(5, 5, 5, 5);
                totalHeading.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.1f));
                totalHeading.setTextColor(Color.BLACK);
                totalHeading.setTextAppearance(R.style.text_medium);
                headerRow.addView(totalHeading);
            }

            table.removeAllViews();
            table.addView(headerRow);

            // Each data row recomputes the header's weight sum from the same settings, so its
            // cells keep the header's proportions.
            for (int i = 0; i < self.currentTotal.entries.size(); i++) {
                var row = new TableRow(self.getContext());
                row.setPadding(pad, pad, pad, pad);

                float rowWeight = 0f;
                if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    rowWeight += 4.4f;
                } else {
                    rowWeight += 3.0f;
                }
                if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    rowWeight += 1.2f;
                }
                if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                    rowWeight += 1.4f;
                }
                if (AppConfig.getInstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                    rowWeight += 1.2f;
                }
                if (AppConfig.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                    rowWeight += 2.1f;
                }

                row.setWeightSum(rowWeight);

                // Entry fields hold different data than their names suggest: the listener stores
                // the material name in price, carats in code, weight in name, pieces in
                // description and the total in imageUrl.
                var priceView = new TextView(self.getContext());
                priceView.setText(self.currentTotal.entries.get(i).price);
                priceView.setGravity(Gravity.START);
                priceView.setPadding(5, 5, 5, 5);
                priceView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 3));
                priceView.setTextColor(Color.BLACK);
                row.addView(priceView);

                if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    var ctsView = new TextView(self.getContext());
                    // A Stone entry, in any letter case, shows - instead of carats; other entries
                    // format code using the diamond_cts_decimal_count setting.
                    if (self.currentTotal.entries.get(i).price.equalsIgnoreCase("Stone")) {
                        ctsView.setText("-");
                    } else {
                        ctsView.setText(NumberFormatter.format(self.currentTotal.entries.get(i).code,
                                AppConfig.getInstance().settings.get("diamond_cts_decimal_count")));
                    }
                    ctsView.setGravity(Gravity.END);
                    ctsView.setPadding(5, 5, 5, 5);
                    ctsView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.4f));
                    ctsView.setTextColor(Color.BLACK);
                    row.addView(ctsView);
                }

                if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                    var wtView = new TextView(self.getContext());
                    wtView.setText(self.currentTotal.entries.get(i).name);
                    wtView.setGravity(Gravity.END);
                    wtView.setPadding(5, 5, 5, 5);
                    wtView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.4f));
                    wtView.setTextColor(Color.BLACK);
                    row.addView(wtView);
                }

                if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    var pcsView = new TextView(self.getContext());
                    pcsView.setText(self.currentTotal.entries.get(i).description);
                    pcsView.setGravity(Gravity.END);
                    pcsView.setPadding(5, 5, 5, 5);
                    pcsView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f));
                    pcsView.setTextColor(Color.BLACK);
                    row.addView(pcsView);
                }

                if (AppConfig.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                    var totalView = new TextView(self.getContext());
                    // The total string is parsed and rounded to a whole number before formatting,
                    // for example 1234.56 becomes 1235; a non-numeric total throws
                    // NumberFormatException, which the listener's JSONException handler does not
                    // catch.
                    totalView.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(self.currentTotal.entries.get(i).imageUrl))));
                    totalView.setGravity(Gravity.END);
                    totalView.setPadding(5, 5, 5, 5);
                    totalView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.1f));
                    totalView.setTextColor(Color.BLACK);
                    row.addView(totalView);
                }

                // A divider comes before each data row, so the table reads header, divider, row,
                // divider, row.
                var divider = new View(self.getContext());
                divider.setBackgroundColor(self.context.getResources().getColor(R.color.gray));
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                table.addView(divider);
                table.addView(row);
            }

            self.materialsContainer.addView(table);
        }
    }
}
