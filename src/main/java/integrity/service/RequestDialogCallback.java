/*
 * Callback told, through a Bundle, when a requested dialog completes.
 */
package integrity.service;

import android.os.Bundle;
import android.os.IInterface;

public interface RequestDialogCallback extends IInterface {
    void onDialogComplete(Bundle bundle);
}
