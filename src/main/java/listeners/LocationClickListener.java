package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks2.SelectionListener;
import app.cart.CompanyPickerDialog;
import app.work.Logger;
import transfer.UploadCallback;

/**
 * Serves two screens:
 * <ul>
 * <li>FinalizeOrderActivity: the coordinator shared by the visiting-card uploads. Once every card
 * is uploaded, the card file names go into the order values under "visiting_card" and the order is
 * placed (or the session order updated when the screen came from a session).</li>
 * <li>CompanyPickerDialog: the listener of the company location list; picking a location opens
 * its map link and closes the picker.</li>
 * </ul>
 */
public final class LocationClickListener implements UploadCallback, SelectionListener {
    public final Object owner;
    /** The "@@"-separated card file names (order) or the location entries (picker). */
    public final Object data;
    /** The order values (order) or the context (picker). */
    public final Object extra;

    public LocationClickListener(FinalizeOrderActivity activity, String fileNames, HashMap<String, String> valueMap) {
        this.owner = activity;
        this.data = fileNames;
        this.extra = valueMap;
    }

    public LocationClickListener(CompanyPickerDialog dialog, List<Map<String, String>> locations, Context context) {
        this.owner = dialog;
        this.data = locations;
        this.extra = context;
    }

    @Override
    public void onProgress(int uploaded, int total) {
        Logger.log("visiting_card_upload", uploaded + " / " + total + " Images Uploaded");
    }

    /** Every visiting card is uploaded: the order goes ahead with their names. */
    @Override
    @SuppressWarnings("unchecked")
    public void onUploadComplete() {
        final FinalizeOrderActivity activity = (FinalizeOrderActivity) owner;
        final HashMap<String, String> valueMap = (HashMap<String, String>) extra;
        String names = (String) data;
        // "a.jpeg@@b.jpeg@@" is sent as "a.jpeg@@b.jpeg".
        if (names != null && names.endsWith("@@")) {
            names = names.substring(0, names.length() - 2);
        }
        if (names != null && !names.isEmpty()) {
            valueMap.put("visiting_card", names);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.fromSession.equals("Yes")) {
                    activity.addOrUpdateSession(valueMap);
                } else {
                    activity.placeOrder(valueMap);
                }
            }
        });
    }

    @Override
    public void onUploadFailed(Exception exception) {
        Log.e("Error", "Visiting card was not uploaded", exception);
    }

    /** A location of the picker was tapped: its map link is opened and the picker closed. */
    @Override
    @SuppressWarnings("unchecked")
    public void onSelect(int index) {
        CompanyPickerDialog dialog = (CompanyPickerDialog) owner;
        Context context = (Context) extra;
        Map<String, String> location = ((List<Map<String, String>>) data).get(index);
        String mapUrl = location.get("mapurl");
        if (mapUrl != null && !mapUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        dialog.alertDialog.dismiss();
    }
}
