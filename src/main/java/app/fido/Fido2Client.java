/*
 * A GoogleApi client for the FIDO2 API of Google Play services. The Api descriptor is built once,
 * in the static block, under the name "Fido.FIDO2_API" with a fresh client key. Callers pass
 * fido2Api to the constructor along with the activity.
 */
package app.fido;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.internal.fido.zzo;

public final class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final Api<Api.ApiOptions.NoOptions> fido2Api;

    public Fido2Client(Activity activity, Api<Api.ApiOptions.NoOptions> api, Api.ApiOptions options, StatusExceptionMapper exceptionMapper) {
        // options is cast to NoOptions, so any other options type throws ClassCastException.
        super(activity, api, (Api.ApiOptions.NoOptions) options, exceptionMapper);
    }

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        fido2Api = new Api<>(
                "Fido.FIDO2_API",
                new zzo(),
                clientKey
        );
    }
}
