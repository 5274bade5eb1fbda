/*
 * Shows a non-cancelable verify dialog right away, without going through DialogManager. Its one
 * button closes the dialog and then notifies the caller. The dialog is kept in a static field that
 * the private dismiss helper reads.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.StyleUtil;

/**
 * 验证的pact
 *
 */
public class VerifyDialog {
    public static AlertDialog dialog;

    /**
     * Dismiss the dialog
     */
    private static void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and cleared. Otherwise the field keeps its reference.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Show the verify dialog
     *
     * @param mContext       mContext
     */
    public static void showPactDialog(Context mContext, EmptyListener listener) {
        View view = View.inflate(mContext, CPResourceUtil.getLayoutId("kyzh_dialog_verify"), null);
        TextView tv3 = view.findViewById(CPResourceUtil.getId("tv3"));
        dialog = new AlertDialog.Builder(mContext,
                CPResourceUtil.getStyleId("kyzhPactDialog"))
                .setCancelable(false)
                .setView(view).create();
        StyleUtil.setTextStyle(tv3);
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs after the dialog has been told to
                // close.
                dismissLoadingDialog();
                listener.notice();
            }
        });
        dialog.show();
    }


}
