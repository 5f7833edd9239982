/*
 * Lets the user pair a top item with a bottom item and compare them in a table. Each item list is
 * paged in its own ViewPager over the shared AppConfig topItems and bottomItems lists. onCreate
 * sizes the panels from the screen width, asks the server for the item counts and wires up the
 * pagers, labels and submit button. Selecting a page stores the index in topIndex or bottomIndex
 * and redraws the table through populateTable; at the end of the loaded list it raises the page
 * counter and calls fetchItems for the next batch. The labels open a matrix screen for a result,
 * and onActivityResult moves the matching pager to the index it returns.
 */
package com.evravan.jewelflowpro.feature_necklacebuilder;

import app.base.BaseActivity;
import server.config.ApiConfig;
import app.format.NumberFormatter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import androidx.viewpager.widget.PagerAdapter;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.ui.AppConfig;
import app.ui.UiHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryLists;
import com.evravan.jewelflowpro.utils.jfview.JfVerticalTextView;

import java.util.ArrayList;
import java.util.HashMap;

import necklace.BuilderCountsCallback;
import necklace.DismissDialogListener;
import necklace.SubmitNecklaceListener;

public class NecklaceBuilder extends BaseActivity {
    /**
     * Left column of the table: a header cell, then one label cell per row, rebuilt on every
     * populateTable call.
     */
    public LinearLayout labelColumn;
    /**
     * Right side of the table: a Top/Bottom/Total header row, then one value row per label, with 1
     * px dividers between rows.
     */
    public LinearLayout tableContainer;
    /**
     * Positions selected in the two pagers; populateTable reads them, and the matrix screen
     * receives them as its starting index.
     */
    public int topIndex = 0, bottomIndex = 0;
    public ViewPager topPager;
    public ViewPager bottomPager;
    public Button resetButton;
    public LinearLayout contentContainer;
    public RelativeLayout topPanel;
    public RelativeLayout bottomPanel;
    public TextView topCounter, bottomCounter;
    public JfVerticalTextView topLabel, bottomLabel;
    /**
     * Last page requested from the server for each list, starting at 0. fetchItems sends it, and
     * the page listeners compare it with the loaded size so the same page is not asked for twice.
     */
    public int topPage = 0;
    public int bottomPage = 0;
    /**
     * Items asked for per request, sent as the "data" parameter and used in the load-more test.
     */
    public final int pageSize = 96;
    public ToolbarHelper header;
    public String pageTitle;
    /**
     * Screen width in pixels, set in onCreate and used to size the panels and the table cells; it
     * is 0 until then.
     */
    public int screenWidth;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Total item count of each list, shown as the counter's denominator and used as the upper
     * limit when deciding whether to fetch more.
     */
    public int topMaxSize;
    public int bottomMaxSize;
    public ApiConfig apiClient;

    public final CompositeDisposable requestTracker = new CompositeDisposable();


    @Override
    public final void onDestroy() {
        // Disposes any subscriptions held by the container before the activity is torn down.
        requestTracker.clear();
        super.onDestroy();
    }

    // Populate table.
    public final void populateTable(int topIndex, int bottomIndex) {
        // Rows are counted from the top item's metalNames, and index i is read from both items'
        // stoneNames, so both must have at least that many entries. Both views are emptied first
        // so a repeated call replaces the table instead of appending to it.
        labelColumn.removeAllViews();
        for (int i = 0; i < AppConfig.getInstance().topItems.get(topIndex).metalNames.size(); i++) {
            // The header cell goes in only before the first label, so it sits above the labels,
            // level with the header row on the value side.
            if (i == 0) {
                TextView headerCell = createHeaderCell(Gravity.CENTER_VERTICAL, 1, "Labels");
                labelColumn.addView(headerCell);
            }
            TextView label = createCell(Gravity.CENTER_VERTICAL, 1, AppConfig.getInstance().topItems.get(topIndex).metalNames.get(i));
            labelColumn.addView(label);
            // A divider follows every row but the last: with 3 labels, dividers follow rows 0 and
            // 1 only.
            if (AppConfig.getInstance().topItems.get(topIndex).metalNames.size() - 1 > i) {
                labelColumn.addView(createDivider());
            }
        }
        tableContainer.removeAllViews();
        for (int i = 0; i < AppConfig.getInstance().topItems.get(topIndex).metalNames.size(); i++) {
            if (i == 0) {
                LinearLayout headerRow = new LinearLayout(NecklaceBuilder.this);
                // The header row is 37 dp tall, matching the 35 dp label header cell plus its 2 dp
                // bottom margin, so both sides line up.
                LinearLayout.LayoutParams headerRowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 37),
                        1
                );
                headerRow.setLayoutParams(headerRowParams);
                headerRow.setOrientation(LinearLayout.HORIZONTAL);
                headerRow.addView(createHeaderCell(Gravity.CENTER, 0, "Top"));
                headerRow.addView(createHeaderCell(Gravity.CENTER, 0, "Bottom"));
                headerRow.addView(createHeaderCell(Gravity.CENTER, 0, "Total"));
                tableContainer.addView(headerRow);
            }

            LinearLayout row = new LinearLayout(NecklaceBuilder.this);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            ));
            row.setOrientation(LinearLayout.HORIZONTAL);

            row.addView(createCell(Gravity.CENTER, 0, AppConfig.getInstance().topItems.get(topIndex).stoneNames.get(i)));
            row.addView(createCell(Gravity.CENTER, 0, AppConfig.getInstance().bottomItems.get(bottomIndex).stoneNames.get(i)));
            // Row 0 shows "-" as its total. From row 1 on, both values must parse as doubles, or
            // parseDouble throws NumberFormatException.
            if (i == 0) {
                row.addView(createCell(Gravity.CENTER, 0, "-"));
            } else {
                double topValue = Double.parseDouble(AppConfig.getInstance().topItems.get(topIndex).stoneNames.get(i));
                double bottomValue = Double.parseDouble(AppConfig.getInstance().bottomItems.get(bottomIndex).stoneNames.get(i));
                // Example: top "1.5" and bottom "2.25" sum to 3.75, which is passed as the string
                // "3.75" to NumberFormatter.format with "3".
                String total = String.valueOf(topValue + bottomValue);
                row.addView(createCell(Gravity.CENTER, 0, NumberFormatter.format(total, "3")));
            }

            tableContainer.addView(row);

            if (AppConfig.getInstance().topItems.get(topIndex).metalNames.size() - 1 > i) {
                tableContainer.addView(createDivider());
            }
        }
    }
    /**
     * Builds a single-line, all-caps, elevated header cell. labelColumn 1 gives a fixed 90x35 dp
     * cell with a 2 dp bottom margin; any other value gives a width of one third of the space
     * beside the 90 dp column. On a phone with screenWidth 1080 px at density 3 that is (1080 -
     * 270) / 3 = 270 px.
     */
    public final TextView createHeaderCell(int gravity, int labelColumn, String text) {
        TextView cell = new TextView(NecklaceBuilder.this);
        cell.setText(text);
        cell.setGravity(gravity);
        cell.setPadding(16, 0, 0, 0);
        if (labelColumn == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90),
                    UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 35)
            );
            layoutParams.bottomMargin = UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 2);
            cell.setLayoutParams(layoutParams);
        } else {
            // Tablets size from half the screen width, the same half onCreate gives the panels.
            // For 2000 px at density 2 this is (1000 - 180) / 3 = 273 px after integer division.
            if (UiHelper.getInstance().isTablet(NecklaceBuilder.this)) {
                cell.setLayoutParams(new LinearLayout.LayoutParams(
                        ((screenWidth / 2) - UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90)) / 3,
                        UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 35)
                ));
            } else {
                cell.setLayoutParams(new LinearLayout.LayoutParams(
                        (screenWidth - UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90)) / 3,
                        UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 35)));
            }
        }

        cell.setTextAppearance(NecklaceBuilder.this, R.style.TextViewSemiBoldStyle);
        cell.setTextSize(14);
        cell.setMaxLines(1);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setAllCaps(true);
        cell.setTextColor(Color.BLACK);
        cell.setBackgroundColor(Color.WHITE);
        cell.setElevation(UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 2));
        return cell;
    }



    // Cell
    public final TextView createCell(int gravity, int labelColumn, String text) {
        TextView cell = new TextView(NecklaceBuilder.this);
        if (text.isEmpty() || text.equalsIgnoreCase("null")) {
            cell.setText("-");
        } else {
            cell.setText(text);
        }
        cell.setGravity(gravity);
        cell.setPadding(16, 0, 0, 0);
        if (labelColumn == 1) {
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90),
                    UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 30)
            ));
        } else {
            if (UiHelper.getInstance().isTablet(NecklaceBuilder.this)) {
                cell.setLayoutParams(new LinearLayout.LayoutParams(
                        ((screenWidth / 2) - UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90)) / 3,
                        UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 30)
                ));
            } else {
                cell.setLayoutParams(new LinearLayout.LayoutParams(
                        (screenWidth - UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 90)) / 3,
                        UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 30)));
            }
        }
        cell.setTextSize(14);
        cell.setMaxLines(1);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextColor(Color.BLACK);
        cell.setBackgroundColor(getResources().getColor(R.color.content_bg));
        return cell;
    }

    // Divider
    private View createDivider() {
        View divider = new View(NecklaceBuilder.this);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        ));
        divider.setBackgroundColor(getResources().getColor(R.color.grey_light));
        return divider;
    }

    /**
     * Fetch Top or Bottom Items
     *
     * @param mode "top","bottom"
     */
    public final void fetchItems(int nestIndex, int i, String mode) {
        // The URL parts come from the ApiConfig built in onCreate, so this must not run before it.
        String url = apiClient.baseUrl + apiClient.apiPath + "samplestore/Necklace_Builder/get_data";
        HashMap<String, String> params = new HashMap<>();
        if (mode.equalsIgnoreCase("top")) {
            params.put("cat_id", "25");
            params.put("page", "" + topPage);
        } else {
            params.put("cat_id", "26");
            params.put("page", "" + bottomPage);
        }
        params.put("data", "" + pageSize);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(
                NecklaceBuilder.this,
                url,
                params,
                false,
                "Necklace_Builder",
                "get_data",
                new NecklaceItemsCallback(NecklaceBuilder.this, nestIndex, i, mode)
        );
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes must match the ones passed to the matrix screen in the label click
        // handlers. A result with no data Intent, such as a cancelled one, is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 1234) {
            // Missing extras keep the current page and index. notifyDataSetChanged runs before
            // setCurrentItem because ViewPager requires it whenever the adapter's count has
            // changed, and it clamps the target index to that count.
            topPage = data.getIntExtra("page", topPage);
            topPager.getAdapter().notifyDataSetChanged();
            topPager.setCurrentItem(data.getIntExtra("selectedIndex", topIndex));
        } else if (requestCode == 12345) {
            bottomPage = data.getIntExtra("page", bottomPage);
            bottomPager.getAdapter().notifyDataSetChanged();
            bottomPager.setCurrentItem(data.getIntExtra("selectedIndex", bottomIndex));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necklace_builder);
        // The toolbar's action button is restyled into a 70x35 dp History button that opens
        // NecklaceBuilderHistory.
        header = new ToolbarHelper();
        header.setup(NecklaceBuilder.this, null, NecklaceBuilder.this.getString(R.string.necklace_builder));
        Button historyBtn = header.actionButton;
        LinearLayout.LayoutParams historyParam = new LinearLayout.LayoutParams(
                UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 70),
                UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 35)
        );
        historyParam.setMarginEnd(UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 8));
        historyBtn.setLayoutParams(historyParam);
        historyBtn.setText(R.string.history);
        historyBtn.setGravity(Gravity.CENTER);
        historyBtn.setTextAppearance(NecklaceBuilder.this,R.style.TextViewSemiBoldStyle);
        historyBtn.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        historyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        historyBtn.setPadding(
                UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 8), 0, UiHelper.getInstance().dpToPx(NecklaceBuilder.this, 8), 0);
        historyBtn.setVisibility(View.VISIBLE);
        historyBtn.setOnClickListener(v -> startActivity(new Intent(NecklaceBuilder.this, NecklaceBuilderHistory.class)));

        // Built before any request, because the count request below and fetchItems read its
        // baseUrl and apiPath.
        apiClient = new ApiConfig(this);
        LinearLayout contentHome = findViewById(R.id.contentHome);
        labelColumn = findViewById(R.id.labelColumn);
        tableContainer = findViewById(R.id.tableContainer);
        contentContainer = findViewById(R.id.contentContainer);
        topPanel = findViewById(R.id.topPanel);
        bottomPanel = findViewById(R.id.bottomPanel);
        topPager = findViewById(R.id.topPager);
        bottomPager = findViewById(R.id.bottomPager);
        // Keeps four pages on each side of the current one instantiated, instead of destroying
        // them and inflating them again on swipe back.
        topPager.setOffscreenPageLimit(4);
        bottomPager.setOffscreenPageLimit(4);
        topCounter = findViewById(R.id.topCounter);
        bottomCounter = findViewById(R.id.bottomCounter);
        topLabel = findViewById(R.id.topLabel);
        bottomLabel = findViewById(R.id.bottomLabel);


        topLabel.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        topLabel.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        topLabel.setText(getText(R.string.top));
        bottomLabel.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        bottomLabel.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        bottomLabel.setText(getText(R.string.bottom));

        resetButton = findViewById(R.id.resetButton);
        resetButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        resetButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));

        // get top and bottom count
        String url = apiClient.baseUrl + apiClient.apiPath + "samplestore/Necklace_Builder/count";
        HashMap<String, String> params = new HashMap();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(
                NecklaceBuilder.this,
                url,
                params,
                false,
                "Necklace_Builder",
                "samplestore/Necklace_Builder/count",
                new BuilderCountsCallback(NecklaceBuilder.this)
        );

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // dynamically calculating top, bottom panel width and height
        if (UiHelper.getInstance().isTablet(NecklaceBuilder.this)) {
            // The top panel's height is 60% of the width and the bottom panel's 40%. A 1080 px
            // phone gives 648 and 432 px; a 2000 px tablet uses its 1000 px half, giving 600 and
            // 400 px.
            int topPanelHeight = (int) ((screenWidth / 2) * 0.6);
            LinearLayout.LayoutParams topPanelParmas = new LinearLayout.LayoutParams((screenWidth / 2), topPanelHeight);
            topPanel.setLayoutParams(topPanelParmas);
            int bottomPanelHeight = (int) ((screenWidth / 2) * 0.4);
            LinearLayout.LayoutParams bottomPanelParmas = new LinearLayout.LayoutParams((screenWidth / 2), bottomPanelHeight);
            bottomPanel.setLayoutParams(bottomPanelParmas);
        } else {
            int topPanelHeight = (int) (screenWidth * 0.6);
            LinearLayout.LayoutParams topPanelParmas = new LinearLayout.LayoutParams(screenWidth, topPanelHeight);
            topPanel.setLayoutParams(topPanelParmas);
            int bottomPanelHeight = (int) (screenWidth * 0.4);
            LinearLayout.LayoutParams bottomPanelParmas = new LinearLayout.LayoutParams(screenWidth, bottomPanelHeight);
            bottomPanel.setLayoutParams(bottomPanelParmas);
        }

        // Only page selection is handled; the scroll callbacks are left empty.
        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs when a page is selected: the table is redrawn for the new pair (once the
                // bottom list is in; its arrival draws it) and the counter shows a 1-based position.
                topIndex = i;
                if (!AppConfig.getInstance().bottomItems.isEmpty()) {
                    populateTable(topIndex, bottomIndex);
                }
                topCounter.setText((topIndex + 1) + "/" + topMaxSize);
                // When the last loaded item is reached, the server holds more and the page asked
                // last has come, the next page is requested. The page counter is bumped first
                // because fetchItems reads it.
                if ((i + 1) == AppConfig.getInstance().topItems.size() && AppConfig.getInstance().topItems.size() < topMaxSize && AppConfig.getInstance().topItems.size() > topPage * pageSize) {
                    topPage++;
                    fetchItems(1, 1, "top");
                }
            }
        });
        bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors the top listener with the bottom fields, except that the table is
                // redrawn without checking that the other list has items.
                bottomIndex = i;
                populateTable(topIndex, bottomIndex);
                bottomCounter.setText((bottomIndex + 1) + "/" + bottomMaxSize);
                // Same load-more rule as the top listener, using bottomItems, bottomMaxSize and
                // bottomPage.
                if ((i + 1) == AppConfig.getInstance().bottomItems.size() && AppConfig.getInstance().bottomItems.size() < bottomMaxSize && AppConfig.getInstance().bottomItems.size() > bottomPage * pageSize) {
                    bottomPage++;
                    fetchItems(1, 1, "bottom");
                }
            }
        });

        topLabel.setOnClickListener(view -> {
            // Opens the matrix screen for the top list at its current page, index and total. 1234
            // is sent both as an extra and as the request code, and onActivityResult matches it.
            Intent intent = new Intent(NecklaceBuilder.this, NecklaceBuilderMatrix.class);
            intent.putExtra("mode", "top");
            intent.putExtra("page", topPage);
            intent.putExtra("index", topIndex);
            intent.putExtra("maxSize", topMaxSize);
            intent.putExtra("requestCode", 1234);
            startActivityForResult(intent, 1234);
        });

        bottomLabel.setOnClickListener(view -> {
            // Same as the top label, for the bottom list under request code 12345.
            Intent intent = new Intent(NecklaceBuilder.this, NecklaceBuilderMatrix.class);
            intent.putExtra("mode", "bottom");
            intent.putExtra("page", bottomPage);
            intent.putExtra("maxSize", bottomMaxSize);
            intent.putExtra("index", bottomIndex);
            intent.putExtra("requestCode", 12345);
            startActivityForResult(intent, 12345);
        });

        // Confirmation before submitting the current top/bottom pair. setMessage sets the message on
        // the dialog's controller and on its view, in case the view already exists.
        resetButton.setOnClickListener(view -> {
            AlertDialog alertDialog = new AlertDialog.Builder(NecklaceBuilder.this).create();
            alertDialog.setTitle(getString(R.string.ConfirmSubmit));
            String message = getString(R.string.SubmitWarning);
            alertDialog.setMessage(message);
            // Submit hands the pair to SubmitNecklaceListener; cancel goes to
            // DismissDialogListener.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.submit), new SubmitNecklaceListener(NecklaceBuilder.this));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DismissDialogListener());
            alertDialog.show();
        });
    }



    /**
     * Pager adapter with one page per CategoryLists entry. It reads from the list it was given, so
     * a change to that list shows up after notifyDataSetChanged.
     */
    public static final class PagerImageAdapter extends PagerAdapter {

        public final ArrayList<CategoryLists> categories;
        public final LayoutInflater inflater;

        public PagerImageAdapter(Context activity, ArrayList<CategoryLists> images) {
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.categories = images;
        }

        @Override
        public final int getCount() {
            return categories.size();
        }


        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so keys are
            // matched to views by identity.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the thumb layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.thumb, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageThumb);
            // The image URL is imageBaseUrl followed by the entry's first shape name, with
            // loader_necklace shown until it loads. An entry with no shape names keeps the
            // layout's own image, and no request is made.
            if (categories.get(position).shapeNames.size() > 0) {
                RequestCreator requestCreator = Picasso.get().load(AppConfig.getInstance().imageBaseUrl + categories.get(position).shapeNames.get(0));
                requestCreator.placeholder(R.drawable.loader_necklace);
                requestCreator.into(imageView);
            }
            container.addView(itemView);
            return itemView;
        }
    }
}
