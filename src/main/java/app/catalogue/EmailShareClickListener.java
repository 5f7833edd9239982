/*
 * Closes the options sheet if it is shown, then starts the email share for a catalogue by calling
 * fetchProductCount with "email". SmsShareClickListener does the same with "sms".
 */
package app.catalogue;

import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class EmailShareClickListener implements View.OnClickListener {
    public final MyCatalogueActivity activity;
    public final CatalogueFields catalogue;

    public EmailShareClickListener(MyCatalogueActivity activity, CatalogueFields catalogue) {
        this.activity = activity;
        this.catalogue = catalogue;
    }

    @Override
    public final void onClick(View view) {
        MyCatalogueActivity activity = this.activity;
        BottomSheetDialog optionsSheet = activity.optionsSheet;
        if (optionsSheet != null) {
            optionsSheet.dismiss();
        }
        MyCatalogueActivity.fetchProductCount(activity, "email", catalogue);
    }
}
