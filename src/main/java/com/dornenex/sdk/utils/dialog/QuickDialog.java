/*
 * Builds a two-button confirm dialog, with an optional title, from values collected by its
 * Builder. The constructor copies the builder's fields. show() inflates the layout, fills it and
 * wires both buttons, and only then creates and shows the AlertDialog. It keeps that dialog in an
 * instance field, which the click handlers and dissmiss() use. Each button either dismisses the
 * dialog itself or hands it to a caller-supplied buttonClick, which then decides whether to close
 * it.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ViewUtils;

public class QuickDialog {
    private Context context;
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private AlertDialog dialog;
    private buttonClick cancleListener;
    private buttonClick sureListener;

    /**
     * Only the builder's values are copied, so changes made to the builder afterwards do not
     * affect this instance.
     */
    public QuickDialog(Context context, Builder builder) {
        this.context = context;
        this.title = builder.title;
        this.content = builder.content;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.cancleListener=builder.cancleListener;
        this.sureListener=builder.sureListener;
    }

    public void dissmiss() {
        // Does nothing if show() was never called or if the dialog is no longer showing. The field
        // is cleared only after a real dismissal.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show() {
        View view = View.inflate(context, CPResourceUtil.getLayoutId("kyzh_dialog_quick"), null);
        TextView dialogText = view.findViewById(CPResourceUtil.getId("tvContent"));//内容
        TextView tvCacel = view.findViewById(CPResourceUtil.getId("tv2"));     //左边按钮
        TextView tvSure = view.findViewById(CPResourceUtil.getId("tv3"));      //右边按钮
        TextView tvTitle = view.findViewById(CPResourceUtil.getId("title")); //title
        // The title view's visibility follows whether title is non-empty, so a null or empty title
        // does not leave a blank heading.
        ViewUtils.setVisibility(!TextUtils.isEmpty(title), tvTitle);
        tvTitle.setText(title);
        tvSure.setText(rightText);
        tvCacel.setText(leftText);
        dialogText.setText(content);
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read the dialog field when clicked, so they see the dialog created
                // below even though they are attached first.
                if(cancleListener==null){
                    dialog.dismiss();
                }else{
                    // With a listener set, the dialog is not dismissed here. The listener receives
                    // it and must close it itself if needed.
                    cancleListener.click(dialog);
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sureListener==null){
                    dialog.dismiss();
                }else{
                    sureListener.click(dialog);
                }
            }
        });
        dialog = new AlertDialog.Builder(context,
                CPResourceUtil.getStyleId("kyzhLoadingDialog"))
                .setView(view).setCancelable(false).create();
        dialog.show();
    }

    public static class Builder {
        private String title;
        private Context context;
        private String content;
        /**
         * The button labels default to cancel and confirm texts when setLeftText or setRightText
         * is not called.
         */
        private String leftText = "取消";
        private String rightText = "确定";
        private buttonClick cancleListener;
        private buttonClick sureListener;

        /**
         * The context passed to build is the one the dialog uses.
         */
        public QuickDialog build(Context context) {
            return new QuickDialog(context, this);
        }

        public Builder setCancleListener(buttonClick cancleListener) {
            this.cancleListener = cancleListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setSureListener(buttonClick sureListener) {
            this.sureListener = sureListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }

    /**
     * Callback for a button press. It gets the live dialog, so it can dismiss it or keep it open.
     */
    public interface buttonClick {
        void click(AlertDialog dialog);
    }
}
