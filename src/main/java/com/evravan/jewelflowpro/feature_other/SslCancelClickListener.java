/*
 * A dialog button handler that answers a WebView certificate error by calling cancel on the stored
 * handler, which stops the load that raised the error.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslErrorHandler;

    public SslCancelClickListener(SslErrorHandler sslErrorHandler) {
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        sslErrorHandler.cancel();
    }
}
