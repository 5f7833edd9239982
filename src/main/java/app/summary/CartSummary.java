package app.summary;

import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;

/**
 * The items of one cart/shortlist group loaded so far (page by page) and the group totals the
 * server sends with them: total gross weight, total quantity (pieces) and wastage percent.
 */
public final class CartSummary {
    public ArrayList<CartItem> items = new ArrayList<>();
    public String totalGrossWt = "";
    public String totalQuantity = "";
    public String wastage = "";
}
