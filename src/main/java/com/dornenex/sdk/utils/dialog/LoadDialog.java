/*
 * Shows one non-cancelable loading dialog with a caption, and dismisses it. The instance lives in
 * a static field that both methods share, so starting a new one first closes any earlier one that
 * is still showing.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.utils.CPResourceUtil;

public class LoadDialog {
    public static AlertDialog dialog;

    public static void loadingStart(Context mContext, String title) {
        // The layout is inflated from the application context, while the dialog itself is built
        // from mContext.
        View view = View.inflate(mContext.getApplicationContext(), CPResourceUtil.getLayoutId("kyzh_loading_view"), null);
        TextView dialogText = view.findViewById(CPResourceUtil.getId("tv1"));
        dialogText.setText(title);
        if (null != dialog) {
            dismissLoadingDialog();
        }
        dialog = new AlertDialog.Builder(mContext,
                CPResourceUtil.getStyleId("kyzhLoadingDialog"))
                .setView(view).setCancelable(false).create();
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        // A dialog that exists but is no longer showing keeps its reference here. loadingStart
        // replaces it anyway.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
