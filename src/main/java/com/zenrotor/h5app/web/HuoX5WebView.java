/*
 * Web view that configures itself in every constructor: JavaScript, file access, DOM storage, an 8
 * MB app cache in the app's cache directory, zoom, wide-viewport layout and media autoplay, while
 * file pages are kept from reading other file URLs or origins. It appends the environment as JSON
 * to its user agent and turns on remote debugging only for debuggable builds. URLs containing none
 * of http:, https: or ftp: are sent to an external activity when one resolves, and downloads go to
 * a viewing activity. After markUiClose, JavaScript dialogs are cancelled, and page titles reach
 * the attached title view when it follows the web.
 */
package com.zenrotor.h5app.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenrotor.h5app.model.H5AppEnvironment;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HuoX5WebView extends WebView implements IWebView {
    /**
     * Set once by markUiClose and never cleared; read by the chrome client on every alert, confirm
     * and prompt.
     */
    private boolean mUiIsClose = false;
    private ITitleView mTitleView;

    public HuoX5WebView(Context context) {
        super(context);
        initBaseSetting();
    }

    public HuoX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseSetting();
    }

    public HuoX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseSetting();
    }


    /**
     * Appends with no separator, so calls accumulate; e.g. agent A plus #data={...} gives
     * A#data={...}.
     */
    public void appendUserAgent(String ua) {
        String userAgent = getSettings().getUserAgentString();
        userAgent = userAgent + ua;
        getSettings().setUserAgentString(userAgent);
    }


    @Override
    public ITitleView getTitleView() {
        return mTitleView;
    }

    @Override
    public void markUiClose() {
        this.mUiIsClose = true;
    }

    public void initBaseSetting() {
        WebSettings settings = this.getSettings();
        this.setDownloadListener(new MyWebViewDownLoadListener());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.supportMultipleWindows();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        // Lets media start without a user gesture, and stops file: pages from reading other file:
        // URLs or any other origin.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Remote debugging follows the FLAG_DEBUGGABLE bit in the application flags, which debug
        // builds normally set.
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.requestFocusFromTouch();

        H5AppEnvironment data = new H5AppEnvironment();
        // Serializes a fresh environment object with Gson after #data=, so it appears in the user
        // agent this view reports.
        appendUserAgent("#data=" + new Gson().toJson(data));


        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error, whatever its kind, cancels the load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed to an external app
                if (!url.contains("http:") && !url.contains("https:") && !url.contains("ftp:")) {
                    // e.g. tel:123 reaches here because it contains none of the three substrings;
                    // the test is contains rather than a prefix, so a URL holding http: anywhere
                    // stays in the view.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the view's context start the activity even when that context
                    // is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no matching activity, false lets the view handle the URL itself rather
                    // than failing to start one.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Once the UI is marked closed, the dialog is cancelled and true returned so
                // nothing is drawn; otherwise default handling applies.
                if (mUiIsClose) { jsResult.cancel(); return true; }
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                if (mUiIsClose) { jsResult.cancel(); return true; }
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                if (mUiIsClose) { jsPromptResult.cancel(); return true; }
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Non-empty titles are forwarded only when a title view is set and reports
                // isTitleFollowWeb.
                if (mTitleView != null && mTitleView.isTitleFollowWeb() && !TextUtils.isEmpty(title)) {
                    mTitleView.setTitle(title);
                }

            }
        });
    }

    @Override
    public void setWebLoadLister(IWebLoadListener webLoadLister) {
    }

    @Override
    public void setTitleView(ITitleView titleView) {
        mTitleView = titleView;

    }

    /**
     * Every download URL is handed to an ACTION_VIEW intent; the view itself downloads nothing.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);

        }
    }
}
