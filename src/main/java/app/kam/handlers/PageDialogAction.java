/*
 * A no-argument action on the order listing screen with two jobs chosen by kind. Kind 0 steps back
 * one page and refetches. Any other kind builds one entry per image tag of the selected orders,
 * and each entry is a triple of image URL, unique file name and order tag. That path stores the
 * entries on the screen and opens a dialog listing how many pages those entries split into. The
 * confirm button passes the entries to an IncrementClickListener, and dismissing the dialog resets
 * the screen's dialog state through DialogDismissListener.
 */
package app.kam.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.JewelSharePayload;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import app.catalogue.adapter.StringListAdapter;
import app.ui.click.ButtonClickListener;
import kotlin.collections.CollectionsKt;
import app.ui.AccountSession;
import app.productmatrix.IncrementClickListener;
import kotlin.jvm.functions.Function0;
import app.ui.adapter.BaseListAdapter;
import kotlin.Triple;
import kotlin.Unit;
import app.text.StringHelper;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public final class PageDialogAction implements Function0 {

    public final int kind;
    public final KamOrderListing listing;

    public PageDialogAction(KamOrderListing kamOrderListing, int i) {
        this.kind = i;
        this.listing = kamOrderListing;
    }

    public final Object invoke() {
        Object list;
        Object list2;
        switch (this.kind) {
            case 0:
                KamOrderListing kamOrderListing = this.listing;
                int i = kamOrderListing.currentPage;
                // Pages are zero-based, so a back step from page 0 does nothing. Otherwise
                // updatePagination runs before fetchOrders loads the new page.
                if (i > 0) {
                    kamOrderListing.currentPage = i - 1;
                    kamOrderListing.updatePagination();
                    kamOrderListing.fetchOrders(true);
                }
                return Unit.INSTANCE;
            default:
                KamOrderListing kamOrderListing2 = this.listing;
                BaseListAdapter baseListAdapter = kamOrderListing2.orderAdapter;
                // A missing adapter or a null selection counts as an empty list and ends in the
                // toast below.
                if (baseListAdapter == null || (list = baseListAdapter.getSelectedItems()) == null) {
                    list2 = CollectionsKt.emptyList();
                } else {
                    list2 = list;
                }
                if (!((Collection) list2).isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    for (JewelSharePayload jewelSharePayload : (Iterable<JewelSharePayload>) list2) {
                        // Each tag becomes one entry, so an order with three tags adds three
                        // triples and an order with none adds nothing.
                        for (String str : (Iterable<String>) jewelSharePayload.tags) {
                            if (AccountSession.instance == null) {
                                AccountSession.instance = new AccountSession();
                            }
                            String str2 = jewelSharePayload.quality;
                            // The image URL is the base resolved for the order's quality with the
                            // tag appended directly; no separator is added here.
                            String imageUrl = AccountSession.resolveImageUrl(str2) + str;
                            // A random UUID keeps file names distinct even when one order
                            // contributes several tags, giving names of the form kam_order_,
                            // description, _, uuid, .jpeg.
                            String str3 = "kam_order_" + jewelSharePayload.description + "_" + UUID.randomUUID() + ".jpeg";
                            if (AccountSession.instance == null) {
                                AccountSession.instance = new AccountSession();
                            }
                            String str4 = AccountSession.getOrderTag(jewelSharePayload);
                            arrayList.add(new Triple<>(imageUrl, str3, str4));
                        }
                    }
                    // The same list is stored on the screen and also given to the confirm button
                    // below.
                    kamOrderListing2.orderFilters = arrayList;
                    AlertDialog.Builder builder = new AlertDialog.Builder(kamOrderListing2);
                    View inflate = kamOrderListing2.getLayoutInflater().inflate(com.evravan.jewelflowpro.R.layout.dialog_pages, (ViewGroup) null);
                    builder.setCancelable(false);
                    builder.setView(inflate);
                    TextView textView = (TextView) inflate.findViewById(com.evravan.jewelflowpro.R.id.txtTitle);
                    textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                    textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    ((RelativeLayout) inflate.findViewById(com.evravan.jewelflowpro.R.id.headerLayout)).setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    ImageView imageView = (ImageView) inflate.findViewById(com.evravan.jewelflowpro.R.id.ic_close);
                    imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
                    inflate.findViewById(com.evravan.jewelflowpro.R.id.headerDivider).setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
                    TextView textView2 = (TextView) inflate.findViewById(com.evravan.jewelflowpro.R.id.txtTotalPages);
                    TextView textView3 = (TextView) inflate.findViewById(com.evravan.jewelflowpro.R.id.txtItemsPerPage);
                    // The count shown is the number of image entries, not the number of selected
                    // orders.
                    textView2.setText(kamOrderListing2.getString(com.evravan.jewelflowpro.R.string.total_items_selected) + " " + arrayList.size());
                    textView3.setText(StringHelper.builderOf(kamOrderListing2.getString(com.evravan.jewelflowpro.R.string.items_per_page), " ").append(kamOrderListing2.maxPageSize).toString());
                    RecyclerView recyclerView = (RecyclerView) inflate.findViewById(com.evravan.jewelflowpro.R.id.rvPages);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(kamOrderListing2));
                    kamOrderListing2.confirmDialog = builder.create();
                    ArrayList arrayList2 = new ArrayList();
                    // The page count is the entry count divided by maxPageSize, rounded up: 25
                    // entries with a page size of 10 give ceil(2.5) = 3 pages.
                    kamOrderListing2.pendingPosition = (int) Math.ceil((double) (((float) arrayList.size()) / ((float) kamOrderListing2.maxPageSize)));
                    // Labels are one-based for display, from "Page No. 1" to "Page No. N"; with no
                    // entries, no rows are added.
                    for (int i2 = 1; i2 < kamOrderListing2.pendingPosition + 1; i2++) {
                        arrayList2.add("Page No. " + i2);
                    }
                    StringListAdapter stringListAdapter = new StringListAdapter(arrayList2);
                    kamOrderListing2.orderStatusAdapter = stringListAdapter;
                    recyclerView.setAdapter(stringListAdapter);
                    Button button = (Button) inflate.findViewById(com.evravan.jewelflowpro.R.id.confirmAllocation);
                    button.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                    button.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                    // The confirm button receives itself, the screen and the full entry list.
                    button.setOnClickListener(new IncrementClickListener(button, kamOrderListing2, arrayList));
                    imageView.setOnClickListener(new ButtonClickListener(kamOrderListing2, 8));
                    // The dialog is read back from the screen field. The dismiss listener attached
                    // just after show sets that same field back to null.
                    Dialog dialog = kamOrderListing2.confirmDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                    Dialog dialog2 = kamOrderListing2.confirmDialog;
                    if (dialog2 != null) {
                        dialog2.setOnDismissListener(new DialogDismissListener(kamOrderListing2));
                    }
                } else {
                    ThemeColors.showToast(kamOrderListing2, Toast.LENGTH_LONG, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
