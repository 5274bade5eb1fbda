package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** Makes an AlertDialog from the view, gravity, cancelable flag and style set before. */
public class DialogUtils {
    /**
     * One shared builder: each setter's value stays for every later dialog until it is set again.
     */
    private static DialogUtils instance;
    private View view;
    private int gravity = Gravity.CENTER;
    private boolean isCancel = true;
    private int dialogStyle;

    public static synchronized DialogUtils instance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    /** The dialog on activity's window, not shown yet (the caller or DialogManager shows it). */
    public AlertDialog gMDialog(Context context, Activity activity) {
        // A style of 0 leaves the builder on the activity's default dialog theme. The gravity is
        // set on the window and is centred by default.
        AlertDialog dialog = new AlertDialog.Builder(activity, dialogStyle)
                .setView(view).setCancelable(isCancel).create();
        dialog.getWindow().setGravity(gravity);
        return dialog;
    }
}
