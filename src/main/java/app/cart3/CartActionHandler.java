/*
 * Turns actions on a cart or shortlist row into dialogs, sheets and server calls on the owning
 * CartShortlistFragment, reading and writing its fields (cartRows, cartGroupTag, apiClient,
 * handler, pendingRunnable, loadingDialog, the group selection) directly. Some actions only open a
 * dialog whose listener finishes the work; others post to a Cart endpoint and apply the JSON
 * reply, updating totals first and acting only when "ack" is "1". Piece and quantity changes are
 * debounced through one pending runnable on a main-thread handler. Each request carries the user
 * id, the company code and a group type taken from settings or from the selected group.
 */
package app.cart3;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.FieldActionListener;
import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.text.StringHelper;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.util.MapUtils;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.common.models.SlotSelection;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the fragment; each listener or task it creates is handed that fragment, so replies
 * and dialog results land back on the same list.
 */
public final class CartActionHandler implements FieldActionListener {

    public final CartShortlistFragment cartFragment;

    public CartActionHandler(CartShortlistFragment fragment) {
        this.cartFragment = fragment;
    }

    /**
     * Opens a non-draggable bottom sheet for picking a value of section sectionIndex of the row's
     * product. The picker lists the section's tags, marks its current title as selected, and
     * reports a choice to OptionSelectListener together with the row, sectionIndex and
     * optionIndex.
     */
    @Override
    public final void swapFields(int optionIndex, int sectionIndex, SelectionState slot) {
        CartShortlistFragment fragment = this.cartFragment;
        // Multi-select is on only when the section's custom-input flag is exactly "1", case ignored; any other
        // value gives single selection.
        boolean isMultiSelect = slot.product.sections.get(sectionIndex).count.equalsIgnoreCase("1");
        // Input type 2 is used for sections whose short code is "size_param", 1 for every other
        // section.
        int inputType = slot.product.sections.get(sectionIndex).kind.equalsIgnoreCase("size_param") ? 2 : 1;
        View sheetView = fragment.getLayoutInflater().inflate(R.layout.bottom_cart_attributes, null);
        CardView cardView = sheetView.findViewById(R.id.cardview);
        cardView.setCardBackgroundColor(ThemeColors.getColor("cart_selection_popup_bg_color"));
        cardView.setBackgroundColor(ThemeColors.getColor("cart_selection_popup_bg_color"));
        ((TextView) sheetView.findViewById(R.id.tv_title)).setText("SELECT " + slot.product.sections.get(sectionIndex).id);
        ((TextView) sheetView.findViewById(R.id.tv_title)).setTextColor(ThemeColors.getColor("highlight_color"));
        ((TextView) sheetView.findViewById(R.id.tv_title)).setAllCaps(true);
        LinearLayout itemContainer1 = (LinearLayout) SwitchCallback.setBackgroundAndFindView("cart_selection_popup_bg_color", sheetView.findViewById(R.id.lyt_attribute), sheetView, R.id.recycler_list);
        OptionPicker optionPicker = OptionPicker.create(fragment.getActivity());
        optionPicker.itemHeight = -200;
        optionPicker.layoutType = 36664;
        optionPicker.layoutStyle = 36663;
        optionPicker.setItems(slot.product.sections.get(sectionIndex).tags);
        optionPicker.itemSpacing = 4;
        optionPicker.textMatchMode = true;
        optionPicker.setInput(slot.product.sections.get(sectionIndex).note, inputType, isMultiSelect);
        optionPicker.flexboxEnabled = false;
        optionPicker.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
        optionPicker.selectedText = slot.product.sections.get(sectionIndex).title;
        optionPicker.itemClickListener = new OptionSelectListener(fragment, slot, sectionIndex, optionIndex);
        // A value that is not one of the offered options is shown in the edit field instead
        if (isMultiSelect && (!slot.product.sections.get(sectionIndex).tags.contains(slot.product.sections.get(sectionIndex).title))) {
            optionPicker.setEditValue(slot.product.sections.get(sectionIndex).title);
        }
        itemContainer1.addView(optionPicker.buildRecyclerView());
        ImageView closeIcon = sheetView.findViewById(R.id.lyt_close);
        closeIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(new DismissFragmentDialogClickListener(fragment));
        // The sheet is kept in the fragment's shared loadingDialog field, replacing any earlier
        // reference held there.
        fragment.loadingDialog = new BottomSheetDialog(fragment.getActivity());
        fragment.loadingDialog.setContentView(sheetView);
        ((View) sheetView.getParent()).setBackgroundColor(fragment.getActivity().getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setDraggable(false);
        // The tablet check goes through a lazily created shared UiHelper; on tablets the collapsed
        // sheet opens 600 px tall.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTabletActivity(fragment.getActivity())) {
            behavior.setPeekHeight(600);
        }
        fragment.loadingDialog.show();
        fragment.loadingDialog.setOnDismissListener(new DialogDismissListener(fragment));
    }

    /**
     * Debounces a piece-count change. fromAbsolute is kept as the row position used when the reply
     * is applied, and toAbsolute is the value sent; if no other call arrives within 300 ms,
     * PieceUpdateTask sends it.
     */
    @Override
    public final void moveFieldDown(int fromAbsolute, int toAbsolute, SelectionState slot) {
        if (slot != null) {
            SlotSelection selection = new SlotSelection();
            selection.slot = slot;
            selection.startIndex = fromAbsolute;
            selection.endIndex = toAbsolute;
            CartShortlistFragment fragment = this.cartFragment;
            if (fragment.handler == null) {
                fragment.handler = new Handler(Looper.getMainLooper());
            }
            // Only the last change within the delay is sent
            if (fragment.pendingRunnable != null) {
                fragment.handler.removeCallbacks(fragment.pendingRunnable);
            }
            // pendingRunnable is shared with reorderFields, so a quantity change made within 300
            // ms also cancels a pending piece change, and the other way round.
            fragment.pendingRunnable = new PieceUpdateTask(fragment, selection);
            fragment.handler.postDelayed(fragment.pendingRunnable, 300L);
        }
    }

    /**
     * Opens a dialog whose text field starts with the product's price field and hands the entered
     * text, the row, the dialog and position to RemarkSubmitListener; nothing further happens here
     * until Done is pressed.
     */
    @Override
    public final void deleteField(int position, SelectionState slot) {
        if (slot != null) {
            CartShortlistFragment fragment = this.cartFragment;
            View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_cart_qty, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                    .setView(dialogView);
            builder.create();
            AlertDialog dialog = builder.show();
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // On tablets the dialog is 500 dp wide; -2 keeps its height wrapping the content.
            if (UiHelper.isTabletActivity(fragment.getActivity())) {
                Window window = dialog.getWindow();
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                window.setLayout(UiHelper.dpToPx(fragment.getActivity(), 500), -2);
            }
            dialog.getWindow().setSoftInputMode(37);
            TextView labelView = dialogView.findViewById(R.id.text);
            ImageView closeIcon = dialogView.findViewById(R.id.lyt_close);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
            Button btnSubmit = dialogView.findViewById(R.id.btn_done);
            EditText valueField = dialogView.findViewById(R.id.input_qty);
            valueField.setText(slot.product.price);
            valueField.setOnFocusChangeListener(new FocusShowKeyboardListener(fragment, valueField));
            valueField.requestFocus();
            labelView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            labelView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            closeIcon.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            closeIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
            // The close icon and Cancel each get a listener bound to this dialog.
            closeIcon.setOnClickListener(new AlertOkClickListener(dialog));
            btnCancel.setOnClickListener(new AlertCloseClickListener(dialog));
            btnSubmit.setOnClickListener(new RemarkSubmitListener(fragment, slot, valueField, dialog, position));
        }
    }

    /**
     * Moves the row between the two tables: cartGroupTag is sent as table_from and the other table
     * as table_to, so temp_wishlist goes to temp_cart and any other tag goes to temp_wishlist.
     * Rows that are still loading are ignored.
     */
    @Override
    public final void duplicateField(int position, SelectionState slot) {
        if (slot != null && !slot.isLoading) {
            String productSku = slot.product.sku;
            ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
                @Override
                public final void onStart() {
                }

                @Override
                public final void onSuccess(String response) {
                    SelectionState selected = slot;
                    JSONObject object;
                    boolean has;
                    Throwable error;
                    try {
                        object = new JSONObject(response);
                        has = object.has("cart_total");
                    } catch (JSONException ex) {
                        error = ex;
                        error.printStackTrace();
                        return;
                    }
                    CartActionHandler handler = CartActionHandler.this;
                    try {
                        CartShortlistFragment fragment = handler.cartFragment;
                        // Totals from cart_total are applied before the ack check, so the bottom
                        // bar follows the server even when the transfer is refused.
                        if (has) {
                            CartTotals.update(object.getJSONObject("cart_total"));
                            CartShortlistFragment.updateBottomBar(fragment);
                        }
                        if (object.has("ack") && object.getString("ack").equalsIgnoreCase("1")) {
                            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, object.getString("msg"));
                            // A pending refresh flag is set for the list screen:
                            // refreshCartPending unless this list is temp_wishlist, in which case
                            // refreshShortlistPending.
                            if (!fragment.cartGroupTag.equalsIgnoreCase("temp_wishlist")) {
                                ProductCartShortlistV2Activity.refreshCartPending = true;
                            } else {
                                ProductCartShortlistV2Activity.refreshShortlistPending = true;
                            }
                            Collection2.Product product = selected.product;
                            String name = product.name;
                            String metal = product.metal;
                            // The local store moves the item in the same direction as the server,
                            // cart to wishlist when this list is temp_cart and wishlist to cart
                            // otherwise; the row is then removed from this list at position.
                            if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                                CartStore.moveCartItemToWishlist(name, metal);
                            } else {
                                CartStore.moveWishlistItemToCart(name, metal);
                            }
                            CartShortlistFragment.removeProductFromCart(fragment, position, selected, object);
                        } else {
                            // A reply without ack "1" shows its error text; if that key is
                            // missing, the JSONException is caught below and only printed.
                            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, object.getString("error"));
                        }
                    } catch (JSONException ex2) {
                        error = ex2;
                        error.printStackTrace();
                    }
                }

                @Override
                public final void onError(VolleyError error) {
                }
            };
            StringBuilder postUrl = new StringBuilder();
            CartShortlistFragment fragment = this.cartFragment;
            postUrl.append(fragment.apiClient.baseUrl);
            String requestUrl = SwitchCallback.appendAll(postUrl, fragment.apiClient.path, "Cart/TransferProduct");
            HashMap postData = MapUtils.mapOf("id", productSku);
            postData.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            postData.put("table_from", fragment.cartGroupTag);
            if (fragment.cartGroupTag.equalsIgnoreCase("temp_wishlist")) {
                postData.put("table_to", "temp_cart");
            } else {
                postData.put("table_to", "temp_wishlist");
            }
            postData.put("company_code", CompanyCodeProvider.getCompanyCode());
            // The configured grouping is the default. A selected index within 0..size-1 of
            // groupByItems overrides it with that item's code: with three items, index 2 uses the
            // third item, while index 3 keeps the setting.
            String groupType = AppConfig.getInstance().settings.get("cart_group_based_on");
            if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.groupByItems.size() > fragment.selectedGroupIndex) {
                groupType = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
            }
            postData.put("type", groupType);
            ApiClient.request(fragment.getActivity(), requestUrl, postData, true, "Cart", "TransferProduct", callback);
        }
    }

    /**
     * Asks for confirmation before DeleteFromCartCallback acts on the row at position; rows that
     * are still loading are ignored.
     */
    @Override
    public final void editField(int position, SelectionState slot) {
        if (slot != null && !slot.isLoading) {
            CartShortlistFragment fragment = this.cartFragment;
            String itemCodeLabel;
            // The label names the product by color when cart_grouped_code_based_on is mfg_code,
            // otherwise by weight.
            if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                itemCodeLabel = fragment.getString(R.string.txt_color) + " " + slot.product.color + " " + fragment.getString(R.string.item_code);
            } else {
                itemCodeLabel = fragment.getString(R.string.txt_color) + " " + slot.product.weight + " " + fragment.getString(R.string.item_code);
            }
            String messageText;
            // On temp_cart the subtitle ends with the alert_message_add_to_cart string; elsewhere
            // it ends with the configured shortlist_label followed by a question mark.
            if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                messageText = StringHelper.builderOf(itemCodeLabel, " ").append(fragment.getString(R.string.alert_message_add_to_cart)).toString();
            } else {
                messageText = SwitchCallback.appendAll(StringHelper.builderOf(itemCodeLabel, " "), AppConfig.getInstance().settings.get("shortlist_label"), "?");
            }
            AlertBuilder alert = AlertBuilder.create(fragment.getActivity());
            alert.setMessage(fragment.getString(R.string.are_you_sure), true);
            alert.setSubtitle(messageText, true);
            alert.setPositiveButton(fragment.getString(R.string.alert_yes));
            alert.setNegativeButton(fragment.getString(R.string.alert_no), true);
            alert.showCloseButton = Boolean.FALSE;
            alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alert.iconType = 4;
            alert.buttonListener = new DeleteFromCartCallback(fragment, slot, position);
            alert.show();
        }
    }

    /**
     * Same debounce as moveFieldDown, but the queued QuantityUpdateTask sends toAbsolute as the
     * quantity; fromAbsolute is the row position used when the reply is applied.
     */
    @Override
    public final void reorderFields(int fromAbsolute, int toAbsolute, SelectionState slot) {
        if (slot != null) {
            SlotSelection selection = new SlotSelection();
            selection.slot = slot;
            selection.startIndex = fromAbsolute;
            selection.endIndex = toAbsolute;
            CartShortlistFragment fragment = this.cartFragment;
            if (fragment.handler == null) {
                fragment.handler = new Handler(Looper.getMainLooper());
            }
            // Only the last change within the delay is sent
            if (fragment.pendingRunnable != null) {
                fragment.handler.removeCallbacks(fragment.pendingRunnable);
            }
            fragment.pendingRunnable = new QuantityUpdateTask(fragment, selection);
            fragment.handler.postDelayed(fragment.pendingRunnable, 300L);
        }
    }

    /**
     * Asks the server to duplicate the row's product within the table named by cartGroupTag.
     * DuplicateResponseListener applies the totals and, on success, reloads the list through
     * onDone.
     */
    @Override
    public final void showFieldMenu(SelectionState slot) {
        if (slot != null && !slot.isLoading) {
            String productSku = slot.product.sku;
            DuplicateResponseListener responseListener = new DuplicateResponseListener(this);
            StringBuilder postUrl = new StringBuilder();
            CartShortlistFragment fragment = this.cartFragment;
            postUrl.append(fragment.apiClient.baseUrl);
            String requestUrl = SwitchCallback.appendAll(postUrl, fragment.apiClient.path, "Cart/DuplicateProduct");
            HashMap postData = MapUtils.mapOf("id", productSku);
            postData.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            postData.put("table", fragment.cartGroupTag);
            postData.put("company_code", CompanyCodeProvider.getCompanyCode());
            String groupType = AppConfig.getInstance().settings.get("cart_group_based_on");
            if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.groupByItems.size() > fragment.selectedGroupIndex) {
                groupType = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
            }
            postData.put("type", groupType);
            ApiClient.request(fragment.getActivity(), requestUrl, postData, true, "Cart", "DuplicateProduct", responseListener);
        }
    }

    /**
     * Rebuilds the list around a collection row. It first removes each row whose isLoading is
     * false, but only when the recycler and its adapter exist. If enabled, it then inserts one
     * fresh row per product of slot.collection right after slot. Finally it rebuilds the adapter
     * and scrolls to slot.
     */
    @Override
    public final void setFieldEnabled(boolean enabled, SelectionState slot) {
        CartShortlistFragment fragment = this.cartFragment;
        RecyclerView recyclerView1 = fragment.cartRecyclerView;
        // mItems1 is the same list object as fragment.cartRows, so the removals below change the
        // fragment's rows directly.
        ArrayList<SelectionState> mItems1 = fragment.cartRows;
        if (recyclerView1 != null && recyclerView1.getAdapter() != null) {
            // Rows are collected first and removed afterwards, so the list is not changed while it
            // is being indexed.
            ArrayList<SelectionState> mCartItemList1 = new ArrayList<>();
            for (int i = 0; i < mItems1.size(); i++) {
                if (!mItems1.get(i).isLoading) {
                    mCartItemList1.add(mItems1.get(i));
                }
            }
            for (int i = 0; i < mCartItemList1.size(); i++) {
                mItems1.remove(mCartItemList1.get(i));
            }
            mCartItemList1.clear();
            mItems1.trimToSize();
        }
        Logger.log("list_size", "after remove all product : " + mItems1.size());
        if (enabled && slot != null) {
            ArrayList<SelectionState> items = new ArrayList<>();
            for (Collection2.Product subProduct : slot.collection.products) {
                SelectionState cartItem = new SelectionState();
                // Each new row starts not loading, not edited and not saved.
                cartItem.isLoading = false;
                cartItem.isEdited = false;
                cartItem.isSaved = false;
                cartItem.product = subProduct;
                items.add(cartItem);
            }
            // If slot is no longer in the list (idA is -1), nothing is inserted and the adapter is
            // rebuilt from the remaining rows.
            int idA = mItems1.indexOf(slot);
            if (idA >= 0) {
                // Insert the collection's products right after the selected row
                if (fragment.cartRows != null && fragment.cartRows.size() >= idA) {
                    // Example: rows [A, B, C] with slot B at index 1 and products p1, p2. A and B
                    // are re-added, the copy drops its first two entries leaving [C], and the
                    // result is [A, B, p1, p2, C].
                    ArrayList<SelectionState> mCartItemList2 = new ArrayList<>(fragment.cartRows);
                    fragment.cartRows.clear();
                    fragment.cartRows.trimToSize();
                    for (int i = 0; i <= idA; i++) {
                        fragment.cartRows.add(mCartItemList2.get(i));
                    }
                    for (int i = 0; i <= idA; i++) {
                        mCartItemList2.remove(0);
                    }
                    fragment.cartRows.addAll(items);
                    fragment.cartRows.addAll(mCartItemList2);
                    mCartItemList2.clear();
                }
                Logger.log("list_size", "after add product" + fragment.cartRows.size());
                for (int i = 0; i < fragment.cartRows.size(); i++) {
                    boolean isLoading = fragment.cartRows.get(i).isLoading;
                }
            }
        }
        CartShortlistFragment.setupCartAdapter(fragment);
        // The scroll target is looked up again after the rebuild; a missing slot gives -1 and no
        // scroll.
        int position = mItems1.indexOf(slot);
        if (position >= 0) {
            fragment.cartRecyclerView.getLayoutManager().scrollToPosition(position);
        }
    }

    /**
     * Opens the full-screen update screen for the row, passing its media, stripped tags, sku and
     * position, with the header UPDATE CART for temp_cart and UPDATE SHORTLIST otherwise.
     */
    @Override
    public final void toggleFieldVisibility(int position, SelectionState slot) {
        ArrayList<String> tagList1 = new ArrayList<>();
        ArrayList<String> cleanTags = slot.product.tags;
        String title;
        if (cleanTags != null) {
            // Each tag loses every "_param", so "size_param" becomes "size"; a null tag list gives
            // an empty list.
            for (String tag : cleanTags) {
                tagList1.add(tag.replace("_param", ""));
            }
        }
        CartShortlistFragment fragment = this.cartFragment;
        if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
            title = "UPDATE CART";
        } else {
            title = "UPDATE SHORTLIST";
        }
        FragmentActivity activity = fragment.getActivity();
        Collection2.Product product = slot.product;
        String displayField = AppConfig.getInstance().settings.get("fsv_navigation_title");
        // The configured field is used as the screen title; unknown or missing setting falls back to the display name
        String title1 = "";
        // mfg_code shows color, search_item_code shows weight, and product_name or any other
        // setting shows size; a null field leaves the title empty.
        if ("mfg_code".equals(displayField)) {
            if (product.color != null) {
                title1 = product.color;
            }
        } else if ("search_item_code".equals(displayField)) {
            if (product.weight != null) {
                title1 = product.weight;
            }
        } else if ("product_name".equals(displayField)) {
            if (product.size != null) {
                title1 = product.size;
            }
        } else if (product.size != null) {
            title1 = product.size;
        }
        Collection2.Product product1 = slot.product;
        FullScreenActivity.openUpdateCart(activity, title1, product1.metal, product1.name, product1.images, product1.videos, tagList1, product1.sku, position, title);
    }
}
