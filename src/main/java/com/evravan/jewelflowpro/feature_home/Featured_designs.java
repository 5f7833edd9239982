/*
 * Requests the company's featured designs and lays each one out as a themed section in a vertical
 * scroll. onCreate wires the toolbar and views, then posts a Featured request carrying the company
 * code, and FeaturedDesignsCallback handles the reply. populateDesigns is static and renders
 * whatever is in the activity's designs list into desings_layout, so the views it touches must
 * already be bound by onCreate. Flag fields on each OrderSummary choose the header alignment, the
 * PDF button, a leading image and the row layout.
 */
package com.evravan.jewelflowpro.feature_home;

import app.adapter3.ProductGridAdapter;
import app.base.BaseActivity;
import app.diamond.GridSpacingDecoration;
import app.home.click.FeaturedDesignsCallback;
import app.home.click.FeaturedItemClickListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderSummary;

import server.config.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class Featured_designs extends BaseActivity {
    /**
     * desings_layout is the container that populateDesigns appends every section to.
     */
    public LinearLayout desings_layout,third_lay;
    public NestedScrollView scrollView;
    /**
     * Source data for populateDesigns; it is never null, so an empty list just leaves the
     * container showing its background.
     */
    public final ArrayList<OrderSummary> designs = new ArrayList<>();


    public ImageView logo_image;
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_designs);
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this,null,getString(R.string.nav_bar_title_35));
        apiConfig = new ApiConfig(this);
        desings_layout = findViewById(R.id.desings_layout);
        scrollView = findViewById(R.id.scroll_view);
        RelativeLayout featureRelativeLay = findViewById(R.id.feature_relative);
        featureRelativeLay.setBackgroundColor(ThemeColors.getColor("body_background"));
        third_lay = findViewById(R.id.third_lay);
        logo_image = findViewById(R.id.logo_image);


        // The endpoint URL is built from baseUrl, apiPath and the Featured action through
        // SwitchCallback.appendPair.
        String featured_desing_url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "Featured");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Only company_code is sent; the reply goes to FeaturedDesignsCallback, which is given
        // this activity.
        ApiClient.request(this,featured_desing_url,params,200000, 1,
                false, "featured_design",
                "Featured", new FeaturedDesignsCallback(this));


    }



    /**
     * Appends one section per design in list order; desings_layout is never cleared here, so a
     * second call appends a second set.
     */
    public static void populateDesigns(Featured_designs featured_designs) {
        // The screen size in pixels is used to size the optional leading image below.
        int screen_height = featured_designs.getResources().getDisplayMetrics().heightPixels;
        int screen_width = featured_designs.getResources().getDisplayMetrics().widthPixels;
        featured_designs.desings_layout.setBackgroundColor(ThemeColors.getColor("body_background"));
        ArrayList<OrderSummary> desings = featured_designs.designs;
        if (desings != null && !desings.isEmpty()) {
            for (int i1 = 0; i1 < desings.size(); i1++) {
                // A fresh section is inflated for each design without a parent; it is added to
                // desings_layout later, and only when its conditions pass.
                View designs_lay = featured_designs.getLayoutInflater().inflate(R.layout.featured_designs_lay, null, false);
                designs_lay.setBackgroundColor(ThemeColors.getColor("body_background"));
                TextView subheading = designs_lay.findViewById(R.id.category_name);
                LinearLayout customer_name = designs_lay.findViewById(R.id.customer_name);

                // customerName is shown upper-cased as the section header; a null name throws
                // here.
                subheading.setText(desings.get(i1).customerName.toUpperCase());

                subheading.setTextColor(ThemeColors.getColor("highlight_color"));


                int subHeadingHalfDpColor = ThemeColors.getColor("highlight_color");
                int Body_background = ThemeColors.getColor("body_background");
                // Two stacked colour layers: the highlight colour underneath, the body background
                // on top.
                Drawable[] layershc_cus_nm = new Drawable[]{new ColorDrawable(subHeadingHalfDpColor), new ColorDrawable(Body_background)};
                LayerDrawable border_cat_name = new LayerDrawable(layershc_cus_nm);
                border_cat_name.setLayerInset(0, 0, 0, 0, 0);
                // getHalfDpPadding is called after making sure UiHelper.cachedInstance exists.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                // Bottom inset lets the highlight layer show as an underline
                border_cat_name.setLayerInset(1, 0, 0, 0, UiHelper.getHalfDpPadding(featured_designs));
                subheading.setBackground(border_cat_name);

                // remarks, paid, customerEmail and createdAt act as flags, each compared ignoring
                // case: a remarks value of 2 centres the header row, and anything else aligns it
                // to the start edge.
                if (desings.get(i1).remarks.equalsIgnoreCase("2")) {
                    customer_name.setGravity(Gravity.CENTER);
                } else {
                    customer_name.setGravity(Gravity.START);
                }
                // Only a paid value of yes shows the divider and the download button, tinted with
                // the highlight colour; the listener gets the index i1 so a click can find the
                // same entry.
                if (desings.get(i1).paid.equalsIgnoreCase("yes")) {
                    Button downloadApp = designs_lay.findViewById(R.id.downloadApp);
                    View horizontaline = designs_lay.findViewById(R.id.horizontaline);
                    horizontaline.setVisibility(View.VISIBLE);
                    downloadApp.setVisibility(View.VISIBLE);
                    downloadApp.setBackgroundResource(R.drawable.share_btn_corner_radius);
                    downloadApp.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN);
                    downloadApp.setTextColor(ThemeColors.getColor("highlight_color"));
                    downloadApp.setText(featured_designs.getString(R.string.download_your_pdf_txt));
                    downloadApp.setOnClickListener(new FeaturedItemClickListener(featured_designs,i1));

                }
                HorizontalScrollView horizont = new HorizontalScrollView(featured_designs);
                horizont.setHorizontalScrollBarEnabled(false);
                LinearLayout linearLayout = new LinearLayout(featured_designs);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // A customerEmail value of 7 selects the image-plus-row layout, with a
                // centre-cropped image loaded from featuredImageUrl plus updatedAt and the logo as
                // placeholder and error image.
                if (desings.get(i1).customerEmail.equalsIgnoreCase("7")) {
                    ImageView desings_image = new ImageView(featured_designs);
                    desings_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    desings_image.setPadding(0, 10, 0, 10);
                    // Width is half the screen width minus 10 px, and height is half the screen
                    // height minus a tenth of it; on a 1080 by 1920 screen that gives 530 by 768
                    // px.
                    ViewGroup.LayoutParams image_params = new LinearLayout.LayoutParams((screen_width / 2) - 10, (screen_height / 2) - (screen_height / 10));
                    desings_image.setLayoutParams(image_params);
                    RequestCreator upCreator = Picasso.get().load(AppConfig.getInstance().featuredImageUrl + desings.get(i1).updatedAt);
                    upCreator.placeholder(R.drawable.logo_img);
                    upCreator.error(R.drawable.logo_img);
                    upCreator.into(desings_image);
                    linearLayout.addView(desings_image);
                }
                // Every view is attached only inside this branch, so a design with no lineItems
                // adds nothing, not even its header or image.
                if (desings.get(i1).lineItems.size() != 0) {
                    RecyclerView sub_cat_desings = new RecyclerView(featured_designs, null);
                    sub_cat_desings.addItemDecoration(new GridSpacingDecoration(8,0));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(featured_designs, LinearLayoutManager.VERTICAL, false);
                    // The manager is built vertical and then switched, so the row scrolls
                    // horizontally.
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    sub_cat_desings.setLayoutManager(layoutManager);

                    featured_designs.desings_layout.setPadding(3, 3, 3, 3);
                    sub_cat_desings.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    sub_cat_desings.setHasFixedSize(true);
                    // Nested scrolling is off, so the outer NestedScrollView keeps vertical
                    // scrolling while this row scrolls sideways.
                    sub_cat_desings.setNestedScrollingEnabled(false);
                    // The adapter is given the design's line items together with its customerEmail
                    // flag.
                    ProductGridAdapter productGridAdapter = new ProductGridAdapter((Activity) featured_designs, desings.get(i1).lineItems,desings.get(i1).customerEmail);
                    sub_cat_desings.setAdapter(productGridAdapter);
                    // The inflated header section is added only when createdAt is Yes; the row
                    // below is added either way.
                    if (desings.get(i1).createdAt.equalsIgnoreCase("Yes")) {
                        featured_designs.desings_layout.addView(designs_lay);
                    }
                    // With flag 7, the image and the row share one horizontal strip inside a
                    // HorizontalScrollView; otherwise the row goes straight into the container.
                    if (desings.get(i1).customerEmail.equalsIgnoreCase("7")) {
                        linearLayout.addView(sub_cat_desings);
                        horizont.addView(linearLayout);
                        featured_designs.desings_layout.addView(horizont);
                    } else {
                        featured_designs.desings_layout.addView(sub_cat_desings);
                    }
                }

            }
        }
    }

}
