/*
 * Shows a URL in a WebView under a title bar. Payment, mail and phone schemes go to external apps,
 * and other links are reloaded with a Referer header. JavaScript alerts from the page's starting
 * origin are read as logout results: the text "注销成功" means success and any other text is an error
 * message. onLogoutResult then either reports to LFLib.logofflistener or, when no listener is set,
 * shows the error or clears data and ends the process. The start helper supplies the title and url
 * extras that onCreate reads.
 */
package com.dornenex.sdk.pager.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.sdk.ApiUrls;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.log.LogU;
import com.dornenex.sdk.weight.TitleView;

import java.util.HashMap;

public class BrowserActivity extends LFBaseActivity {
    public WebView webView;
    /**
     * Holds the starting URL at first, then is overwritten by shouldOverrideUrlLoading with each
     * intercepted link.
     */
    public String url;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_browser"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setTitle(title, CPResourceUtil.getColorId("kyzh_font_33"), true, false);

        webView = findViewById(CPResourceUtil.getId("webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
       webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A null message is cancelled and reported as handled, so no dialog appears.
                // Cross-origin alerts get the default handling, and same-origin ones are consumed
                // after being turned into a logout result.
                if (message == null) {
                    result.cancel();
                } else if (!isSameOrigin(url, getIntent().getStringExtra("url"))) {
                    return super.onJsAlert(view, url, message, result);
                } else {
                    // 页面提示注销成功时以空消息表示成功
                    onLogoutResult(TextUtils.equals(message, "注销成功") ? null : message);
                    result.cancel();
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogU.getInstance("Kyzh").d(title);
                // Once the page loads, its title replaces the title passed in the intent.
                titleView.setTitle(title, CPResourceUtil.getColorId("kyzh_font_33"), true, false);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On API 21 and later, mixed content is allowed, but the load that raised the SSL
                // error is still cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
                try {
                    // The scheme checks are case-sensitive prefix matches. If starting the
                    // external app throws, for example because no app handles the intent, the
                    // method returns false and the WebView handles the link itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("alipay://") || url.startsWith("mailto:")
                            || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                HashMap<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", ApiUrls.referer);
                // All other links are loaded manually with the Referer header and reported as
                // handled.
                view.loadUrl(url, extraHeaders);
                return true;
            }

        });
    }

    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getPort() == b.getPort();
    }

    /**
     * A null or empty message means success. Without a listener, an error is shown as a toast,
     * while success clears data, finishes the task with finishAffinity and calls System.exit(0).
     * With a listener, success clears data, calls success and then finishes each activity in
     * LFSdk.activitys; errors go to the listener's error method.
     */
    public final void onLogoutResult(String msg) {
        if (LFLib.logofflistener == null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showL(this, msg);
            } else {
                LFLib.cleanData();
                finishAffinity();
                System.exit(0);
            }
        } else {
            // 空消息表示注销成功
            if (TextUtils.isEmpty(msg)) {
                LFLib.cleanData();
                LFLib.logofflistener.success();
                for (int i = 0; i < LFSdk.activitys.size(); i++) {
                    LFSdk.activitys.get(i).finish();
                }
            } else {
                LFLib.logofflistener.error(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
