/*
 * Queues a dialog in DialogManager that shows a web page from the given url, with an exit button
 * and a confirm button. Each call first dismisses the dialog left in the static field, then builds
 * a new non-cancelable one. It wraps the new dialog in a Config whose init attaches a dismiss
 * listener calling config.dispatch(), and adds it with priority 5. Confirming calls
 * SPUtils.setSPFirstShow(), notifies the caller and dismisses the static dialog, which reports
 * back through that listener.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornenex.sdk.BaseDialog;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.StyleUtil;

/**
 * 用户提示的pact
 *
 */
public class UserTipsDialog extends BaseDialog {
    public static AlertDialog dialog;

    /**
     * Dismiss the dialog
     */
    private static void dismissLoadingDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }



    /**
     * Queue a dialog showing the user tips page at the given url
     *
     * @param mContext       mContext
     * @param url            url
     */
    public static void showPactDialog(Activity mContext,String url, EmptyListener listener) {
        View view = View.inflate(mContext, CPResourceUtil.getLayoutId("kyzh_dialog_usertips"), null);
        WebView webView = view.findViewById(CPResourceUtil.getId("web"));
        TextView tv3 = view.findViewById(CPResourceUtil.getId("tv3"));
        TextView tv2 = view.findViewById(CPResourceUtil.getId("tv2"));
        StyleUtil.setTextStyle(tv3);
        WebSettings settings = webView.getSettings();
        // JavaScript, file access, zoom controls and script-opened windows are enabled.
        // LOAD_NO_CACHE loads the page from the network each time rather than from the cache.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        tv2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Exit ends the process. The listener is not notified and the dialog is not
                // dismissed first.
                System.exit(0);
            }
        });
        // Dismissing before the field is reassigned closes any earlier dialog still showing. After
        // reassignment, that dialog would be unreachable through this field.
        dismissLoadingDialog();
        dialog = new AlertDialog.Builder(mContext,
                CPResourceUtil.getStyleId("kyzhPactDialog"))
                .setCancelable(false)
                .setView(view).create();
        DialogManager.Config config = new DialogManager.Config.Builder<AlertDialog>()
                .as(new DialogManager.BaseType<AlertDialog>(dialog) {
                    @Override
                    public void show(DialogManager.Config<AlertDialog> config) {
                        config.getBaseType().getType().show();
                    }

                    @Override
                    public void dismiss(DialogManager.Config<AlertDialog> config) {
                        config.getBaseType().getType().dismiss();
                    }

                    @Override
                    public void init(DialogManager.Config<AlertDialog> config) {
                        config.getBaseType().getType().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                config.dispatch();
                            }
                        });
                    }
                }).priority(5).uuid("UserTipsDialog").onShowCheckListener(new DialogManager.OnShowCheckListener() {
                    @Override
                    public boolean isCanShow() {
                        // The show check always returns true, so this dialog sets no condition of
                        // its own.
                        return true;
                    }
                }).build();
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: record through setSPFirstShow, notify the listener, then dismiss.
                // The listener therefore runs while the dialog is still showing.
                SPUtils.setSPFirstShow();
                listener.notice();
                dismissLoadingDialog();
            }
        });
        DialogManager.getInstance().add(config);
    }


}
