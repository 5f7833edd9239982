/*
 * Kotlin no-argument function holding two NamedWishlistDialog actions, chosen by caseId. Case 0
 * opens the rename dialog with an empty starting text and a MenuOptionHandler bound by name and
 * JVM signature to the dialog's createNamedWishlist(String). Any other caseId toggles select-all:
 * it rebuilds the dialog's selected and unselected id lists from the adapter's items. It then
 * pushes the selection into the list's adapter, redraws the list and updates the select-all
 * button.
 */
package app.wishlist.dialog;

import checks.Preconditions;

import app.action.WishlistActions;
import app.tabbar.MenuOptionHandler;
import app.ui.binding.DropdownOption;
import app.ui.list.SelectableAdapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import app.work.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class WishlistActionFunction implements Function0 {
    public final int caseId;
    public final NamedWishlistDialog dialog;

    public WishlistActionFunction(NamedWishlistDialog namedWishlistDialog, int caseId) {
        this.caseId = caseId;
        this.dialog = namedWishlistDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                NamedWishlistDialog namedWishlistDialog = this.dialog;
                Context requireContext = namedWishlistDialog.requireContext();
                Preconditions.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                WishlistActions.showRenameDialog(requireContext, false, "", new MenuOptionHandler(1, namedWishlistDialog, NamedWishlistDialog.class, "createNamedWishlist", "createNamedWishlist(Ljava/lang/String;)V", 0, 2));
                return Unit.INSTANCE;
            default:
                NamedWishlistDialog wishlistDialog = this.dialog;
                SelectableAdapter adapter = wishlistDialog.getAdapter();
                // Stays empty when there is no adapter or its items list is null, so selecting all
                // then leaves nothing selected.
                List ids = EmptyList.INSTANCE;
                ArrayList unselectedIds = wishlistDialog.getUnselectedIds();
                ArrayList selectedIds = wishlistDialog.getSelectedIds();
                // When not all items are selected, or there is no adapter, every item id is
                // selected and the unselected list is cleared. For example, items with ids "a" and
                // "b" give selected [a, b] and unselected [].
                if (adapter == null || !adapter.isAllSelected()) {
                    SelectableAdapter itemsAdapter = wishlistDialog.getAdapter();
                    if (itemsAdapter != null) {
                        List items = itemsAdapter.items;
                        if (items != null) {
                            // Each item is a Pair whose first element is its id string; the list
                            // is presized to the item count.
                            ArrayList firstIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                firstIds.add((String) ((Pair) it.next()).getFirst());
                            }
                            ids = firstIds;
                        }
                    }
                    // selectedIds is emptied first, so each id appears once after repeated
                    // toggles.
                    selectedIds.clear();
                    Logger.addAll(selectedIds, ids);
                    unselectedIds.clear();
                } else {
                    // When all items are selected, the selection is cleared and every id is added
                    // to the unselected list.
                    selectedIds.clear();
                    SelectableAdapter itemsAdapter = wishlistDialog.getAdapter();
                    if (itemsAdapter != null) {
                        List items = itemsAdapter.items;
                        if (items != null) {
                            ArrayList firstIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                firstIds.add((String) ((Pair) it.next()).getFirst());
                            }
                            ids = firstIds;
                        }
                    }
                    Logger.addAll(unselectedIds, ids);
                }
                DropdownOption dropdownOption = wishlistDialog.binding;
                if (dropdownOption == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                // The adapter attached to the RecyclerView gets the new selection added to its own
                // selectedIds, and notifyDataSetChanged redraws every row to show it.
                RecyclerView.Adapter adapter2 = dropdownOption.recycler.getAdapter();
                SelectableAdapter itemAdapter = adapter2 instanceof SelectableAdapter ? (SelectableAdapter) adapter2 : null;
                if (itemAdapter != null) {
                    Preconditions.checkNotNullParameter(selectedIds, "selectedIdList");
                    Logger.addAll(itemAdapter.selectedIds, selectedIds);
                    itemAdapter.notifyDataSetChanged();
                }
                // Brings the select-all button in line with the new selection state.
                wishlistDialog.updateSelectAllButton();
                return Unit.INSTANCE;
        }
    }
}
