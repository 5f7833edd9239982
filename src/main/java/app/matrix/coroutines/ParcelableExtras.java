/*
 * Static helpers around platform calls that take a class token or a flags object. They read
 * parcelable extras from intents and bundles under fixed keys, build a PackageInfoFlags value of 0
 * and register a back callback. The typed getParcelable overloads, PackageInfoFlags and
 * OnBackInvokedDispatcher exist from API level 33, so callers must run on that level or later.
 */
package app.matrix.coroutines;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.product.MatrixParams;

import com.google.android.gms.common.api.Status;
import com.evravan.jewelflowpro.common.models.SelectedItem;

import app.media.ProminentDisclosure;

import java.util.ArrayList;

public final class ParcelableExtras {

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // A flags value of 0 asks for no optional package information.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static Object getMatrixParams(Intent intent) {
        // Each getter returns null when the key is absent or holds no value of the requested
        // class.
        return intent.getParcelableExtra("matrixParams", MatrixParams.class);
    }

    public static Object getAuthStatus(Bundle bundle) {
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
    }

    public static ArrayList getFilterParams(Intent intent) {
        return intent.getParcelableArrayListExtra("filterParams", SelectedItem.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Priority 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY, which is above the default
        // of 0, so this callback is asked before callbacks at default priority.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static Object getClientMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static Object getBundleMatrixParams(Bundle bundle) {
        return bundle.getParcelable("matrixParams", MatrixParams.class);
    }

    public static Object getCameraDisclosure(Bundle bundle) {
        return bundle.getParcelable("cameraProminentDisclosure", ProminentDisclosure.class);
    }
}
