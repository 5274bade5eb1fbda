/*
 * Checks what HuoWebView and HuoX5WebView each set up once built: the data suffix on the user
 * agent, how links and downloads leave the page, the hand-off of the page title, and remote
 * debugging. The checks go through Robolectric shadows of the wrapped android.webkit.WebView, and
 * a custom shadow records calls to setWebContentsDebuggingEnabled. Both views share one activity
 * and its package manager, so the resolve info each loop pass adds is removed before the next
 * pass.
 */
package com.zenrotor.h5app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HuoWebViewTest.DebuggingWebView.class)
public class HuoWebViewTest {

    /** Notes whether remote debugging of web contents was turned on. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Static so a call from either view is seen by the final assertion; it starts false.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    public void webViewsTellThePageTheEnvironmentAndHandOnWhatIsNotTheirs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both classes share a base type, so one loop body checks each of them.
        for (com.tencent.smtt.sdk.WebView tbs : new com.tencent.smtt.sdk.WebView[]{new HuoWebView(activity), new HuoX5WebView(activity)}) {
            String ua = tbs.getSettings().getUserAgentString();
            // The user agent must end with #data= and a JSON object whose first field is os set to
            // android.
            assertTrue(ua, ua.matches("(?s).*#data=\\{\"os\":\"android\".*\\}$"));

            // getView gives the platform WebView whose client objects the shadow exposes.
            WebView view = (WebView) tbs.getView();
            ShadowActivity shadowActivity = shadowOf(activity);
            // a scheme no app takes stays in the page; one an app takes opens it
            assertEquals(false, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://pay?x=1"));
            // The intent for that URL is registered with a resolving activity, so the package
            // manager now has an app for the scheme.
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://pay?x=1"));
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.tencent.mm";
            app.activityInfo.name = "com.tencent.mm.PayActivity";
            app.activityInfo.applicationInfo = new ApplicationInfo();
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(open, app);
            // An https link stays in the web view and starts nothing.
            assertEquals(false, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://game/next"));
            assertNull(shadowActivity.getNextStartedActivity());
            // With an app resolving the scheme, the client starts it and returns true so the page
            // does not load the link.
            assertEquals(true, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://pay?x=1"));
            assertEquals(Uri.parse("weixin://pay?x=1"), shadowActivity.getNextStartedActivity().getData());
            // Removed so the second pass of the loop starts again with no app for the scheme.
            shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(open, "com.tencent.mm");

            // the title follows the page once a title view asks
            TitleBar titleBar = new TitleBar(activity);
            ((IWebView) tbs).setTitleView(titleBar);
            // A title the page reports is copied into the TitleBar set as the title view.
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "第一关");
            assertEquals("第一关", titleBar.getText().toString());

            // downloads go to the browser
            shadowOf(view).getDownloadListener().onDownloadStart("https://game/app.apk", ua, "", "application/vnd.android.package-archive", 10);
            // The download is handed off as a started intent whose data is the download URL.
            assertEquals(Uri.parse("https://game/app.apk"), shadowActivity.getNextStartedActivity().getData());
        }
        // the app is not debuggable: its pages can't be debugged from outside
        assertEquals(false, DebuggingWebView.debugging);
    }
}
