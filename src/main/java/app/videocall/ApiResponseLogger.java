/*
 * Implements an ApiClient callback that only logs. A successful reply is parsed as JSON, and its
 * error string, or else its msg string, is logged under the VideoCalling tag. A failed request
 * prints the Volley error's stack trace. onStart does nothing.
 */
package app.videocall;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.work.Logger;

public final class ApiResponseLogger implements ApiClient.ApiCallback {

    @Override
    public void onSuccess(String s){

        try {

            String error;

            JSONObject jObject = new JSONObject(s);

            // error wins over msg. msg is logged only when no error key exists, and a reply with
            // neither key logs nothing.
            if (jObject.has("error")) {
                error = jObject.getString("error");

                Logger.log("VideoCalling ", error);
            } else if (jObject.has("msg")) {
                error = jObject.getString("msg");

                Logger.log("VideoCalling ", error);

            }

        } catch (JSONException e) {
            // A body that does not parse as a JSON object ends here, with only a stack trace.
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {

    }

    @Override
    public void onError(VolleyError error){
        /* Print exception stack trace */
        error.printStackTrace();
    }
}
