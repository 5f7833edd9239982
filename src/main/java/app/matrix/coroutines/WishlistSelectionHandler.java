/*
 * Acts as a Kotlin Function2 whose owner type and argument types depend on caseId: MatrixActivity
 * in case 0, NamedWishlistDialog in case 1, SafeCollector in case 2, and MultiSelectListview
 * otherwise. Case 0 takes a wishlist id and a count, turns the wake lock on, and starts an
 * AddRandomToCartJob; its LiveData result goes to MatrixNavigationHandler case 1, which turns the
 * lock off again. Case 1 logs the selection lists and updates the dialog's select-all button. Case
 * 2 folds coroutine context elements into a count while enforcing the flow invariant. The default
 * removes a chip and reports it.
 */
package app.matrix.coroutines;

import kotlinx.coroutines.Job;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.extensions.ViewExtensionsKt;
import app.work.Logger;
import ui.chip.MultiSelectListview;
import app.wishlist.dialog.NamedWishlistDialog;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;

import java.util.Collection;
import java.util.List;

public final class WishlistSelectionHandler implements kotlin.jvm.functions.Function2
{
    public final int caseId;
    public final Object owner;

    public WishlistSelectionHandler(final Object owner, final int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        Job job = null;
        final Object owner = this.owner;
        switch (this.caseId) {
            case 0: {
                final String namedWishlistId = (String)o;
                // Unboxing o2 throws NullPointerException if a null Integer is passed.
                final int intValue = (Integer)o2;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(namedWishlistId, "namedWishlistId");
                final MatrixActivity activity = (MatrixActivity)owner;
                ViewExtensionsKt.setWakeLock(activity, true);
                final MatrixViewModel model = activity.getViewModel();
                // Observing with the activity as lifecycle owner ties delivery to its lifecycle,
                // so the observer is removed if the activity is destroyed before the result
                // arrives.
                final androidx.lifecycle.LiveData liveData = app.totals.CartTotals.liveData(new AddRandomToCartJob(model, namedWishlistId, intValue));
                final MatrixNavigationHandler handler = new MatrixNavigationHandler(activity, 1);
                liveData.observe(activity, new MatrixActivity.ObserverAdapter(handler));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final List selectedIdList = (List)o;
                final List unselectedIdList = (List)o2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedIdList, "selectedIdList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unselectedIdList, "unselectedIdList");
                final NamedWishlistDialog dialog = (NamedWishlistDialog)owner;
                // toList hands the logger a new copy of the selected ids, while the unselected
                // list is passed as received.
                Logger.d(dialog.getSelectedIds(), kotlin.collections.CollectionsKt.toList((Collection)selectedIdList));
                Logger.d(dialog.getUnselectedIds(), unselectedIdList);
                dialog.updateSelectAllButton();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // Serves as one fold step over the emitting context: count is the running total,
                // and element is one entry of that context, compared against the collector's entry
                // for the same key.
                final int count = (Integer)o;
                final kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element)o2;
                final kotlin.coroutines.CoroutineContext.Key key = element.getKey();
                final kotlin.coroutines.CoroutineContext.Element collectElement = ((kotlinx.coroutines.flow.internal.SafeCollector)owner).collectContext.get(key);
                int result;
                if (key == Job.Key) {
                    // The emitting job must descend from the collecting job
                    final Job collectJob = (Job)collectElement;
                    // Walks up the parent chain, stopping at the collecting job or at the first
                    // job that is not a kotlinx.coroutines.internal.ScopeCoroutine.
                    for (Job current = (Job)element; current != null; current = ((kotlinx.coroutines.internal.ScopeCoroutine)current).getParent()) {
                        if (current == collectJob || !(current instanceof kotlinx.coroutines.internal.ScopeCoroutine)) {
                            job = current;
                            break;
                        }
                    }
                    if (job != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A Job that passed the ancestry check adds one: for example, count 4 becomes
                    // 5 when the collector has a job.
                    result = collectJob != null ? count + 1 : count;
                }
                else {
                    // Non-Job elements must be the very same instance the collector holds: for
                    // example, count 2 with a match returns 3, while a mismatch returns
                    // Integer.MIN_VALUE, which no real count can equal.
                    result = element != collectElement ? Integer.MIN_VALUE : count + 1;
                }
                return result;
            }
            default: {
                final String lable = (String)o;
                final Integer position = (Integer)o2;
                final int intValue = position;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lable, "lable");
                final MultiSelectListview listView = (MultiSelectListview)owner;
                // The chip is removed by index before the adapter is notified, so
                // notifyItemRemoved refers to a position the data has already lost.
                listView.chips.remove(intValue);
                final RecyclerView.Adapter adapter = listView.adapter;
                if (adapter != null) {
                    adapter.notifyItemRemoved(intValue);
                }
                // The listener receives the removed label and its old position only after both the
                // list and the adapter have been updated.
                listView.chipSelectListener.invoke(lable, position);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
