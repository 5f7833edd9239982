/*
 * Turns the static pages response into rows of MainActivity's side menu. onSuccess parses each
 * array element through MainActivity.parseStaticPage into one list. addRows then builds a TextView
 * per page, recursing into submenus and keeping the page as the row's tag. openPage chooses the
 * URL and starts WebViewActivity. A parse failure or an empty result adds no rows, and a failed
 * request only shows a toast.
 */
package homemenu;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import server.config.ApiConfig;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StaticPage;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the FetchStaticpages response (a JSON array of pages with nested submenus) and adds one
 * side-menu row per page under the static pages group; a tap opens the page in WebViewActivity.
 */
public final class StaticPagesResponseListener implements ApiClient.ApiCallback {
    /**
     * Supplies the container staticPagesLayout, the text colour and the context used for rows and
     * intents.
     */
    public final MainActivity activity;

    public StaticPagesResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        ArrayList<StaticPage> pages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // parseStaticPage appends to pages. The catch sits outside the loop, so one
                // malformed element drops the whole response, including pages already parsed.
                MainActivity.parseStaticPage(array.getJSONObject(i), pages);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The group is made visible only when there are rows to add and the container exists.
        if (pages.isEmpty() || activity.staticPagesLayout == null) {
            return;
        }
        activity.staticPagesLayout.setVisibility(View.VISIBLE);
        addRows(pages, 0);
    }

    /** Adds a row for each page and, indented one level further, for each page of its submenu. */
    public final void addRows(ArrayList<StaticPage> pages, int depth) {
        // Density turns dp into pixels: at density 2.0 the 48dp row is 96 px tall.
        float density = activity.getResources().getDisplayMetrics().density;
        for (StaticPage page : pages) {
            TextView row = new TextView(activity);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // The left padding grows by 16dp per level: depth 0 gives 16dp and depth 1 gives 32dp.
            // The right padding stays at 16dp.
            row.setPadding((int) ((16 + 16 * depth) * density), 0, (int) (16 * density), 0);
            row.setText(page.item);
            row.setTextColor(activity.menuTextColor);
            // The page travels with the view, so the click listener reads it back from the tag.
            row.setTag(page);
            row.setOnClickListener(v -> openPage((StaticPage) v.getTag()));
            activity.staticPagesLayout.addView(row);
            if (page.submenu != null && !page.submenu.isEmpty()) {
                // Each submenu is added straight after its parent row in the same layout, depth
                // first, so the flat column of rows reads as a tree.
                addRows(page.submenu, depth + 1);
            }
        }
    }

    /** An external link opens its own url; any other page opens the StaticPage endpoint for it. */
    public final void openPage(StaticPage page) {
        String url;
        // The type is compared ignoring case, so "URL" also matches. A url-type page with an empty
        // url falls back to the StaticPage endpoint.
        if (page.typeOfLink.equalsIgnoreCase("url") && !page.url.isEmpty()) {
            url = page.url;
        } else {
            ApiConfig config = new ApiConfig(activity);
            // For page id 7 the query ends in "StaticPage?company_code=" plus the company code,
            // then "&page=7&device=android".
            url = config.baseUrl + config.apiPath + "StaticPage?company_code=" + CompanyCodeProvider.getCompanyCode()
                    + "&page=" + page.staticPagesId + "&device=android";
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", page.item);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public final void onError(VolleyError error) {
        // The error itself is discarded and no rows are added.
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Could not load pages");
    }
}
