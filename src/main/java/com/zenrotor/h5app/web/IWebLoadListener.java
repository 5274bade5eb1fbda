/*
 * Page-load callbacks for start, finish, progress and request interception, typed on the platform
 * android.webkit.WebView rather than the com.tencent.smtt one the views extend.
 */
package com.zenrotor.h5app.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface IWebLoadListener {


    public void onPageFinished(WebView webview, final String url);


    public void onPageStarted(final WebView webview, final String url, final Bitmap favicon);


    public WebResourceResponse shouldInterceptRequest(final WebView view, String url);

    public void onProgressChanged(final WebView view, final int newProgress);
}
