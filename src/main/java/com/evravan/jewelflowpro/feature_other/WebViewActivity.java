/*
 * Shows a web page, or in orderPDF mode a PDF through the Google document viewer, inside a WebView
 * under a toolbar. onCreate reads title, url, mode and voucher number from the launching intent.
 * It then rewrites the URL (a tablet flag for the contact page, a company_code parameter, or a
 * viewer wrapper for PDFs) and loads it. PageWebViewClient keeps only URLs containing
 * "examplevendor" inside the WebView and sends other links to outside apps. originalUrl keeps the
 * unchanged intent URL for error matching and the PDF download.
 */
package com.evravan.jewelflowpro.feature_other;

import app.ui.UiHelper;
import app.ui.AppConfig;
import app.base.BaseActivity;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.theme.LoadingDialogManager;
import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import server.config.ApiConfig;
import checks.Preconditions;

import com.evravan.jewelflowpro.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public String title = "", url = "";
    public TextView errorText;
    public static final int DEFAULT_FLAG = 0;
    public String mode, voucherNo;
    public String originalUrl = "";


    /**
     * Registered as jf_android for page JavaScript only in orderPDF mode; performClick opens
     * EnquireFromActivity with no extras.
     */
    public final class EnquireJsBridge {

        @JavascriptInterface
        public void performClick(String orderNo) {
            Intent intent = new Intent(WebViewActivity.this, EnquireFromActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Steps back through the WebView history first, so Back leaves the activity only when the page
     * has no earlier entry.
     */
    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public final class PageWebViewClient extends WebViewClient {

        /**
         * Returning false lets the WebView load the URL itself, and true marks it handled. Map
         * links and every URL without "examplevendor" go to an ACTION_VIEW intent. If no app can
         * take the intent, the exception is printed and true is still returned, so the page just
         * stays where it is.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://goo.gl/maps/") || url.contains("https://www.google.com/maps")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else if (url.contains("examplevendor")) {
                return false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Here url is the activity field, not a parameter. Only a failure of the main page (the
         * rewritten url or originalUrl) swaps in errorText, so a failed image or script leaves the
         * page visible.
         */
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.getUrl().toString().equals(url) || request.getUrl().toString().equals(originalUrl)) {
                errorText.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent i = getIntent();
        title = i.getStringExtra("title");
        url = i.getStringExtra("url");
        mode = i.getStringExtra("mode");
        voucherNo = i.getStringExtra("voucher_no");
        // Read from the same extra as url so that the later rewrites of url leave this copy
        // unchanged.
        originalUrl = i.getStringExtra("url");
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, title);
        // In orderPDF mode the toolbar action icon becomes a tinted download button.
        if (mode != null && mode.equalsIgnoreCase("orderPDF")) {
            toolbarHelper.actionIcon.setVisibility(View.VISIBLE);
            toolbarHelper.actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.pdf_download));
            toolbarHelper.actionIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
            toolbarHelper.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String pdfUrl = originalUrl;
                    String configMap = AppConfig.getInstance().settings.get("company_name");
                    // Trims the company name and turns each space into an underscore. For example,
                    // voucherNo "V12" with " Gold Mart " gives "V12_Gold_Mart.pdf".
                    configMap = configMap.trim().replaceAll(" ", "_");
                    String fileNAme = voucherNo + "_" + configMap + ".pdf";
                    // The loader stays up until the asynchronous download calls back.
                    LoadingDialogManager.getInstance().showLoader(WebViewActivity.this);
                    // ApiCallbackAdapter kind 19 onUriPicked: dismiss the loader and open the saved file.
                    Logger.downloadFile(WebViewActivity.this, pdfUrl, fileNAme, pickedUri -> {
                        LoadingDialogManager.getInstance().dismiss(WebViewActivity.this);
                        Logger.openUri(WebViewActivity.this, pickedUri);
                    });
                }
            });
        }

        new ApiConfig(WebViewActivity.this);
        webView = findViewById(R.id.webView);
        errorText = findViewById(R.id.errorText);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Document viewer pages get zoom, with the on-screen buttons hidden so only pinch zoom is
        // left.
        if (url.toLowerCase().contains("docs.google.com/gview")) {
            webView.zoomIn();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        // Fits the contact page to the screen width. On tablets the device parameter is added
        // before company_code, giving "...Contact_Us?device=android_tab&company_code=C".
        if (url.equalsIgnoreCase("https://app.example/shop/frontend/Contact_Us")) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            if (UiHelper.isTablet(this)) {
                url += "?device=android_tab";
            }
        }

        if (url != null && !url.isEmpty()) {
            Uri baseUri = Uri.parse(url);

            // Create a new URI with the parameter added
            Uri updatedUri = baseUri.buildUpon()
                    .appendQueryParameter("company_code", CompanyCodeProvider.getCompanyCode())
                    .build();
            url = updatedUri.toString();
        }

        // orderPDF overrides every rewrite above: the viewer URL wraps the encoded originalUrl, so
        // company_code isn't sent. The empty HTML load blanks the view before the real request.
        if (mode != null && mode.equalsIgnoreCase("orderPDF")) {
            url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(originalUrl);
            webView.addJavascriptInterface(new EnquireJsBridge(), "jf_android");
            webView.zoomIn();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        // Set before loadUrl so the first navigation and its errors already pass through this
        // client.
        webView.setWebViewClient(new PageWebViewClient());
        Logger.logEvent("WebView", url);
        webView.loadUrl(url);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        // A non-empty intent URL always has a parameter added, so this message appears only when
        // the intent URL was empty.
        if (url.isEmpty()) {
            errorText.setText("Unable to load this page");
            errorText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }


}
