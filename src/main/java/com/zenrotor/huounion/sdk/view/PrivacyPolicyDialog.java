package com.zenrotor.huounion.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.stream.ConvertUtils;

/**
 * Consent dialog with two states: the initial notice (setInitView) and a refusal confirmation
 * (setConfirmView). Both share the same views and swap texts and click listeners.
 */
public class PrivacyPolicyDialog extends Dialog {
    private final static String TAG = PrivacyPolicyDialog.class.getSimpleName();
    private final Context context;
    LinearLayout llContainer;
    TextView tvTitle;
    TextView tvContent;
    TextView tvContent2;
    TextView tvTip1;
    TextView tvTip2;
    TextView tvCancel;
    TextView tvConfirm;

    /**
     * Time in milliseconds of the last accepted click for isFastDoubleClick; 0 lets the first
     * click through.
     */
    long lastClickTime = 0;
    private IHuoUnionPrivacyCallback privacyCallback;


    public PrivacyPolicyDialog(final Context context, IHuoUnionPrivacyCallback privacyCallback) {
        super(context, MResource.getIdByName(context, "R.style.huo_sdk_custom_dialog"));
        this.context = context;
        this.privacyCallback = privacyCallback;
    }

    /**
     * Opens the document viewer for a link. Taps within 1000 ms of the last accepted one are
     * dropped so one tap cannot stack several viewers.
     */
    private void gotoWebViewDialog(String title, String url) {

        if (isFastDoubleClick(1000)) {
            return;
        }

        // An empty title or url only logs an error; no viewer is shown.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            WebViewDialog webViewDialog = new WebViewDialog(context, title, url);
            webViewDialog.show();
        } else {
            LogUtils.e("传入的用户协议或隐私政策的链接为空");
        }
    }


    /**
     * Builds the initial notice text with clickable document titles. Span offsets are computed
     * from the same literal pieces used to build the text, so any wording change must be made in
     * both places.
     */
    private void setClickableRichText() {
        String content2 = "及";
        String userThirdPlatform = "《第三方共享清单》";
        // Without a third-party list url, the "及" joiner and that title are both dropped, so the
        // text ends right after 《隐私政策》.
        if (TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            content2 = "";
            userThirdPlatform = "";
        }
        String content = "欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意" +
                "《用户协议》" + "和《隐私政策》" + content2 + userThirdPlatform;

        int startPosition = "欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意".length();
        int endPosition = startPosition + "《用户协议》".length();
        // The 和 between the two titles is counted here but stays outside both spans.
        int startPosition2 = startPosition + "《用户协议》".length() + "和".length();
        int endPosition2 = startPosition2 + "《隐私政策》".length();
        // This span runs to the end of the text. With no third-party url it would be empty, and it
        // is only set in that case below.
        int startPosition3 = startPosition2 + "《隐私政策》".length() + content2.length();
        int endPosition3 = content.length();
        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                gotoWebViewDialog("用户协议", Constants.USER_PROTOCOL_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                gotoWebViewDialog("隐私政策", Constants.USER_POLICY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, startPosition2, endPosition2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Added only when the url is present, matching the text built above.
        if (!TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    gotoWebViewDialog("第三方共享清单", Constants.USER_THIRD_PLATFORM_URL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FFE73D40"));
                }
            }, startPosition3, endPosition3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tvContent.setText(spannableString);
        //消除点击后文字背景颜色
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        //开始响应点击事件
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Builds the refusal warning: the same links, plus the closing phrase from 取消授权 onward tinted
     * without being clickable.
     */
    private void setClickableRichText2() {
        String content2 = "及";
        String userThirdPlatform = "《第三方共享清单》";
        if (TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            content2 = "";
            userThirdPlatform = "";
        }
        String content = "不授权同意" +
                "《用户协议》" + "和《隐私政策》" + content2 + userThirdPlatform +
                "将无法进行游戏" + "\n" + "是否确认取消授权并退出游戏";

        int startPosition = "不授权同意".length();
        int endPosition = startPosition + "《用户协议》".length();
        int startPosition2 = startPosition + "《用户协议》".length() + "和".length();
        int endPosition2 = startPosition2 + "《隐私政策》".length();
        int startPosition3 = startPosition2 + "《隐私政策》".length() + content2.length();
        // Unlike the initial text, this span has an explicit end because more text follows the
        // titles.
        int endPosition3 = startPosition3 + userThirdPlatform.length();
        // Skips "将无法进行游戏\n是否确认" so the tint starts at 取消授权 and runs to the end. The "\n" counts as
        // one char and must match the newline in content.
        int startPosition4 = startPosition3 + userThirdPlatform.length() + "将无法进行游戏\n是否确认".length();
        int endPosition4 = content.length();
        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                gotoWebViewDialog("用户协议", Constants.USER_PROTOCOL_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                gotoWebViewDialog("隐私政策", Constants.USER_POLICY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, startPosition2, endPosition2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (!TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    gotoWebViewDialog("第三方共享清单", Constants.USER_THIRD_PLATFORM_URL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FFE73D40"));
                }
            }, startPosition3, endPosition3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9990")),
                startPosition4, endPosition4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        //消除点击后文字背景颜色
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        //开始响应点击事件
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Switches to the refusal confirmation. Replacing the click listeners means the same two
     * buttons now mean "quit" and "go back".
     */
    private void setConfirmView() {
        //huounion_privacy_tv_content2:隐藏
        tvContent2.setVisibility(View.GONE);
        //huounion_privacy_tv_tips1:隐藏
        tvTip1.setVisibility(View.GONE);
        //huounion_privacy_tv_tips2:隐藏
        tvTip2.setVisibility(View.GONE);
        // huounion_privacy_tv_content:修改为 不授权同意《用户协议》和《隐私政策》将无法进行游戏\n是否确认取消授权并退出游戏
        // huounion_privacy_tv_title:修改为 温馨提示
        tvTitle.setText("温馨提示");
        setClickableRichText2();
        // huounion_privacy_tv_cancel:修改为 取消授权
        tvCancel.setText("取消授权");
        // huounion_privacy_tv_confirm:修改为 我再想想
        tvConfirm.setText("我再想想");

        // huounion_privacy_tv_cancel:退出游戏
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The callback is optional; the process is killed either way.
                    if(privacyCallback != null){
                        privacyCallback.refusePrivacy();
                    }
                    // Ends the whole app process, so nothing runs after this. The refusal is not
                    // stored, so the dialog appears again on the next launch.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // huounion_privacy_tv_confirm:我再想想
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back rebuilds the initial texts and listeners rather than restoring saved
                // state.
                setInitView();
            }
        });

    }

    /**
     * Initial state. onCreate calls it, and the confirm view calls it to go back. It resets
     * visibility, texts and both listeners, so it can be called repeatedly.
     */
    private void setInitView() {
        //huounion_privacy_tv_content2:显示
        tvContent2.setVisibility(View.VISIBLE);
        //huounion_privacy_tv_tips1:显示
        tvTip1.setVisibility(View.VISIBLE);
        //huounion_privacy_tv_tips2:显示
        tvTip2.setVisibility(View.VISIBLE);
        // huounion_privacy_tv_title:修改为 个人信息保护指引
        tvTitle.setText("个人信息保护指引");
        // huounion_privacy_tv_content:欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意《用户协议》 和《隐私政策》
        setClickableRichText();
        // huounion_privacy_tv_content2:为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：
        tvContent2.setText("为了提供完整的游戏体验,我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请,如果拒绝可能会导致部分游戏体验异常。权限和信息包括：");
        // huounion_privacy_tv_tips1:存储权限：实现帐号、图片的缓存和使用，图片保存与分享
        tvTip1.setText("存储权限：实现帐号、图片的缓存和使用,图片保存与分享");
        // huounion_privacy_tv_tips2:设备信息：读取设备唯一标识用于保护帐号安全
        tvTip2.setText("设备信息：读取设备唯一标识用于保护帐号安全");

        // huounion_privacy_tv_cancel:修改为 不同意
        tvCancel.setText("不同意");
        // huounion_privacy_tv_confirm:修改为 同意
        tvConfirm.setText("同意");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfirmView();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is stored as "2" before dismissing.
                LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
                dismiss();
                // A supplied callback takes over the follow-up. Only without one does the SDK
                // continue its own init.
                if (privacyCallback != null) {
                    privacyCallback.agreePrivacy();
                } else {
                    HuoUnionSDK.getInstance().initOther();
                }
            }
        });
    }


    /**
     * Returns true if less than timeInterval ms have passed since the last accepted click. Only
     * accepted clicks update lastClickTime. Example: clicks at 0, 600 and 1200 ms with 1000 give
     * accept, reject, accept.
     */
    public boolean isFastDoubleClick(long timeInterval) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timeInterval) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "R.layout.huouniongame_center_privacy_policy_dialog"));
        llContainer = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_ll_container"));
        tvTitle = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_title"));
        tvContent = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_content"));
        tvContent2 = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_content2"));
        tvTip1 = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_tips1"));
        tvTip2 = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_tips2"));
        tvCancel = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_cancel"));
        tvConfirm = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_confirm"));


        Window window = this.getWindow();
        // Pinned to the bottom. Landscape uses a fixed 400dp container; portrait clears the decor
        // padding and spans the full window width.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (HuoUnionSDK.getInstance().isLandScape()) {
            ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
            layoutParams.width = ConvertUtils.dp2px(getContext(), 400.0F);
        } else {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }

        // The dialog cannot be dismissed by back or an outside touch. It only closes through
        // agree, or ends through refuse.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        llContainer.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_privacy_policy_bg"));
        tvCancel.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_cancel_btn_bg"));
        tvConfirm.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_confirm_btn_bg"));

        // Must run after all views are found, because it writes to every one of them.
        setInitView();

    }

}
