/*
 * Turns a list of CartItem rows from either the cart table or the shortlist table into
 * RecyclerView rows. Each row shows a thumbnail, sub-category check boxes, label/value detail
 * lines, an optional material table and a ribbon badge. CartViewHolder sizes the two action
 * buttons once per inflated row from app-wide settings. onBindViewHolder rebuilds the dynamic
 * parts on every bind and clears their containers first so recycled rows drop old children. The
 * adapter, removeItem and the per-bind click listeners all work on the same backing list, and
 * removeItem keeps the RecyclerView and the global cart count in step with it. requestCartCount
 * posts a count request whose reply goes to CartTotalsResponseListener.
 */
package cart.ui;

import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks2.ConfirmCallback;
import app.lifecycle.CompanyCodeProvider;
import com.bumptech.glide.Glide;
import app.network.ApiClient;
import app.tabbar.BottomBar;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import server.config.ApiConfig;
import app.pos.JewelPosMode;
import app.compat.ContextCompatHelper;
import app.format.NumberFormatter;
import app.text.StringHelper;
import app.text.StringUtils;
import app.util.BuilderHelpers;
import app.util.MapUtils;

/**
 * A raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts it. Its
 * public fields are mutable and are rewritten during binding, so they describe the most recently
 * bound row, not any particular one.
 */
public final class CartViewAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first onBindViewHolder assigns it. requestCartCount reads apiConfig.baseUrl,
     * so it must only be called after at least one row has been bound.
     */
    public ApiConfig apiConfig;
    public final Activity activity;
    /**
     * The constructor stores the caller's list reference, and holders and removeItem use the same
     * list. Any change made to it outside this class must be followed by the matching notify call,
     * or the RecyclerView will read stale positions.
     */
    public final ArrayList<CartItem> items;
    /**
     * Overwritten with item.id on every bind. It therefore holds the id of whichever row was bound
     * last, which need not be the row the user interacts with.
     */
    public String itemId = "";
    /**
     * Fired by removeItem once the last item has been removed, after the RecyclerView has been
     * notified.
     */
    public final ConfirmCallback emptyListener;
    public final BottomBar listener;
    public final String tableName; // temp_cart/ temp_wishlist
    /**
     * Set on every bind from the final tableName. A cart list always gives temp_wishlist and any
     * other table gives temp_cart.
     */
    public String targetTable = ""; // temp_cart/ temp_wishlist
    /**
     * Set next to targetTable on each bind: "UPDATE CART" for the cart list, "UPDATE SHORTLIST"
     * otherwise.
     */
    public String updateLabel = "UPDATE CART"; // UPDATE CART/ UPDATE SHORTLIST

    /**
     * apiConfig is left unset here and is created lazily in onBindViewHolder.
     */
    public CartViewAdapter(FragmentActivity activity, ArrayList<CartItem> items, String tableName, BottomBar listener, ConfirmCallback emptyListener) {
        this.activity = activity;
        this.items = items;
        this.tableName = tableName;
        this.listener = listener;
        this.emptyListener = emptyListener;
    }

    /**
     * Removes one row from the backing list and the RecyclerView, then syncs the global cart
     * count when the list is the cart. A null or empty list makes this a no-op.
     */
    public static void removeItem(CartViewAdapter adapter, int position) {
        // Works on the adapter's shared list, so the removal is visible to getItemCount straight
        // away.
        ArrayList<CartItem> items = adapter.items;
        if (items != null && items.size() > 0) {
            // The size check only rules out an empty list. The caller must still pass an index
            // from 0 to size-1, or ArrayList.remove throws.
            items.remove(position);
            adapter.notifyItemRemoved(position);
            // The click listeners capture the position they had at bind time, so rows after the
            // removed one must rebind to get their new indices. For example, removing index 1 from
            // four items leaves three. The range (1, 3) rebinds the old items 2 and 3 at indices 1
            // and 2.
            adapter.notifyItemRangeChanged(position, items.size());
            // The shared cart count is set to the size of this adapter's list only when the list
            // was loaded from temp_cart.
            if ("temp_cart".equals(adapter.tableName)) {
                AppConfig.getInstance().cartCount = (long) items.size();
            }
            if (items.size() == 0) {
                // Called only when this removal emptied the list. A list that was already empty
                // never reaches it, because of the size guard above.
                adapter.emptyListener.onConfirm();
            }
        }
    }

    /**
     * Asks the server for the cart count. The table parameter is always temp_cart, even when this
     * adapter is showing the shortlist.
     */
    public final void requestCartCount(String userId){

        // The URL is built from apiConfig's base URL and API path plus the endpoint name, so
        // apiConfig must already exist.
        String url = BuilderHelpers.appendAndBuild(
                new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "Cart/CartCount"
        );
        // mapOf returns a HashMap that later lines add to, so it must stay mutable.
        HashMap<String, String> params = MapUtils.mapOf(
                "table", "temp_cart",
                "user_id", userId
        );
        // The company code and session id go with every request, taken from shared providers at
        // call time.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("session_id", AppConfig.getInstance().sessionId);
        Activity activity = this.activity;
        JewelPosMode jewelposModeManager = new JewelPosMode(activity);
        // The JewelPos mode parameter is added only when the mode is enabled for this activity, so
        // the server sees it only in that case.
        if (jewelposModeManager.isEnabled()){
            JewelPosMode jewelposModeManager2 = new JewelPosMode(activity);
            String payloadValue = jewelposModeManager2.getMode();
            params.put("sb_jewelpos_mode", payloadValue);
        }
        // The reply is handled by CartTotalsResponseListener, which is given this adapter.
        CartTotalsResponseListener callback = new CartTotalsResponseListener(this);
        ApiClient.request(this.activity, url, params, true, "CartViewAdapter", "Cart/CartCount", callback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cart and shortlist lists both inflate the same row layout. Their differences are applied
        // at bind time from tableName.
        View itemBinding = MapUtils.inflate(parent, R.layout.row_cart_and_wishlist, parent, false);
        // The constructor only accepts a FragmentActivity, so this cast always succeeds.
        FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
        ArrayList<CartItem> items = this.items;
        return new CartViewHolder(itemBinding, fragmentActivity, items);
    }

    @Override
    public final int getItemCount() {
        // Reads the live list size, so removals through removeItem show up at once.
        return this.items.size();
    }

    @SuppressLint({"ResourceType", "UseCompatLoadingForColorStateLists"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // onCreateViewHolder only ever creates CartViewHolder, so this cast always succeeds.
        CartViewHolder holder = (CartViewHolder) holder1;
        final CartItem item = this.items.get(position);

        // Label/value lines are appended to detailsLayout below. Without this clear, a recycled
        // holder would pile up lines from earlier items.
        holder.detailsLayout.removeAllViews();
        // A new ApiConfig is made on every bind. This is also what makes requestCartCount usable.
        this.apiConfig = new ApiConfig(this.activity);
        holder.root.setBackgroundColor(ThemeColors.getColor("body_background"));

        // single product
        if (item != null) {
            // image
            ImageView imgProduct = holder.thumbnail;
            // With no image path the thumbnail is cleared to the placeholder, so a recycled holder
            // does not show the previous item's image. The placeholder is used both while loading
            // and on error.
            if (item.designFiles != null) {
                // The wrapper view is hidden once a design file path exists. Glide then loads
                // thumbImageUrl plus that path into the thumbnail.
                holder.productImage.setVisibility(View.GONE);
                Glide.with(this.activity)
                        .load(AppConfig.getInstance().thumbImageUrl + item.designFiles)
                        .apply(BuilderHelpers.createOptions(R.drawable.placeholder_square).error(R.drawable.placeholder_square))
                        .into(imgProduct);
            } else {
                Glide.with(this.activity).clear(imgProduct);
                imgProduct.setImageResource(R.drawable.placeholder_square);
            }

            List<CartItem.LabourBadge> badgesList  = item.labourBadges;
            // The wastage icon shows only when show_wastage is "1" (ignoring case) and the first
            // labour badge has a non-empty start colour and a non-empty end colour. Every other
            // path sets it GONE, so a recycled row never keeps an earlier gradient. For example,
            // startColor "#FF0000" with an empty endColor hides the icon.
            boolean showWastage  = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_wastage").equalsIgnoreCase("1");
            ImageView wastageImage = holder.wastageIcon;
            if(showWastage){
                if(badgesList != null && badgesList.size() > 0){
                    CartItem.LabourBadge labourBadge = badgesList.get(0);

                    if(labourBadge.startColor != null && !labourBadge.startColor.isEmpty()){
                        String badgeName = labourBadge.endColor;
                        if(badgeName != null && !badgeName.isEmpty()) {
                            // createGradient is called statically, but the shared DrawableUtils
                            // instance is created first if it is missing.
                            if (DrawableUtils.instance == null) {
                                DrawableUtils.instance = new DrawableUtils();
                            }
                            // The gradient runs from the badge's start colour to its end colour,
                            // each parsed through ThemeColors.
                            Drawable drawableBackground = DrawableUtils.createGradient(
                                    ThemeColors.parseColor(labourBadge.startColor),
                                    ThemeColors.parseColor(labourBadge.endColor)
                            );
                            wastageImage.setImageDrawable(drawableBackground);
                            wastageImage.setVisibility(View.VISIBLE);
                        }else{
                            wastageImage.setVisibility(View.GONE);
                        }
                    }else{
                        wastageImage.setVisibility(View.GONE);
                    }
                }else{
                    wastageImage.setVisibility(View.GONE);
                }
            }else{
                wastageImage.setVisibility(View.GONE);
            }

            this.itemId = item.id;
            LinearLayout checkBoxContainer = holder.optionsLayout;
            // Check boxes are added from scratch on each bind, so the old ones must be removed
            // first.
            checkBoxContainer.removeAllViews();

            // The section becomes visible when categories is non-empty, but the check boxes
            // themselves are built from subCategories.
            if (item.categories != null && item.categories.size() > 0)
            {
                AppCompatCheckBox checkBox = null;

                // A single state/colour pair, so every enabled check box is tinted with the theme
                // highlight colour.
                int[] colors = new int[]{
                        ThemeColors.getColor("highlight_color"),
                };

                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}
                };
                ColorStateList myColorStateList = new ColorStateList(states, colors);

                String Cat_name = "",code="";
                checkBoxContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.subCategories.size(); i++) { // add check box, text
                    checkBox = new AppCompatCheckBox(this.activity, null);
                    // Index 0 gets id 1, index 1 gets 1001, and index 2 gets 2001. The tag holds
                    // the plain index as a string.
                    checkBox.setId(i * 1000 + 1);
                    checkBox.setTag("" + i);
                    // The boxes only display data. Their checked state comes from the item and
                    // cannot be toggled here.
                    checkBox.setClickable(false);

                    checkBox.setButtonTintList(myColorStateList);
                    // A box is ticked unless its checked string is "0" (ignoring case). So "1", ""
                    // or any other text shows as ticked.
                    checkBox.setChecked(!item.subCategories.get(i).checked.equalsIgnoreCase("0"));
                    // The short code is stripped from the name unless show_short_code_in_category
                    // is "no" (ignoring case). When it is "no", the full name is used.
                    if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                        if(item.subCategories.get(i).name.contains("(")){
                            // The short code is the text before the first "(", trimmed, so
                            // "RING (R01)" and "RING(R01)" give "RING". A name starting with "("
                            // gives an empty code.
                            code = item.subCategories.get(i).name.substring(0,item.subCategories.get(i).name.indexOf('(')).trim();
                        }else{
                            code = item.subCategories.get(i).name;
                        }

                    }
                    else {
                        code = item.subCategories.get(i).name;
                    }
                    // The label format depends on sub_product_naming_format.
                    // "subcat_search_item_code" gives "RING (S5)". "productname_mfg_code" gives
                    // the product name, plus " (M12)" when mfgCode is non-empty. "subcat" gives
                    // the code alone. Any other value gives the code plus " (M12)" when mfgCode is
                    // non-empty.
                    if (AppConfig.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                        Cat_name = StringHelper.builderOf(code, " (").append(item.subCategories.get(i).searchItemCode).append(")").toString();
                    }else if (AppConfig.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("productname_mfg_code")) {

                        Cat_name = item.subCategories.get(i).productName;
                        if (!item.subCategories.get(i).mfgCode.isEmpty())

                            Cat_name = BuilderHelpers.appendAndBuild(StringHelper.builderOf(Cat_name, " ("), item.subCategories.get(i).mfgCode, ")");
                    } else {
                        if(AppConfig.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat")){
                            // This gives code unchanged, empty or not. Unlike the default branch,
                            // no mfg code is appended.
                            Cat_name = code.isEmpty()?"":code;
                        }
                        else {
                            Cat_name = code;
                            if (!item.subCategories.get(i).mfgCode.isEmpty())
                                Cat_name = BuilderHelpers.appendAndBuild(StringHelper.builderOf(Cat_name, " ("), item.subCategories.get(i).mfgCode, ")");
                        }
                    }
                    checkBox.setText(Cat_name);
                    checkBoxContainer.addView(checkBox);
                }
            }
            else
            {
                checkBoxContainer.setVisibility(View.GONE);
            }

            //detail view for category

            for (int i = 0; i < item.values.size(); i++) {
                LinearLayout rw = new LinearLayout(this.activity);
                // Orientation 0 is horizontal. With a weight sum of 1.0, the two 0.5-weight
                // children below split the width evenly.
                rw.setOrientation(0);
                rw.setWeightSum(1.0f); // Ensure the total weight is 1.0f
                rw.setPadding(5, 15, 5, 15);

                TextView fieldName = new TextView(this.activity);
                // TableRow.LayoutParams extends LinearLayout.LayoutParams, so it works inside this
                // LinearLayout. Width 0 with weight 0.5 gives half the row, and -2 is WRAP_CONTENT
                // height.
                fieldName.setLayoutParams(new TableRow.LayoutParams(0,-2, 0.5f));
                fieldName.setPadding(3, 5, 3, 5);
                fieldName.setGravity(Gravity.START);
                fieldName.setText(item.labels.get(i));
                // The label and the value in a line share id i. Their tags tell them apart with a
                // "label" or "value" prefix followed by item.code.
                fieldName.setId(i);
                fieldName.setTextAppearance(this.activity, 2132018461);
                fieldName.setTextColor(ContextCompatHelper.getColor(this.activity, R.color.colorStrip));
                fieldName.setTag("label" + item.code);
                rw.addView(fieldName);

                TextView fieldVal = new TextView(this.activity);
                fieldVal.setLayoutParams(new TableRow.LayoutParams(0,-2, 0.5f));
                fieldVal.setPadding(3, 5, 3, 5);
                fieldVal.setGravity(Gravity.END);
                fieldVal.setTextColor(Color.BLACK);
                // Only values is checked against i. labels is read above with the same
                // index, so both lists must be at least as long as values.
                if (item.values != null && item.values.size() > 0 && i < (item.values.size())) {
                    if (item.values.get(i) != null && !item.values.get(i).equals("") && !item.values.get(i).isEmpty()) {

                        // Each typed index field holds the position of one column in values
                        // as a decimal string. An empty string means the item has no such column;
                        // any other non-numeric text makes Integer.parseInt throw.
                        if (!item.grossWeightIndex.isEmpty() && i == Integer.parseInt(item.grossWeightIndex)) {
                            fieldVal.setText(NumberFormatter.format(item.values.get(i), AppConfig.getInstance().settings.get("gwt_decimal_count")));
                        } else if (!item.netWeightIndex.isEmpty() && i == Integer.parseInt(item.netWeightIndex)) {
                            fieldVal.setText(NumberFormatter.format(item.values.get(i), AppConfig.getInstance().settings.get("nwt_decimal_count")));
                        } else if (!item.numberIndex.isEmpty() && i == Integer.parseInt(item.numberIndex)) {
                            fieldVal.setText(NumberFormatter.formatAmount(item.values.get(i)));
                        } else if (!item.textIndex.isEmpty() && i == Integer.parseInt(item.textIndex)) {
                            fieldVal.setText(item.values.get(i));
                        } else if (!item.plainTextIndex.isEmpty() && i == Integer.parseInt(item.plainTextIndex)) {
                            fieldVal.setText(item.values.get(i));
                        } else if (!item.amountIndex.isEmpty() && i == Integer.parseInt(item.amountIndex)) {
                            // Amount, charge and price values are rounded to a whole number before
                            // formatting. "1234.5" becomes 1235 and "1234.49" becomes 1234.
                            // Non-numeric text makes Double.parseDouble throw.
                            fieldVal.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else if (!item.chargeIndex.isEmpty() && i == Integer.parseInt(item.chargeIndex)) {
                            fieldVal.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else if (!item.priceIndex.isEmpty() && i == Integer.parseInt(item.priceIndex)) {
                            fieldVal.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else if (item.labels.get(i).equalsIgnoreCase("Weight Variant")) {
                            fieldVal.setText(item.values.get(i));
                        } else {
                            fieldVal.setText(item.values.get(i));
                        }

                    } else {
                        // A null or empty value shows "-" so the line keeps its height and
                        // alignment.
                        fieldVal.setText("-");
                    }
                }

                fieldVal.setId(i);
                fieldVal.setTag("value" + item.code);
                rw.addView(fieldVal);
                // A divider view with a minimum height of 2 px. Adding it after every line means n
                // values give 2n children in detailsLayout.
                View line = new View(this.activity);
                line.setMinimumHeight(2);
                line.setBackgroundColor(this.activity.getResources().getColor(R.color.ViewLine));

                holder.detailsLayout.addView(rw);
                holder.detailsLayout.addView(line);
            }

            // Only "temp_cart" is treated as the cart. Any other tableName gets the shortlist
            // wording and targets temp_cart.
            if (this.tableName.equals("temp_cart")) {
                holder.secondaryButton.setText("MOVE TO SHORTLIST");
                this.targetTable = "temp_wishlist";
                this.updateLabel = "UPDATE CART";
            } else {
                holder.secondaryButton.setText("MOVE TO CART");
                this.targetTable = "temp_cart";
                this.updateLabel = "UPDATE SHORTLIST";
            }

        }

        //material charges

        if(item.materialDetails != null && item.materialDetails.size() > 0){
            List<CartItem.MaterialDetail> materialData = item.materialDetails;
            List<String> itemNames = item.materialTypes;

            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerText.setVisibility(View.VISIBLE);
            // A new TableLayout is added on every bind, so the container is cleared first to keep
            // only one table per row.
            holder.tableContainer.removeAllViews();

            if(itemNames != null && itemNames.size() >0){
                holder.tableContainer.setVisibility(View.VISIBLE);


                TableLayout tableLayout = new TableLayout(activity);
                TableRow headerRow = new TableRow(activity);
                TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT
                );
                headerRow.setPadding(5,15,5,15);
                headerRow.setLayoutParams(rowParams);
                headerRow.setBackgroundResource(R.drawable.line_layout);


                // Each column appears only when its own setting is "1". The header and the data
                // rows repeat the same checks, so the cells stay aligned under their headings.
                if( AppConfig.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                    TextView headerColumn1 = new TextView(activity);
                    headerColumn1.setText("TYPE");
                    headerColumn1.setGravity(Gravity.START);
                    headerColumn1.setPadding(5,5,5,5);
                    TableRow.LayoutParams columnParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    headerColumn1.setLayoutParams(columnParams1);
                    headerColumn1.setTextSize(14);  // Set font size
                    headerColumn1.setTextColor(Color.BLACK);
                    // setTextAppearance runs after setTextSize and setTextColor. Any size or
                    // colour that the style defines replaces the values set just above.
                    headerColumn1.setTextAppearance(R.style.textAppearanceLabelMedium_Sub);
                    headerRow.addView(headerColumn1);
                }

                if( AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    TextView headerColumn2 = new TextView(activity);
                    headerColumn2.setText("CTS");
                    headerColumn2.setGravity(Gravity.END);
                    headerColumn2.setPadding(5,5,5,5);
                    TableRow.LayoutParams columnParams2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    headerColumn2.setLayoutParams(columnParams2);
                    headerColumn2.setTextSize(14);  // Set font size
                    headerColumn2.setTextColor(Color.BLACK);
                    headerColumn2.setTextAppearance(R.style.textAppearanceLabelMedium_Sub);
                    headerRow.addView(headerColumn2);
                }

                if( AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                    TextView headerColumn3 = new TextView(activity);
                    headerColumn3.setText("WT");
                    headerColumn3.setGravity(Gravity.END);
                    headerColumn3.setPadding(5,5,5,5);
                    TableRow.LayoutParams columnParams3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    headerColumn3.setLayoutParams(columnParams3);
                    headerColumn3.setTextSize(14);  // Set font size
                    headerColumn3.setTextColor(Color.BLACK);
                    headerColumn3.setTextAppearance(R.style.textAppearanceLabelMedium_Sub);
                    headerRow.addView(headerColumn3);
                }
                if ( AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    TextView headerColumn4 = new TextView(activity);
                    headerColumn4.setText("PCS");
                    headerColumn4.setGravity(Gravity.END);
                    headerColumn4.setPadding(5,5,5,5);
                    TableRow.LayoutParams columnParams4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    headerColumn4.setLayoutParams(columnParams4);
                    headerColumn4.setTextSize(14);  // Set font size
                    headerColumn4.setTextColor(Color.BLACK);
                    headerColumn4.setTextAppearance(R.style.textAppearanceLabelMedium_Sub);
                    headerRow.addView(headerColumn4);
                }
                if( AppConfig.getInstance().settings.get("total").equalsIgnoreCase("1"))
                {
                    TextView headerColumn5 = new TextView(activity);
                    headerColumn5.setText("TOTAL");
                    headerColumn5.setGravity(Gravity.END);
                    headerColumn5.setPadding(5,5,5,5);
                    TableRow.LayoutParams columnParams5 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    headerColumn5.setLayoutParams(columnParams5);
                    headerColumn5.setTextSize(14);  // Set font size
                    headerColumn5.setTextColor(Color.BLACK);
                    headerColumn5.setTextAppearance(R.style.textAppearanceLabelMedium_Sub);
                    headerRow.addView(headerColumn5);
                }

                tableLayout.removeAllViews();
                tableLayout.addView(headerRow);

                // Every material type produces one data row, even when some of its cells show "-".
                for(int j=0;j<item.materialTypes.size();j++){

                    TableRow dataRow = new TableRow(activity);
                    dataRow.setLayoutParams(rowParams);
                    dataRow.setBackgroundResource(R.drawable.line_layout);
                    dataRow.setPadding(5,15,5,15);



                    if(AppConfig.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                        TextView dataCell1 = new TextView(activity);
                        // An empty type shows "-". Each cell below uses the same rule for its own
                        // list.
                        if(item.materialTypes.get(j).isEmpty()){
                            dataCell1.setText("-");
                        }else{
                            dataCell1.setText(item.materialTypes.get(j));
                        }
                        dataCell1.setGravity(Gravity.START);
                        dataCell1.setMaxLines(1);
                        dataCell1.setPadding(5,5,5,5);
                        TableRow.LayoutParams columnParams1 = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        dataCell1.setLayoutParams(columnParams1);
                        dataCell1.setTextColor(Color.BLACK);
                        dataRow.addView(dataCell1);
                    }

                    if( AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView dataCell2 = new TextView(activity);

                        if(item.materialCts.get(j).isEmpty()){
                            dataCell2.setText("-");
                        }else{

                            // Carats are shown for every material only when
                            // show_cts_for_other_material is "yes". Otherwise only "Diamond" rows
                            // show them. For example, a "Gold" row with "0.5" shows "-" unless
                            // that setting is "yes".
                            if(AppConfig.getInstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || item.materialTypes.get(j).equalsIgnoreCase("Diamond")){
                                dataCell2.setText(NumberFormatter.format(item.materialCts.get(j),AppConfig.getInstance().settings.get("diamond_cts_decimal_count")));
                            }else{
                                dataCell2.setText("-");
                            }

                        }
                        dataCell2.setGravity(Gravity.END);
                        dataCell2.setMaxLines(1);
                        dataCell2.setPadding(5,5,5,5);
                        TableRow.LayoutParams columnParams2 = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        dataCell2.setLayoutParams(columnParams2);
                        dataCell2.setTextColor(Color.BLACK);
                        dataRow.addView(dataCell2);

                    }

                    if( AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView dataCell3 = new TextView(activity);
                        if(item.materialWeights.get(j).isEmpty() ){
                            dataCell3.setText("-");
                        }else{

                            // Weights use material_decimal_count, while carats above use
                            // diamond_cts_decimal_count.
                            dataCell3.setText(NumberFormatter.format(item.materialWeights.get(j),AppConfig.getInstance().settings.get("material_decimal_count")));
                        }
                        dataCell3.setGravity(Gravity.END);
                        dataCell3.setMaxLines(1);
                        dataCell3.setPadding(5,5,5,5);
                        TableRow.LayoutParams columnParams3 = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        dataCell3.setLayoutParams(columnParams3);
                        dataCell3.setTextColor(Color.BLACK);
                        dataRow.addView(dataCell3);

                    }
                    if ( AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                        TextView dataCell4 = new TextView(activity);
                        if(item.materialPieces.get(j).isEmpty()){
                            dataCell4.setText("-");
                        }else{

                            // Piece counts are shown as stored, with no number formatting.
                            dataCell4.setText(item.materialPieces.get(j));
                        }
                        dataCell4.setGravity(Gravity.END);
                        dataCell4.setMaxLines(1);
                        dataCell4.setPadding(5,5,5,5);
                        TableRow.LayoutParams columnParams4 = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        dataCell4.setLayoutParams(columnParams4);
                        dataCell4.setTextColor(Color.BLACK);
                        dataRow.addView(dataCell4);
                    }
                    if( AppConfig.getInstance().settings.get("total").equalsIgnoreCase("1"))
                    {
                        TextView dataCell5 = new TextView(activity);
                        if(item.materialTotals.get(j).isEmpty()){
                            dataCell5.setText("-");
                        }else{
                            // Totals are rounded to a whole number first, so "1999.6" shows as the
                            // formatted 2000. Non-numeric text makes parseDouble throw.
                            dataCell5.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.materialTotals.get(j)))));
                        }
                        dataCell5.setGravity(Gravity.END);
                        dataCell5.setMaxLines(1);
                        dataCell5.setPadding(5,5,5,5);
                        TableRow.LayoutParams columnParams5 = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        dataCell5.setLayoutParams(columnParams5);
                        dataCell5.setTextColor(Color.BLACK);
                        dataRow.addView(dataCell5);
                    }
                    tableLayout.addView(dataRow);
                }
                holder.tableContainer.addView(tableLayout);

            }else{
                // With material details but no type names, the header stays visible and only the
                // table is hidden.
                holder.tableContainer.setVisibility(View.GONE);
            }

        }else{
            // A row with no material details hides the header, its text and the table, so a
            // recycled row does not keep an earlier table.
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.GONE);
            holder.tableContainer.setVisibility(View.GONE);
        }

        // ribbon label

        String label = item.ribbonText;
        // A null or empty ribbon text hides the badge. Both cases are handled so that recycled
        // rows drop old ribbons.
        if(label == null ){
            holder.badgeText.setVisibility(View.GONE);
        }else if(label.isEmpty()){
            holder.badgeText.setVisibility(View.GONE);
        }else{
            String textColor = item.ribbonTextColor;
            String bgColor = item.ribbonBgColor;

            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setText(item.ribbonText);

            // Both ribbon colours come from the item's strings, parsed through ThemeColors.
            int resolvedTextColor = ThemeColors.parseColor(textColor);
            int resolvedBgColor = ThemeColors.parseColor(bgColor);

            holder.badgeText.setTextColor(resolvedTextColor);
            holder.badgeText.setBackgroundResource(R.drawable.rounded_button_crad);
            // SRC_IN keeps the rounded shape of the drawable but fills it with the ribbon
            // background colour.
            holder.badgeText.getBackground().setColorFilter(resolvedBgColor, PorterDuff.Mode.SRC_IN);
            holder.badgeText.setPadding(15,10,15,10);
            // The badge size is given in sp, so it follows the user's font scale.
            holder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);


        }


        // click handlers
        holder.thumbnail.setOnClickListener(new CartItemClickListener(this, item, position));
        // The tags and listeners capture this bind's position. removeItem's range notify is what
        // refreshes them after a deletion. The primary button gets a delete listener and the
        // secondary one a transfer listener.
        holder.primaryButton.setTag(position);
        holder.primaryButton.setOnClickListener(new DeleteFromCartClickListener(this, position));
        holder.secondaryButton.setTag(position);
        holder.secondaryButton.setOnClickListener(new TransferProductClickListener(this, position));

    }

    /**
     * An inner class, because it reads CartViewAdapter.this.activity. Its constructor runs once
     * per inflated row, so settings read here apply only to rows created afterwards.
     */
    public final  class CartViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout optionsLayout;
        public final Button primaryButton;
        public final Button secondaryButton;
        public final LinearLayout detailsLayout;

        public final TextView badgeText;
        public final ImageView productImage;
        public final ImageView thumbnail;
        public final ImageView wastageIcon;
        public final LinearLayout tableContainer;
        public final RelativeLayout headerLayout;
        public final TextView headerText;
        public final RelativeLayout root;

        public CartViewHolder(View itemView, FragmentActivity activity, ArrayList<CartItem> items) {
            super(itemView);

            // Used as the text colour of the secondary button. The highlight colour goes to the
            // material header text.
            int accentContentColor = ThemeColors.getColor("btn_secondary_foreground_color");
            int highlightColor = ThemeColors.getColor("highlight_color");

            root = (RelativeLayout) itemView.findViewById(R.id.cart_root_wrappers);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.options_layout);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.details_layout);
            tableContainer = (LinearLayout) itemView.findViewById(R.id.table_container);
            productImage = (ImageView) itemView.findViewById(R.id.product_image_wrapper);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            badgeText = (TextView) itemView.findViewById(R.id.badge_text);
            primaryButton = (Button) itemView.findViewById(R.id.button_move_checkout);
            secondaryButton = (Button) itemView.findViewById(R.id.button_action);
            // Looked up only so it can be collapsed when the secondary button is hidden in the
            // ratio layout.
            Button actionSecondaryButton = (Button) itemView.findViewById(R.id.button_action_secondary);

            wastageIcon = (ImageView) itemView.findViewById(R.id.wastage_icon);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            headerText = (TextView) itemView.findViewById(R.id.header_text);


            // Two layers: black at the bottom and white on top. The white layer is inset only at
            // its bottom edge, so a strip of black as tall as shadowOffset shows under the header
            // text like a shadow.
            Drawable[] layers = new Drawable[2];
            layers[0] = new ColorDrawable(Color.BLACK);  // Shadow color
            layers[1] = new ColorDrawable(Color.WHITE);   // elevation layer

            LayerDrawable cardWithShadow = new LayerDrawable(layers);

            cardWithShadow.setLayerInset(0, 0, 0, 0, 0);
            // getHalfDpPadding is called statically, but the cached UiHelper is created first if
            // missing. The same check appears before each dpToPx below.
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            int shadowOffset = UiHelper.getHalfDpPadding(CartViewAdapter.this.activity);
            cardWithShadow.setLayerInset(1, 0, 0, 0, shadowOffset);

            headerText.setBackground(cardWithShadow);
            headerText.setTextColor(highlightColor);

            // When cart_shortlist_ratio is "1", the two buttons get equal weight. Otherwise the
            // secondary button takes 2/5 of the width and the primary button 3/5.
            if (AppConfig.getInstance().settings.get("cart_shortlist_ratio").equalsIgnoreCase("1")) {
                LinearLayout.LayoutParams buttonParams;
                // The secondary button is shown unless enable_shortlist is "no", or both
                // enable_shortlist and show_named_wishlist_app match "Yes". For example, "Yes"
                // with "No" shows it and "Yes" with "Yes" hides it.
                if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") && (!StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) || !StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                    // The secondary button has 8 dp on its left and 4 dp on its right. The primary
                    // button starts with 4 dp on its left, which makes an 8 dp gap between them.
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 8);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.rightMargin = UiHelper.dpToPx(activity, 4);
                    secondaryButton.setLayoutParams(buttonParams);
                    secondaryButton.setVisibility(View.VISIBLE);
                    // buttonParams now refers to the primary button's params. The common tail
                    // after this if/else adds its 8 dp right margin and applies them.
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 4);
                } else {
                    // A zero width with GONE removes both secondary buttons, so the primary
                    // button's weight of 1 fills the row.
                    secondaryButton.setLayoutParams(new LinearLayout.LayoutParams(0, -2));
                    secondaryButton.setVisibility(View.GONE);
                    actionSecondaryButton.setLayoutParams(new LinearLayout.LayoutParams(0, -2));
                    actionSecondaryButton.setVisibility(View.GONE);
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 8);
                }
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                buttonParams.rightMargin = UiHelper.dpToPx(activity, 8);
                primaryButton.setLayoutParams(buttonParams);
            } else {
                LinearLayout.LayoutParams buttonParams;
                if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") && (!StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) || !StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                    // Weights 2 and 3 give the secondary button two fifths of the width and the
                    // primary button three fifths.
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 2.0f);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 8);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.rightMargin = UiHelper.dpToPx(activity, 4);
                    secondaryButton.setLayoutParams(buttonParams);
                    secondaryButton.setVisibility(View.VISIBLE);
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 3.0f);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 4);
                    UiHelper.UiHelperProvider.getInstance();
                    buttonParams.rightMargin = UiHelper.dpToPx(activity, 8);
                    primaryButton.setLayoutParams(buttonParams);
                } else {
                    // With the secondary button hidden, the primary button fills the row with 8 dp
                    // margins on both sides.
                    buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.topMargin = UiHelper.dpToPx(activity, 2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.bottomMargin = UiHelper.dpToPx(activity, 2);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.leftMargin = UiHelper.dpToPx(activity, 8);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    buttonParams.rightMargin = UiHelper.dpToPx(activity, 8);
                    primaryButton.setLayoutParams(buttonParams);
                    secondaryButton.setLayoutParams(new LinearLayout.LayoutParams(0, -2));
                    secondaryButton.setVisibility(View.GONE);
                }
            }

            int btn_second_bg_color = ThemeColors.getColor("btn_secondary_color");
            // The border reads the same theme key as the fill, so the stroke matches the
            // background colour.
            int btn_second_border_color = ThemeColors.getColor("btn_secondary_color");

            GradientDrawable secondary_btn_shape =  new GradientDrawable();
            secondary_btn_shape.setShape(GradientDrawable.RECTANGLE); // Rectangle for default shape
            // The corner radius and stroke width are raw pixels, not density-scaled dp, so they
            // look smaller on denser screens.
            float cornerRadiusPx = 8;
            secondary_btn_shape.setCornerRadius(cornerRadiusPx);
            secondary_btn_shape.setColor(btn_second_bg_color);
            int strokeWidth = 3; // Border width in pixels
            secondary_btn_shape.setStroke(strokeWidth, btn_second_border_color);

            secondaryButton.setBackground(secondary_btn_shape);
            secondaryButton.setTextColor(accentContentColor);

            primaryButton.setBackgroundResource(R.drawable.rounded_button_crad);
            // The shared rounded drawable is tinted black through SRC_IN, which keeps its shape
            // and replaces its colour.
            primaryButton.getBackground().setColorFilter(activity.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
        }
    }
}
