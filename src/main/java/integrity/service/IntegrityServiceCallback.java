/*
 * Callback that receives an integrity token result as a Bundle.
 */
package integrity.service;

import android.os.Bundle;
import android.os.IInterface;

public interface IntegrityServiceCallback extends IInterface {
    void onIntegrityToken(Bundle bundle);
}
