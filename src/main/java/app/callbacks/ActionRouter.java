/*
 * Routes several unrelated callbacks through one class by casting the two untyped fields to
 * whatever each callback needs. The callbacks are a page picker that moves a matrix screen to a
 * page, a company picker that opens a chat link, event-store reads and writes run as guarded
 * critical sections, player event fan-out to listeners, and a deferred handler that forwards one
 * provider to two handlers. Each method relies on the constructor having received the right types
 * for it, so a mismatch shows up as a ClassCastException only when that callback fires.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.callbacks2.SelectionListener;
import app.cart.CompanyPickerDialog3;
import app.cart.MatrixPickerFragment;
import app.products.MatrixFragment;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * One class serves several callback interfaces. What target and payload hold depends on which
 * callback runs, and kind is read only by execute().
 */
public final class ActionRouter implements SynchronizationGuard.CriticalSection<Object>, ListenerSet.IterationFinishedEvent<Object>, SelectionListener, MatrixPickerFragment.OnValueSelectedListener, Deferred.DeferredHandler<Object> {

    /**
     * Zero makes execute() check for pending events; any other value makes it record success.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRouter(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onValueSelected(int i) {
        final MatrixActivity matrixActivity = (MatrixActivity) target;

        MatrixPickerFragment matrixPickerDialog = (MatrixPickerFragment) payload;

        // Pages are listed in reverse order in the picker
        int newPage = matrixActivity.pageCount - i;

        // The page is changed only when the chosen page differs, and the picker is dismissed
        // either way; for example, pageCount 5 and index 1 give page 4.
        if (matrixActivity.currentPage != newPage) {
            matrixActivity.currentPage = newPage;
            matrixActivity.updatePageNavigation();
            MatrixFragment matrixFragment = matrixActivity.matrixFragment;
            // The Kotlin helper always throws when the late-initialised fragment is unset, so the
            // following throw is never reached.
            if (matrixFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("matrixFragment");
                throw null;
            }
            // currentPage already holds newPage here, so the fragment turns to the page chosen
            // above.
            matrixFragment.changePage(matrixActivity.currentPage);
        }
        matrixPickerDialog.dismiss();
    }

    @Override
    public final Object execute() {
        // Kind 0 reads with payload as the key; any other kind writes payload as an iterable and
        // returns null. target is the uploader's event store.
        switch (kind) {
        case 0:
            final EventStore eventStore = (EventStore) target;

            return eventStore.hasPendingEventsFor((TransportContext) payload);
        default:
            final EventStore eventStore2 = (EventStore) target;

            eventStore2.recordSuccess((Iterable) payload);
            // The critical-section interface needs a return value, so the write path returns null.
            return null;
        }
    }

    @Override
    public final void invoke(Object obj, ExoFlags flags) {

        // target is the player the listener hears; the events are the flags of this iteration.
        ((Player.EventListener) obj).onEvents((Player) target, new Player.Events(flags));

    }

    /**
     * The same provider goes to target first and then to payload; if the first handler throws, the
     * second is never called.
     */
    @Override
    public final void handle(Provider<Object> provider) {
        ((Deferred.DeferredHandler<Object>) target).handle(provider);
        ((Deferred.DeferredHandler<Object>) payload).handle(provider);
    }

    @Override
    public final void onSelect(int i) {
        Context context = (Context) target;

        CompanyPickerDialog3 companyPickerDialog3 = (CompanyPickerDialog3) payload;

        // Any exception from the list lookup, URL parsing or starting the activity shows a long
        // toast instead, including an out-of-range index or no app able to open the link.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The chosen company's contact value is placed into the phone query parameter as it
            // is, and the message text is left empty.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + companyPickerDialog3.getCompanies().get(i).get("contact") + "&text="));
            context.startActivity(intent);
        } catch (Exception unused) {
            ThemeColors.showToast(context, Toast.LENGTH_LONG, context.getString(R.string.bazinga));
        }
        // The dialog is dismissed whether or not the link opened.
        Dialog dialog = companyPickerDialog3.dialogBox;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogBox");
            throw null;
        }
        dialog.dismiss();
    }
}
