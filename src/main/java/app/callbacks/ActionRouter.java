package app.callbacks;

import F2.N_2;
import F2.P;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.callbacks2.SelectionListener;
import app.cart.CompanyPickerDialog3;
import app.cart.MatrixPickerFragment;
import app.products.MatrixFragment;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * One class serves several callback interfaces. What target and payload hold depends on which
 * callback runs, and kind is read only by h().
 */
public final class ActionRouter implements C2.a_2.a_3, u3.l_2.a_2, SelectionListener, MatrixPickerFragment.OnValueSelectedListener, M5.a_2.a_3 {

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

        // Work happens only when the chosen page differs; the dialog is dismissed either way. With
        // pageCount 5, index 0 gives page 5 and index 4 gives page 1.
        if (matrixActivity.currentPage != newPage) {
            matrixActivity.currentPage = newPage;
            matrixActivity.updatePageNavigation();
            MatrixFragment matrixFragment = matrixActivity.matrixFragment;
            // A missing fragment throws a NullPointerException here, so the dialog stays open.
            if (matrixFragment == null) {
                Gc.l_2.j("matrixFragment");
                throw null;
            }
            matrixFragment.changePage(matrixActivity.currentPage);
        }
        matrixPickerDialog.dismiss();
    }

    @Override
    public final Object h() {
        // Kind 0 reads with payload as the key; any other kind writes payload as an iterable and
        // returns null.
        switch (kind) {
        case 0:
            final AppGraph appGraph = (AppGraph) target;

            return appGraph.dataStore.L((u2.j_2) (u2.s_2) payload);
        default:
            final AppGraph appGraph2 = (AppGraph) target;

            appGraph2.dataStore.h((Iterable) payload);
            return null;
        }
    }

    @Override
    public final void invoke(Object obj) {

        ((P.b_2) obj).n(((N_2) target).h, (r3.h_2) payload);

    }

    /**
     * Calls target first, then payload.
     */
    @Override
    public final void j(M5.b_2 provider) {
        ((M5.a_2.a_3) target).j(provider);
        ((M5.a_2.a_3) payload).j(provider);
    }

    @Override
    public final void onSelect(int i) {
        Context context = (Context) target;

        CompanyPickerDialog3 companyPickerDialog3 = (CompanyPickerDialog3) payload;

        // Any exception from building or starting the link shows the toast instead. The dialog is
        // dismissed in both cases.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The chosen company's contact value goes into the phone parameter as is, and the text
            // parameter is empty.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + companyPickerDialog3.companies.get(i).get("contact") + "&text="));
            context.startActivity(intent);
        } catch (Exception unused) {
            ThemeColors.showToast(context, 1, context.getString(R.string.bazinga));
        }
        Dialog dialog = companyPickerDialog3.dialogBox;
        if (dialog == null) {
            Gc.l_2.j("dialogBox");
            throw null;
        }
        dialog.dismiss();
    }
}
