/*
 * Shows the user's necklace order history. onCreate themes the toolbar and picks a two-column grid
 * on tablets or a vertical list on phones. It then requests list_orders with the stored user_id
 * and company code, and hands the response to HistoryLoadCallback.
 */
package com.evravan.jewelflowpro.feature_necklacebuilder;

import app.base.BaseActivity;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import app.diamond.GridSpacingDecoration;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProductSpec;

import java.util.ArrayList;
import java.util.HashMap;

import necklace.HistoryBackClickListener;
import necklace.HistoryLoadCallback;

public class NecklaceBuilderHistory extends BaseActivity {
    public RecyclerView orderList;
    /**
     * Order entries for the list; empty when the activity is created.
     */
    public final ArrayList<ProductSpec> orders = new ArrayList<>();
    public LinearLayout emptyContainer;
    public ApiConfig apiClient;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necklace_builder_order);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_text);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        toolbarText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        // The arrow icon is tinted with the nav bar foreground color through SRC_ATOP, so only its
        // visible pixels change color.
        Drawable navIcon = ContextCompatHelper.getDrawable(NecklaceBuilderHistory.this, R.drawable.arrow_left);
        navIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP); // Adaptive Navigation icon color
        toolbar.setNavigationIcon(navIcon);
        // Back navigation is handed to HistoryBackClickListener, which receives this activity.
        toolbar.setNavigationOnClickListener(new HistoryBackClickListener(NecklaceBuilderHistory.this));
        toolbarText.setText(R.string.order_history);
        apiClient = new ApiConfig(this);
        emptyContainer = findViewById(R.id.emptyContainer);
        orderList = findViewById(R.id.listOrder);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again on each change.
        orderList.setHasFixedSize(true);
        if (UiHelper.getInstance().isTablet(NecklaceBuilderHistory.this)) {
            // Tablets show two orders per row; phones show one per row in a vertical list.
            orderList.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            orderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        orderList.addItemDecoration(new GridSpacingDecoration(12, -1));
        // Built from the ApiConfig created above, which has to exist before this line runs.
        String url = apiClient.baseUrl + apiClient.apiPath + "samplestore/Necklace_Builder/list_orders";
        HashMap<String, String> params = new HashMap();
        // The user id is read from the stored user preferences, so the server returns only that
        // user's orders for the company code.
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(
                NecklaceBuilderHistory.this,
                url,
                params,
                true,
                "Necklace_Builder_order",
                "list_orders",
                new HistoryLoadCallback(NecklaceBuilderHistory.this)
        );
    }
}
