/*
 * Keyword search screen. onCreate themes the toolbar and search box, wires the close, clear and
 * text-change listeners, then requests the keyword list from the "Search_keywords" endpoint, with
 * the reply handled by KeywordResponseListener. KeywordSearchTextWatcher filters keywords into
 * filteredKeywords as the user types. Both lists are created in the constructor and are final, so
 * every listener and the response handler share the same instances from the start.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

import app.ui.AppConfig;
import app.ui.UserSession;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;

import server.config.ApiConfig;

import app.compat.ContextCompatHelper;

import keywordsearch.ClearTextClickListener;
import keywordsearch.CloseClickListener;
import keywordsearch.KeywordResponseListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchInKeywords extends BaseActivity
{

    public static final int DEFAULT_VALUE = 0;

    public SearchInKeywords()
    {
        // The lists exist before onCreate runs, so no listener ever sees a null list.
        keywords = new ArrayList<>();
        filteredKeywords = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(2131558509);
        Toolbar toolbar = (Toolbar)findViewById(2131363996);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        // The navigation icon is tinted with the toolbar foreground colour using SRC_ATOP, which
        // recolours only the icon's drawn pixels.
        Drawable drawable = ContextCompatHelper.getDrawable(this, 0x7f0802a0);
        drawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));
        apiHelper = new ApiConfig(this);
        searchEditText = (EditText)findViewById(2131362373);
        clearButton = (ImageView)findViewById(2131362798);
        resultsList = (RecyclerView)findViewById(2131363723);
        emptyMessageView = (TextView)findViewById(2131364304);
        searchEditText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        searchEditText.setHintTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        // Focus goes to the search box as soon as the screen opens.
        searchEditText.requestFocus();
        clearButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        // The watcher is attached only after clearButton, resultsList and emptyMessageView are
        // looked up, because it writes to all three.
        searchEditText.addTextChangedListener(new KeywordSearchTextWatcher(this));
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The request URL is baseUrl + basePath + "Search_keywords".
        String s = (new StringBuilder()).append(apiHelper.baseUrl).append(apiHelper.basePath).append("Search_keywords").toString();
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("company_code", CompanyCodeProvider.getCompanyCode());
        hashmap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        // The module type decides the parameter name: "design_master" in any letter case sends
        // design_status, anything else sends inventory_status, both carrying the same setting
        // value.
        if(AppConfig.getInstance().moduleType.equalsIgnoreCase("design_master"))
            hashmap.put("design_status", AppConfig.getInstance().settings.get("selected_design_status_master"));
        else
            hashmap.put("inventory_status", AppConfig.getInstance().settings.get("selected_design_status_master"));
        ApiClient.request(this, s, hashmap, true, "SearchInKeywordActivity", "Search_keywords", new KeywordResponseListener(this));
    }

    public ApiConfig apiHelper;
    public TextView emptyMessageView;
    /**
     * This holds the current matches and is shared by reference with the results adapter.
     */
    public final ArrayList<String> filteredKeywords;
    /**
     * This holds the full keyword set that each search is matched against.
     */
    public final ArrayList<String> keywords;
    public RecyclerView resultsList;
    public EditText searchEditText;
    public ImageView clearButton;
}
