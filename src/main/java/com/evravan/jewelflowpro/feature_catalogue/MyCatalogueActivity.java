package com.evravan.jewelflowpro.feature_catalogue;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NoteText;
import com.evravan.jewelflowpro.common.models.TitleDescription;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseActivity;
import app.catalogue.AckErrorCallback;
import app.catalogue.CatalogueActivityRef;
import app.catalogue.CatalogueCountCallback;
import app.catalogue.CatalogueFields;
import app.catalogue.CatalogueListCallback;
import app.catalogue.FileListCallback;
import app.catalogue.ImageDownloadTask;
import app.catalogue.SearchFilterListener;
import app.catalogue.adapter.CatalogueAdapter;
import app.catalogue.adapter.StringListAdapter;
import app.diamond.CatalogueScrollListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import server.config.ApiConfig;
import io.reactivex.rxjava3.core.Observable;

/**
 * The user's catalogues ("mode" extra absent) or saved PDF catalogues ("mode" = "pdf"), loaded a
 * page at a time as the grid scrolls. Each catalogue can be opened, duplicated, deleted, shared
 * by link, push, SMS or e-mail, exported as PDF, or shared as images page by page.
 */
public class MyCatalogueActivity extends BaseActivity {

    /** Request code kept for the catalogue calls; the value itself is not read by the server. */
    public static int placeholderCode = 0;
    public static final int PLACEHOLDER_CODE = 0;

    public ApiConfig apiConfig;
    public String mode = "";
    public String searchQuery = "";

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public ImageView searchIcon;
    public CatalogueAdapter adapter;
    public GridLayoutManager layoutManager;

    public final ArrayList<CatalogueFields> catalogues = new ArrayList<>();
    public final ArrayList<NoteText> pdfItems = new ArrayList<>();

    /** True while a page request runs. */
    public boolean isRefreshing;
    /** True while the list view itself is being rebuilt. */
    public boolean isViewLoading;
    /** True once the last page has been loaded (or nothing was found): no more pages are asked. */
    public boolean isInitialLoad;

    /** The options bottom sheet of a catalogue, while it is open. */
    public BottomSheetDialog optionsSheet;
    public BottomSheetBehavior bottomSheetBehavior;

    /** The page-selection dialog for sharing images, while it is open. */
    public AlertDialog sharingDialog;
    public StringListAdapter shareImageAdapter;
    public CatalogueFields catalogueToShare;
    public boolean isSharing;
    public int shareIndex;
    public int shareCount;
    /** Products per shared page. */
    public int pageSize = 10;

    /** Calls loadCatalogues when the grid nears its end; CatalogueScrollListener reads outer. */
    public final class PagingScrollListener extends CatalogueScrollListener {
        public final MyCatalogueActivity outer;

        public PagingScrollListener(GridLayoutManager layoutManager) {
            this.outer = MyCatalogueActivity.this;
            this.layoutManager = layoutManager;
            this.visibleThreshold = 4;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_catalogue);
        apiConfig = new ApiConfig(this);
        if (getIntent().getStringExtra("mode") != null) {
            mode = getIntent().getStringExtra("mode");
        }
        String size = AppConfig.getInstance().settings.get("mycatalogue_share_page_size");
        if (size != null && size.matches("\\d+") && Integer.parseInt(size) > 0) {
            pageSize = Integer.parseInt(size);
        }

        RelativeLayout toolbar = findViewById(R.id.toolbar_layout);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        String label = AppConfig.getInstance().settings.get("my_catalogue_label");
        if (mode.equalsIgnoreCase("pdf")) {
            title.setText(getString(R.string.pdf_catalogue));
        } else {
            title.setText(label == null || label.isEmpty() ? getString(R.string.my_catalogue) : label);
        }
        ImageView back = findViewById(R.id.toolbar_back_button);
        back.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        back.setOnClickListener(v -> finish());
        searchIcon = findViewById(R.id.toolbar_search_button);
        searchIcon.setOnClickListener(v -> {
            AlertBuilder builder = AlertBuilder.create(this);
            builder.setMessage(getString(R.string.search), false);
            builder.setInput(getString(R.string.search), searchQuery);
            builder.setPositiveButton(getString(R.string.search));
            builder.setNegativeButton(getString(R.string.clear), true);
            builder.inputListener = new SearchFilterListener(this);
            builder.show();
        });
        // PDF catalogues have no search and cannot be created here.
        searchIcon.setVisibility(mode.equalsIgnoreCase("pdf") ? View.GONE : View.VISIBLE);
        ImageView addIcon = findViewById(R.id.toolbar_add_button);
        addIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        addIcon.setVisibility(mode.equalsIgnoreCase("pdf") ? View.GONE : View.VISIBLE);
        addIcon.setOnClickListener(v -> startActivity(new Intent(this, AddCatalogueActivity.class)));
        updateSearchIcon();

        findViewById(R.id.layout).setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        recyclerView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));

        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CatalogueAdapter();
        adapter.activity = this;
        adapter.catalogueType = mode.equalsIgnoreCase("pdf") ? "pdf" : "catalogue";
        adapter.catalogues = catalogues;
        adapter.pdfFiles = pdfItems;
        adapter.compactMode = true;
        adapter.listener = new CatalogueActivityRef(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener(layoutManager));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Product counts change while the user edits a catalogue elsewhere, so each return reloads.
        reloadCatalogues();
    }

    /** Tints the search icon while a search query is applied. */
    public void updateSearchIcon() {
        searchIcon.setColorFilter(ThemeColors.getColor(searchQuery.isEmpty()
                ? "nav_bar_foreground_color" : "highlight_color"), PorterDuff.Mode.SRC_IN);
    }

    /** Clears the loaded pages and loads the first page again. */
    public void reloadCatalogues() {
        catalogues.clear();
        pdfItems.clear();
        isInitialLoad = false;
        adapter.notifyDataSetChanged();
        loadCatalogues(UserSession.prefs.getUserId());
    }

    /** Requests the next page, starting after the rows already loaded. */
    public void loadCatalogues(String userId) {
        if (isRefreshing) {
            return;
        }
        boolean pdf = mode.equalsIgnoreCase("pdf");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", userId);
        params.put("start", String.valueOf(pdf ? pdfItems.size() : catalogues.size()));
        params.put("limit", AppConfig.getInstance().settings.get("mycatalogue_listing_row_size"));
        if (pdf) {
            String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                    apiConfig.apiPath, "My_Catalogue/pdf_catalogue_list");
            ApiClient.request(this, url, params, catalogues.isEmpty() && pdfItems.isEmpty(),
                    "MyCatalogueActivity", "pdf_catalogue_list", new FileListCallback(this));
        } else {
            params.put("search", searchQuery);
            String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                    apiConfig.apiPath, "My_Catalogue/catalogue_list");
            ApiClient.request(this, url, params, catalogues.isEmpty(),
                    "MyCatalogueActivity", "catalogue_list", new CatalogueListCallback(this));
        }
    }

    /** Shows the list once rows are loaded. */
    public static void showList(MyCatalogueActivity activity) {
        activity.isViewLoading = true;
        activity.emptyLayout.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
        activity.isViewLoading = false;
    }

    /** Shows the empty view when no catalogue has been loaded, otherwise the list. */
    public static void updateEmptyState(MyCatalogueActivity activity) {
        if (activity.catalogues.isEmpty()) {
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText(activity.getString(R.string.err_no_catalogues_list_nofound));
        } else {
            showList(activity);
        }
    }

    /** Asks the server for the catalogue's product count, then sends it by "sms" or "email". */
    public static void fetchProductCount(MyCatalogueActivity activity, String channel, CatalogueFields catalogue) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                activity.apiConfig.apiPath, "My_Catalogue/product_count");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogue.catalogueId);
        ApiClient.request(activity, url, params, true, "MyCatalogueActivity", "product_count",
                new CatalogueCountCallback(activity, channel, catalogue));
    }

    /**
     * Opens the SMS or e-mail app with the catalogue's name and product count, and tells the
     * server which channel it was sent by.
     */
    public static void sendCatalogueMessage(MyCatalogueActivity activity, String count, String channel,
                                            CatalogueFields catalogue) {
        String message = catalogue.catalogueName + "\n" + count + " Product(s)";
        Intent intent;
        if (channel.equalsIgnoreCase("email")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, catalogue.catalogueName);
            intent.putExtra(Intent.EXTRA_TEXT, message);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", message);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.something_went_wrong));
            return;
        }
        activity.startActivity(intent);
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                activity.apiConfig.apiPath, "My_Catalogue/send_" + channel.toLowerCase());
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogue.catalogueId);
        ApiClient.request(activity, url, params, false, "MyCatalogueActivity", "send_" + channel.toLowerCase(),
                new AckErrorCallback(activity));
    }

    /**
     * Fetches the image list of the pages ticked in the share dialog (rows 0 up to the selected
     * one, pageSize products each, from index) and downloads them for one share intent.
     */
    public void shareCatalogueImages(CatalogueFields catalogue, int index, int pageSize) {
        int pages = shareImageAdapter == null || shareImageAdapter.selectedPosition < 0
                ? 1 : shareImageAdapter.selectedPosition + 1;
        if (sharingDialog != null) {
            sharingDialog.dismiss();
        }
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                apiConfig.apiPath, "My_Catalogue/catalogue_images");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogue.catalogueId);
        params.put("start", String.valueOf(index));
        params.put("limit", String.valueOf(pageSize * pages));
        ApiClient.request(this, url, params, false, "MyCatalogueActivity", "catalogue_images",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                        LoadingDialogManager.getInstance().showLoader(MyCatalogueActivity.this);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            ArrayList<TitleDescription> images = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                TitleDescription image = new TitleDescription();
                                image.title = json.optString("name", "image_" + (index + i)) + ".jpg";
                                image.description = json.getString("image");
                                images.add(image);
                            }
                            shareIndex = index + images.size();
                            // The download runs off the main thread; the observer (ApiCallbackAdapter
                            // kind 0) shares the saved files and dismisses the loader.
                            Observable.create(new ImageDownloadTask(MyCatalogueActivity.this, images))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(list -> {
                                        // ApiCallbackAdapter kind 0 onNext: share the image URIs with request
                                        // code 1223, so the result can be matched in onActivityResult.
                                        LoadingDialogManager.getInstance().dismiss(MyCatalogueActivity.this);
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.SEND_MULTIPLE");
                                        intent.putExtra("android.intent.extra.SUBJECT", "");
                                        intent.setType("image/*");
                                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                                        startActivityForResult(intent, 1223);
                                    }, error -> {
                                        // ApiCallbackAdapter kind 0 onError: log and dismiss the loader.
                                        error.printStackTrace();
                                        isSharing = false;
                                        LoadingDialogManager.getInstance().dismiss(MyCatalogueActivity.this);
                                        ThemeColors.showToast(MyCatalogueActivity.this, Toast.LENGTH_SHORT, getString(R.string.something_went_wrong));
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSharing = false;
                            LoadingDialogManager.getInstance().dismiss(MyCatalogueActivity.this);
                            ThemeColors.showToast(MyCatalogueActivity.this, Toast.LENGTH_SHORT, getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        isSharing = false;
                        LoadingDialogManager.getInstance().dismiss(MyCatalogueActivity.this);
                        ThemeColors.showToast(MyCatalogueActivity.this, Toast.LENGTH_SHORT, getString(R.string.something_went_wrong));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1223 is the image share started after the download; its cached files go afterwards.
        if (requestCode == 1223) {
            isSharing = false;
            deleteRecursively(new File(getExternalCacheDir() + "/image_share"));
        }
    }

    /** Deletes a file, or a folder with everything in it; a missing file is ignored. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
