/*
 * When the user confirms, dismisses the dialog, shows the loader, and builds two image URLs from
 * the first shape file of the selected top and bottom rows. SubmitRequest then runs on an IO
 * thread, and its result is delivered on the main thread to MultiPurposeHandler. topIndex and
 * bottomIndex must point into the loaded AppConfig lists, and each selected row needs at least one
 * file.
 */
package necklace;

import android.content.DialogInterface;

import app.account.callbacks.SubmitRequest;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import java.util.ArrayList;

public final class SubmitNecklaceListener implements DialogInterface.OnClickListener {
    public final NecklaceBuilder builder;

    public SubmitNecklaceListener(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoadingDialogManager loadingDialogManager = LoadingDialogManager.getInstance();
        NecklaceBuilder builder = this.builder;
        loadingDialogManager.showLoader(builder);
        ArrayList imageUrls = new ArrayList<>();
        // Plain concatenation, so imageBaseUrl must already end where the file name begins; no
        // separator is added.
        imageUrls.add(AppConfig.getInstance().imageBaseUrl + AppConfig.getInstance().topItems.get(builder.topIndex).shapeNames.get(0));
        imageUrls.add(AppConfig.getInstance().imageBaseUrl + AppConfig.getInstance().bottomItems.get(builder.bottomIndex).shapeNames.get(0));
        SubmitRequest submitRequest = new SubmitRequest(6, builder, imageUrls);
        // subscribeOn moves the request off the UI thread, and observeOn brings the result back to
        // the main thread so the handler can update the screen.
        Observable.create(submitRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiPurposeHandler(builder, 9));
    }
}
