/*
 * Shows a list of categories fetched from the category_for_past_order action for the stored user.
 * onCreate builds a themed toolbar with a back button, then requests that action with the saved
 * user_id and hands the reply to RunningStyleCatCallback. populateCategories rebuilds the
 * categories list from the returned DesignCategory set, binds it to categoryList through
 * SubCatAdapter and installs the item click listener.
 */
package com.evravan.jewelflowpro.feature_home;

import app.base.BaseActivity;
import app.home.click.RunningStyleCatCallback;
import app.home.click.RunningStyleCatItemClickListener;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;

import server.config.ApiConfig;

import app.category.adapters.SubCatAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RunningStyleCatActivity extends BaseActivity {
    /**
     * Rows shown by categoryList; populateCategories clears and refills it on each call.
     */
    public ArrayList<KeyValuePair> categories;
    public ListView categoryList;
    public String title = "";
    public String searchQuery = "", selectedId = "", selectedName = "", selectedCode = "";
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public RelativeLayout toolbar;
    public ImageView backButton;

    public ApiConfig apiConfig;
    public final ArrayList<DesignCategory> categoryModels = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_style_cat);
        backButton = (ImageView) findViewById(R.id.nav_back_btn);

        Drawable backDrawable = androidx.core.content.ContextCompat.getDrawable(RunningStyleCatActivity.this, R.drawable.ic_baseline_arrow_back_ios_24);
        int backColor = getResources().getColor(R.color.white);
        // setColorFilter replaces the previous filter, so the themed nav bar foreground colour is
        // the one that ends up applied.
        backDrawable.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
        backDrawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(backDrawable);

        toolbar = (RelativeLayout) findViewById(R.id.top_nav_bar);
        title = getString(R.string.last_30_days_running_styles);
        TextView nav_txt_title = (TextView) findViewById(R.id.nav_txt_title);
        nav_txt_title.setText(title);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        nav_txt_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created here so that populateCategories can clear it; that method must not run before
        // onCreate reaches this line.
        categories = new ArrayList();
        categoryList = (ListView) findViewById(R.id.category_list);
        categoryList.setDividerHeight(1);
        apiConfig = new ApiConfig(this);
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "FetchCat/category_for_past_order");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        // The callback is given this activity, which populateCategories needs for categories and
        // categoryList.
        ApiClient.request(this, url, params, true, "RunningStyleCatList", "fetch_running_style_cat", new RunningStyleCatCallback(this));


    }
    /**
     * catSet must hold DesignCategory objects; any other element fails the cast.
     */
    public static void populateCategories(RunningStyleCatActivity activity, ArrayList catSet, Context Context) {
        activity.categories.clear();
        for (int i = 0; i < catSet.size(); i++) {
            DesignCategory categoryModel = (DesignCategory) catSet.get(i);
            // The setting is lower-cased before the compare, so No or NO also hide the short code,
            // and any other value appends the upper-cased description. For name Rings, description
            // rg and note 12, the row reads Rings (RG) with value 12.
            if (AppConfig.getInstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
                // The value is note turned into text by concatenation, so a null note becomes the
                // text null.
                activity.categories.add(new KeyValuePair(categoryModel.name, "" + categoryModel.note));
            } else {
                activity.categories.add(new KeyValuePair(categoryModel.name + " (" + categoryModel.description.toUpperCase() + ")", "" + categoryModel.note));
            }
        }


        // A new adapter and click listener replace the old ones on every call.
        SubCatAdapter adapter = new SubCatAdapter(Context, activity.categories);
        activity.categoryList.setAdapter(adapter);
        activity.categoryList.setOnItemClickListener(new RunningStyleCatItemClickListener(activity));
    }
}
