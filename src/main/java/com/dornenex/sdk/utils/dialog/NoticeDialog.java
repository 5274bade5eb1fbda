/*
 * Queues a scrollable text notice in the shared DialogManager instead of showing it at once.
 * showPactDialog builds an AlertDialog and wraps it in a Config whose show, dismiss and init
 * callbacks all act on that same dialog, then adds the Config to the manager. The dismiss listener
 * set in init calls config.dispatch(), so every dismissal, by the button or otherwise, is reported
 * back through the Config. The dialog built last is also kept in the static field.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.BaseDialog;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.StyleUtil;

/**
 * 提示的pact
 *
 */
public class NoticeDialog extends BaseDialog {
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
     * Queue a notice dialog showing the given content
     *
     * @param mContext       mContext
     * @param content        content
     */
    public static void showPactDialog(Activity mContext, String content, EmptyListener listener) {
        // Empty or null content queues nothing, and the listener is never called.
        if (TextUtils.isEmpty(content)) return;
        View view = View.inflate(mContext, CPResourceUtil.getLayoutId("kyzh_dialog_notice"), null);
        TextView privacyContentText = view.findViewById(CPResourceUtil.getId("tvContent"));
        TextView tv3 = view.findViewById(CPResourceUtil.getId("tv3"));
        // The scrolling movement method lets long notice text scroll inside the TextView itself.
        privacyContentText.setMovementMethod(new ScrollingMovementMethod());
        privacyContentText.setText(content);
        StyleUtil.setTextStyle(tv3);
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

                    // init attaches the dismiss listener to the wrapped dialog. Without it,
                    // closing the dialog would not reach config.dispatch().
                    @Override
                    public void init(DialogManager.Config<AlertDialog> config) {
                        config.getBaseType().getType().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                config.dispatch();
                            }
                        });
                    }
                }).priority(6)
                .uuid("NoticeDialog")
                .onShowCheckListener(new DialogManager.OnShowCheckListener() {
                    @Override
                    public boolean isCanShow() {
                        return true;
                    }
                }).build();
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlertDialog) config.getBaseType().getType()).dismiss();
                listener.notice();
            }
        });
        // The config is added last, after the dialog and its click handler are wired.
        DialogManager.getInstance().add(config);
    }


}
