/*
 * Handles the addProduct response for UploadProductActivity. An "ack" of "1" shows a
 * non-cancelable success dialog, and dismissing it marks data for refresh and finishes the
 * activity. Otherwise any "error" text is toasted, while network and JSON failures show a generic
 * message.
 */
package com.evravan.jewelflowpro.feature_product;

import app.ui.AppConfig;

import app.theme.AlertBuilder;

import android.widget.Toast;

import com.android.volley.VolleyError;

import app.network.ApiClient;

import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Callback function to handle product upload response.
 */
public final class UploadProductCallback implements ApiClient.ApiCallback {
	/**
	 * The activity that made the request, used for strings, toasts, the dialog and finishing.
	 */
	public final UploadProductActivity activity;

	public UploadProductCallback(UploadProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onError(VolleyError error) {
		Toast.makeText(activity, activity.getString(R.string.err_swr), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// getString converts a numeric ack to text as well, so both 1 and "1" count as
			// success.
			if (json.has("ack") && json.getString("ack").equalsIgnoreCase("1")) {
				AlertBuilder dialog = AlertBuilder.create(activity);
				dialog.setMessage(activity.getString(R.string.product_added_successfully_message), true);
				dialog.setSubtitle(activity.getString(R.string.product_added_successfully_subtitle), true);
				dialog.setPositiveButton(activity.getString(R.string.ok_uppercase));
				dialog.cancelable = Boolean.FALSE;
				dialog.iconType = 4;
				// Refresh flags are set and the activity closes only once the user dismisses the
				// dialog.
				dialog.dismissListener = new AlertBuilder.DismissListener() {
					@Override
					public void onDismiss() {
						AppConfig.getInstance().refreshRequired = true;
						AppConfig.getInstance().cartDirty = true;
						activity.finish();
					}
				};
				dialog.show();
			}
			else {
				// A reply with neither a successful ack nor an "error" key produces no feedback.
				if (json.has("error")) {
					Toast.makeText(activity, json.getString("error"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			// An unparseable response falls back to the same generic message as a network error.
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.err_swr), Toast.LENGTH_SHORT).show();
		}
	}
}
