/*
 * Callback interface for the express integrity service: four result methods, each receiving a
 * Bundle, two of them deprecated legacy paths.
 */
package integrity.service;

import android.os.Bundle;
import android.os.IInterface;

public interface ExpressIntegrityServiceCallback extends IInterface {
    void onExpressTokenResult(Bundle bundle);

    @Deprecated
    void onLegacyTokenResult(Bundle bundle);

    @Deprecated
    void onLegacyWarmUpResult(Bundle bundle);

    void onWarmUpResult(Bundle bundle);
}
