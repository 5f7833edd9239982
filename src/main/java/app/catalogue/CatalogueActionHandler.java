/*
 * A single Function1 serves two callers, chosen by kind, and the three Object slots are cast
 * differently in each branch. Kind 0 takes a Pair, posts company code, user id and catalogue id to
 * copy_url with CataloguePdfExportCallback as the callback, then dismisses the AlertDialog held in
 * third. Any other kind takes a list of selected images and calls prepareResult on the
 * DetailsFragment in first. It then calls notifyPicked only when the picker mode allows gallery
 * picks and the list is non-empty.
 */
package app.catalogue;

import android.app.AlertDialog;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import kotlin.Pair;
import app.style.SwitchCallback;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_catalogue.CataloguePdfExportCallback;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import java.util.HashMap;
import java.util.List;

import details.DetailsArguments;
import imagepicker.DetailsFragment;
import imagepicker.DetailsHost;
import imagepicker.PickerMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogueActionHandler implements Function1 {
    /**
     * Picks the branch in invoke and so fixes which types first, second and third must hold; a
     * mismatch fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CatalogueActionHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                break; // continue below
            default: {
                List selectedImages = (List) p;
                Intrinsics.checkNotNullParameter(selectedImages, "selectedImages");
                DetailsFragment host = (DetailsFragment) this.first;
                host.prepareResult();
                ((DetailsHost) second).getClass();
                DetailsArguments config = (DetailsArguments) this.third;
                Intrinsics.checkNotNullParameter(config, "config");
                PickerMode mode = config.mode;
                // For example, an empty list, or a mode other than ALL or GALLERY_ONLY, returns
                // Unit with prepareResult already run and no notification.
                if ((mode == PickerMode.ALL || mode == PickerMode.GALLERY_ONLY) && !selectedImages.isEmpty()) {
                    host.notifyPicked();
                }
                return Unit.INSTANCE;
            }
        }
        // The Pair is not read here; it is handed on to the callback.
        Pair ref = (Pair) p;
        int code = com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity.placeholderCode;
        MyCatalogueActivity activity = (MyCatalogueActivity) this.first;
        StringBuilder stringBuilder = new StringBuilder();
        String url = SwitchCallback.appendPair(stringBuilder.append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "My_Catalogue/copy_url");
        HashMap<String, String> params = new HashMap();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        CatalogueFields catalogue = (CatalogueFields) this.second;
        params.put("catalogue_id", catalogue.catalogueId);
        CataloguePdfExportCallback callback = new CataloguePdfExportCallback(activity, ref, catalogue);
        // This passes false as the fourth argument, where the options-sheet copy_url listeners
        // pass true.
        ApiClient.request(activity, url, params, false, "MyCatalogueActivity", "copy_url", callback);
        ((AlertDialog) this.third).dismiss();
        return null;
    }
}
