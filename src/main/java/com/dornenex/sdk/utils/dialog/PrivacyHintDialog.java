/*
 * Queues a privacy hint built from a PactBean in DialogManager, with a show check that passes only
 * when the bean's is_open value equals "2". The dialog comes from DialogUtils once its view,
 * gravity, cancelable flag and style are set on the shared instance. It is stored in the static
 * field that the anonymous BaseType wraps. The exit button ends the process. The confirm button
 * dismisses the static dialog, which reaches config.dispatch() through the dismiss listener set in
 * init, and then notifies the caller.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.BaseDialog;
import com.dornenex.sdk.beans.PactBean;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.PactUtils;

public class PrivacyHintDialog extends BaseDialog {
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
     * Closes a queued dialog by its uuid through DialogManager rather than through the static
     * field.
     */
    private static void dismissLoadingDialog(String uuid) {
        DialogManager.getInstance().dismissByUuid(uuid);
    }


    /**
     * Queue the privacy hint dialog; it is shown only when the pact is open
     *
     * @param mContext mContext
     * @param content            content
     */
    public static void showPactDialog(Activity mContext, PactBean content, EmptyListener listener) {
        View view = View.inflate(mContext, CPResourceUtil.getLayoutId("kyzh_dialog_wenxintishi"), null);
        TextView tvTitle = view.findViewById(CPResourceUtil.getId("tv_title"));
        TextView privacyContentText = view.findViewById(CPResourceUtil.getId("tvContent"));
        TextView exitText = view.findViewById(CPResourceUtil.getId("tv3"));
        TextView privacyOkText = view.findViewById(CPResourceUtil.getId("tv4"));

        // Any exception while filling the title and body is swallowed, and the dialog is still
        // built and queued with whatever text was set before it.
        try {
            tvTitle.setText(content.getTitle());
            privacyContentText.setText(Html.fromHtml(content.getContent()));
            // setHintSpan is called after the text is set, so it receives the view with its HTML
            // content already in place.
            PactUtils.setHintSpan(mContext, privacyContentText);
        } catch (Exception e) {
        }
        // These setters run on the shared DialogUtils instance before gMDialog, which returns the
        // dialog stored in the static field.
        DialogUtils.instance().setView(view);
        DialogUtils.instance().setGravity(Gravity.CENTER);
        DialogUtils.instance().setIsCancel(true);
        DialogUtils.instance().setDialogStyle(CPResourceUtil.getStyleId("kyzhPactDialog"));
        PrivacyHintDialog.dialog = DialogUtils.instance().gMDialog(mContext, mContext);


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
                }).priority(7)
                .uuid("PrivacyHintDialog")
                .onShowCheckListener(new DialogManager.OnShowCheckListener() {
                    @Override
                    public boolean isCanShow() {
                        // Only the exact string "2" passes. A null or any other value makes the
                        // check return false.
                        return TextUtils.equals(content.getIs_open(), "2");
                    }
                }).build();
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting ends the whole process without notifying the listener.
                System.exit(0);
            }
        });

        privacyOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the static field that gMDialog set. The dismiss listener then
                // reaches config.dispatch().
                dismissLoadingDialog();
                listener.notice();
            }
        });

        DialogManager.getInstance().add(config);

    }


}
