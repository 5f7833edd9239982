/*
 * Handles the reply to the OTP request made while adding a client. When ack is "1" and mobile_key
 * is non-empty, it either opens the PIN dialog through showVerifyDialog or adds the retailer at
 * once. The dialog receives the key, client id, mode, source tag and timeout. The direct path is
 * taken when POS mode is on or the "add_new_retailer_using_otp_app" setting is "No". Other
 * outcomes show a toast or are only logged, and network errors are ignored.
 */
package addclient.listeners;

import android.widget.Toast;
import app.network.ApiClient;
import app.pos.JewelPosMode;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;

import org.json.JSONObject;

public final class OtpVerifyResponse implements ApiClient.ApiCallback{
    private final AddClient activity;
    private final String sourceTag;
    private final int timeout;

    public OtpVerifyResponse(AddClient activity, String sourceTag, int timeout) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.timeout = timeout;
    }

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("1")) {
                // All three fields are read before the key is checked, so a missing one throws
                // into the catch and only a stack trace is printed.
                String mobileKey = jsonObject.getString("mobile_key");
                String clientId = jsonObject.getString("client_id");
                String mode = jsonObject.getString("mode");
                if (mobileKey != null && !mobileKey.isEmpty()) {
                    boolean isPosEnabled = new JewelPosMode(activity).isEnabled();
                    // The PIN dialog appears only when POS mode is off and the setting is anything
                    // other than "No", ignoring case; otherwise no PIN is asked for.
                    if (!isPosEnabled && !AppConfig.getInstance().settings
                            .get("add_new_retailer_using_otp_app").equalsIgnoreCase("No")) {
                        AddClient.showVerifyDialog(
                                activity,
                                sourceTag,
                                mobileKey,
                                clientId,
                                mode,
                                timeout
                        );
                    }
                    else {
                        AddClient.addRetailer(activity, clientId, mode);
                    }
                }
                else {
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                            activity.getString(R.string.server_error_msg));
                }

            } else if (jsonObject.has("error")) {
                ThemeColors.showToast(
                        activity,
                        1,
                        jsonObject.getString("error")
                );
            }
        } catch (Exception e) {
            // Any exception, JSON or otherwise, is only printed and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Network errors leave the screen unchanged and show no message.
     */
    @Override
    public void onError(VolleyError error) {
        // nothing
    }
}
