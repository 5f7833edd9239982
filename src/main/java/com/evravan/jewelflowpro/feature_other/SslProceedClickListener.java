/*
 * A dialog button handler that answers a WebView certificate error by calling proceed on the
 * stored handler, so the load continues despite the error. The annotation silences the lint check
 * for this call.
 */
package com.evravan.jewelflowpro.feature_other;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslErrorHandler;

    public SslProceedClickListener(SslErrorHandler sslErrorHandler) {
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    @SuppressLint("WebViewClientOnReceivedSslError")
    public final void onClick(DialogInterface dialog, int which) {
        sslErrorHandler.proceed();
    }
}
