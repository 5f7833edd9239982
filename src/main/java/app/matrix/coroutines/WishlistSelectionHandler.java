package app.matrix.coroutines;

import Qc.k0_2;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.extensions.ViewExtensionsKt;
import app.work.Logger;
import app.widget.MultiSelectListview;
import app.wishlist.dialog.LanlaNexDialog;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;

import java.util.Collection;
import java.util.List;

/**
 * One callback class serving several unrelated call sites, picked by caseId; owner's runtime type
 * must match the case or the casts throw ClassCastException.
 */
public final class WishlistSelectionHandler implements Fc.p_2
{
    public final int caseId;
    public final Object owner;

    public WishlistSelectionHandler(final Object owner, final int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        k0_2 job = null;
        final Object owner = this.owner;
        switch (this.caseId) {
            case 0: {
                final String lanlaNexId = (String)o;
                final int intValue = (Integer)o2;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                // Non-null check on the argument; a null id fails here, before the wake lock is
                // taken.
                Gc.l_2.e(lanlaNexId, "lanlaNexId");
                final MatrixActivity activity = (MatrixActivity)owner;
                // The wake lock taken here is released by MatrixNavigationHandler case 1 when the
                // result arrives, so a result must always be delivered.
                ViewExtensionsKt.setWakeLock(activity, true);
                final MatrixViewModel model = activity.getViewModel();
                final androidx.lifecycle.C_2 liveData = S4.d_2.z(new LanlaNexBlock(model, lanlaNexId, intValue, null));
                final MatrixNavigationHandler handler = new MatrixNavigationHandler(activity, 1);
                // Observing with the activity as lifecycle owner stops delivery once it is
                // destroyed.
                liveData.d(activity, new MatrixActivity.ObserverAdapter(handler));
                return rc.m_2.a;
            }
            case 1: {
                final List selectedIdList = (List)o;
                final List unselectedIdList = (List)o2;
                Gc.l_2.e(selectedIdList, "selectedIdList");
                Gc.l_2.e(unselectedIdList, "unselectedIdList");
                final LanlaNexDialog dialog = (LanlaNexDialog)owner;
                // The selected list is passed through a conversion before being stored, while the
                // unselected list is passed as is.
                Logger.d(dialog.selectedIds, sc.r_2.D((Collection)selectedIdList));
                Logger.d(dialog.unselectedIds, unselectedIdList);
                // Runs after both id sets are updated so the refresh sees the new selection.
                dialog.refreshSelectionState();
                return rc.m_2.a;
            }
            case 2: {
                final int count = (Integer)o;
                final wc.f_2.a_2 element = (wc.f_2.a_2)o2;
                final wc.f_2.b_2 key = element.getKey();
                final wc.f_2.a_2 collectElement = ((Uc.f_2)owner).b.get(key);
                int result;
                // Job element: the emitter must run in the collector's job or one of its children.
                if (key == k0_2.a_2.a) {
                    // The emitting job must descend from the collecting job
                    final k0_2 collectJob = (k0_2)collectElement;
                    // Walks up the parent chain, stopping at the collecting job or at the first
                    // job that is not a Vc.r_2.
                    for (k0_2 current = (k0_2)element; current != null; current = ((Vc.r_2)current).getParent()) {
                        if (current == collectJob || !(current instanceof Vc.r_2)) {
                            job = current;
                            break;
                        }
                    }
                    // Any other stop point means the emission came from a different coroutine, so
                    // collection is rejected.
                    if (job != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    result = collectJob != null ? count + 1 : count;
                }
                else {
                    // Integer.MIN_VALUE marks a mismatched context element; a matching one adds 1
                    // to the count.
                    result = element != collectElement ? Integer.MIN_VALUE : count + 1;
                }
                return result;
            }
            default: {
                final String lable = (String)o;
                final Integer position = (Integer)o2;
                final int intValue = position;
                Gc.l_2.e(lable, "lable");
                final MultiSelectListview listView = (MultiSelectListview)owner;
                // The item is removed before notifyItemRemoved so the adapter sees the shrunken
                // list; position must be within items or remove throws.
                listView.items.remove(intValue);
                final RecyclerView.Adapter adapter = listView.adapter;
                if (adapter != null) {
                    adapter.notifyItemRemoved(intValue);
                }
                // The listener gets the original label and position after the list has already
                // changed.
                listView.onItemRemoved.invoke(lable, position);
                return rc.m_2.a;
            }
        }
    }
}
