package com.zenrotor.huounion.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.DisplayUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.stream.ConvertUtils;

/**
 * Shows a titled page for a url inside a dialog, closed with the confirm button.
 */
public class WebViewDialog extends Dialog {
    private final static String TAG = WebViewDialog.class.getSimpleName();
    private final Context context;
    String title;
    String url;

    LinearLayout llContainer;
    TextView tvTitle;
    WebView webView;
    TextView tvConfirm;


    public WebViewDialog(final Context context, String title, String url) {
        super(context, MResource.getIdByName(context, "R.style.huo_sdk_custom_dialog"));
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "R.layout.huouniongame_center_web_view"));
        llContainer = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_ll_container"));
        tvTitle = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_tv_title"));
        webView = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_view"));
        tvConfirm = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_tv_confirm"));

        llContainer.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_web_view_bg"));
        tvConfirm.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_confirm_btn_bg2"));


        if (HuoUnionSDK.getInstance().isLandScape()) {
            ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
            layoutParams.width = getPx(400);
        }

        tvTitle.setText(title);

        // The url is loaded before the WebView client is set, so that client handles redirects and
        // links that follow.
        webView.loadUrl(this.url);
        //获取屏幕的高
        int screenHeight = DisplayUtils.getScreenHeight();
        //自定义高: half the screen's height, so the title and button still fit on a wide screen
        webView.getLayoutParams().height = screenHeight / 2;
        //webview默认字体的大小 100
        webView.getSettings().setTextZoom(100);
        //3.让webview具备不使用系统浏览器加载页面的功能(WebViewClient)
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true after loading keeps every link inside this WebView instead of
                // handing it to an external browser.
                view.loadUrl(url);
                //return: 返回false 由系统决定是否服务链接.
                return true;
            }
        });


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private int getPx(float dp) {
        return ConvertUtils.dp2px(getContext(), dp);
    }
}
