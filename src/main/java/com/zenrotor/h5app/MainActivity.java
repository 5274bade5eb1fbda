/*
 * Builds the screen in code: a TitleBar above a HuoX5WebView that fills the rest. It registers the
 * H5JsCommonApi bridge, then loads the game page named by meta-data H5_GAME_URL.
 */
package com.zenrotor.h5app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrotor.h5app.web.HuoX5WebView;
import com.zenrotor.h5app.web.TitleBar;
import com.zenrotor.h5app.web.js.H5JsCommonApi;
import com.zenrotor.huounion.sdk.HuoUnionHelper;

/** The app's start: the game page (meta-data H5_GAME_URL) in HuoX5WebView, with the JavaScript bridge. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new TitleBar(this);
        HuoX5WebView webView = new HuoX5WebView(this);
        // Linking the two lets the page's title drive the bar, since TitleBar follows the web
        // title.
        webView.setTitleView(titleBar);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        // A height of 0 with weight 1 gives the web view all space left below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The bridge is added before loadUrl, so scripts on the first page can already reach it.
        webView.addJavascriptInterface(new H5JsCommonApi(this, HuoUnionHelper.getInstance(), webView), H5JsCommonApi.OBJECT_NAME);
        try {
            webView.loadUrl(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("H5_GAME_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed, and the web view stays empty; missing
            // meta-data is not caught here.
            e.printStackTrace();
        }
    }
}
