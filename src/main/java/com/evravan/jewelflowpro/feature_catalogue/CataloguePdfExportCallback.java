/*
 * Turns a PDF export reply into a downloaded file that is then opened. onStart shows the shared
 * loader. On success the loader stays up until the download hands back a Uri, and each failure
 * path here dismisses it before showing a toast. The second value of the pair is the per-page
 * setting appended to the export URL, and fileInfo supplies the saved file's name.
 */
package com.evravan.jewelflowpro.feature_catalogue;

import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.network.ApiClient.ApiCallback;
import app.callbacks2.UriCallback;
import app.catalogue.CatalogueFields;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

import kotlin.Pair;

import app.work.Logger;

public final class CataloguePdfExportCallback implements ApiCallback {
    public final MyCatalogueActivity activity;
    public final CatalogueFields fileInfo;
    public final Pair printOptions;

    public CataloguePdfExportCallback(MyCatalogueActivity activity, Pair printOptions, CatalogueFields fileInfo) {
        this.activity = activity;
        this.printOptions = printOptions;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onStart() {
        LoadingDialogManager.getInstance().showLoader(activity);
    }

    @Override
    public final void onSuccess(String response) {
        MyCatalogueActivity context = activity;
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.getString("ack").equals("1")) {
                // Example: an old_url of "…?id=7" with a second value of "4" requests
                // "…?id=7&mode=export_pdf&print_per_page=4" and saves it as the catalogue name
                // plus ".pdf". The cast throws if the second value isn't a String, and the catch
                // below handles that.
                Logger.downloadFile(context, jSONObject.getString("old_url") + "&mode=export_pdf&print_per_page=" + (String) printOptions.getSecond(), fileInfo.catalogueName + ".pdf", new UriCallback() {
                    @Override
                    public final void onUriPicked(Uri uri) {
                        // The loader is dismissed here rather than after downloadFile returns, so
                        // it covers the whole download until the file is ready to open.
                        LoadingDialogManager.getInstance().dismiss(activity);
                        Logger.openUri(activity, uri);
                    }
                });
            } else {
                // A non-"1" ack ends the flow here, so the loader started in onStart must be
                // cleared before the server's "err" text is shown.
                LoadingDialogManager.getInstance().dismiss(context);
                ThemeColors.showToast(context, Toast.LENGTH_SHORT, jSONObject.getString("err"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LoadingDialogManager.getInstance().dismiss(context);
            ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // A network failure clears the loader started in onStart, then shows the generic message.
        LoadingDialogManager.getInstance().dismiss(activity);
        MyCatalogueActivity context = activity;
        ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.something_went_wrong));
    }
}
