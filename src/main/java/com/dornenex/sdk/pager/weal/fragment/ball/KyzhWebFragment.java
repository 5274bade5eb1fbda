/*
 * Loads the nav's url in a WebView under a title bar that shows the nav's name, with back shown as
 * the nav says.
 */
package com.dornenex.sdk.pager.weal.fragment.ball;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.sdk.ApiUrls;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.weight.TitleView;

import java.util.Collections;

/** A nav's web page inside the SDK's screen, its name as the title. */
public class KyzhWebFragment extends BaseFragment {
    public static KyzhWebFragment newInstance(Nav nav) {
        return withNav(new KyzhWebFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_web";
    }

    @Override
    protected void initView() {
        Nav nav = getNav();
        ((TitleView) findView("titleView")).setTitle(nav.getName(), CPResourceUtil.getColorId("kyzh_font_33"), nav.getBack(), true);
        WebView webView = findView("webview");
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The Referer header from ApiUrls goes with this first load only, not with pages reached
        // from it.
        webView.loadUrl(nav.getUrl(), Collections.singletonMap("Referer", ApiUrls.referer));
    }
}
