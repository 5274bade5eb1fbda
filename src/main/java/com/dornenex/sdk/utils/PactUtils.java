/*
 * Text helpers for SDK prompts: splitting a fixed four-character title prefix off a message, and
 * turning agreement markers inside a TextView into links. setSpan and setHintSpan find marker
 * strings with indexOf and attach ClickableSpans drawn in the button color. They then enable
 * LinkMovementMethod so that taps reach the spans. Link targets come from SdkConfig.config when it
 * is loaded, and otherwise from fixed ApiUrls.baseUrl queries that differ only in id. setSpan
 * opens pages through NavUtils.jumpTo, while setHintSpan starts BrowserActivity directly and so
 * needs only a Context.
 */
package com.dornenex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.ApiUrls;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.utils.log.LogU;

public class PactUtils {
    /**
     * The constant is four characters long, and getWenXinTishiTitle and getWenXinTishiContent rely
     * on that length when they cut at index 4.
     */
    public static final String WEN_XIN_TI_SHI ="温馨提示";
    public static boolean isWenXinTishiTitle(String title){
        // A null title throws NullPointerException.
        return title.startsWith(WEN_XIN_TI_SHI,0);
    }
    public static String getWenXinTishiTitle(String title){
        if(isWenXinTishiTitle(title)){
            return title.substring(0,4);
        }
        // Null means the prefix is absent, so callers must check before using the result.
        return null;
    }
    public static String getWenXinTishiContent(String content){
        // Drops the first four characters without checking for the prefix. Content shorter than
        // four characters throws StringIndexOutOfBoundsException.
        return content.substring(4);
    }

    public static void setSpan(final Activity activity, TextView tv_hint) {
        String content = tv_hint.getText().toString();
        // indexOf gives -1 for a missing marker, and setSpan then throws on the negative start,
        // which the catch below logs. Both calls share one try, so a missing first marker also
        // leaves the second without a link.
        int yonghuindex = content.indexOf("《用户协议》");
        int yinsiindex = content.indexOf("《隐私政策》");

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
//点击事件  
        ClickableSpan yonghu = new ClickableSpan() {//创建一个点击对象  
            @Override
            public void onClick(View widget) {
                // The webPage type with a url makes jumpTo open BrowserActivity. The fallback URL
                // is used only while SdkConfig.config is null. A loaded config that returns an
                // empty value leaves url empty, so jumpTo shows its toast instead.
                NavUtils.jumpTo(activity, new Nav.NavBuilder("用户协议", NavUtils.webPage).setUrl(SdkConfig.config != null ? SdkConfig.config.getXieyi() : ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=1").build());
            }

            @Override
            public void updateDrawState(TextPaint p) {
                // Replaces the default link look with the button color and no underline.
                p.setColor(StyleUtil.getBtnBgColor());// 对应文字颜色  
                p.setUnderlineText(false);
            }
        };
        ClickableSpan yinsi = new ClickableSpan() {//创建一个点击对象  
            @Override
            public void onClick(View widget) {
                NavUtils.jumpTo(activity, new Nav.NavBuilder("隐私政策", NavUtils.webPage).setUrl(SdkConfig.config != null ? SdkConfig.config.getZhengce() : ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=2").build());
            }
            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(StyleUtil.getBtnBgColor());// 对应文字颜色
                p.setUnderlineText(false);
            }
        };
        try{
            Log.e("测试","yonghuindex"+yonghuindex+" yonghu="+yonghuindex+"6");
            Log.e("测试","yinsiindex"+yinsiindex+" yinsi="+yinsiindex+"6");
            // Span lengths equal the marker lengths, brackets included: six characters for each
            // marker here.
            spannableString.setSpan(yonghu, yonghuindex, yonghuindex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(yinsi, yinsiindex, yinsiindex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }catch(Exception e){
            LogU.getInstance("Kyzh").e("出现隐私政策崩溃"+ Log.getStackTraceString(e));
        }
        // The movement method set just after this line is what delivers taps to
        // ClickableSpan.onClick.
        tv_hint.setText(spannableString);
// 设置部分文字点击事件可用    
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Applies the same linking as setSpan to three markers, but taps start BrowserActivity
     * directly. So a non-Activity Context works, and a loaded config's empty URL is passed through
     * unchanged.
     */
    public static void setHintSpan(final Context activity, TextView tv_hint) {
        String content = tv_hint.getText().toString();
        int yonghuindex = content.indexOf("《用户服务协议》");
        int yinsiindex = content.indexOf("《隐私政策》");
        int baohuindex = content.indexOf("《保护指引》");

        int yonghuindex2 = content.indexOf("在您同意访问存储权限后");
        int yinsiindex2 = content.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
//点击事件  
        ClickableSpan yonghu = new ClickableSpan() {//创建一个点击对象  
            @Override
            public void onClick(View widget) {
                Config.Data config = SdkConfig.config;
                if (config != null) {
                    BrowserActivity.start(activity, "用户协议", config.getXieyi());
                } else {
                    BrowserActivity.start(activity, "用户协议", ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=1");
                }
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(StyleUtil.getBtnBgColor());// 对应文字颜色  
                p.setUnderlineText(false);
            }
        };
        ClickableSpan yinsi = new ClickableSpan() {//创建一个点击对象  
            @Override
            public void onClick(View widget) {
                Config.Data config = SdkConfig.config;
                if (config != null) {
                    BrowserActivity.start(activity, "隐私政策", config.getZhengce());
                } else {
                    BrowserActivity.start(activity, "隐私政策", ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=2");
                }
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(StyleUtil.getBtnBgColor());// 对应文字颜色
                p.setUnderlineText(false);
            }
        };
        ClickableSpan baohu = new ClickableSpan() {//创建一个点击对象  
            @Override
            public void onClick(View widget) {
                Config.Data config = SdkConfig.config;
                if (config != null) {
                    BrowserActivity.start(activity, "保护指引", config.getZhiyin());
                } else {
                    BrowserActivity.start(activity, "保护指引", ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=3");
                }

            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(StyleUtil.getBtnBgColor());// 对应文字颜色
                p.setUnderlineText(false);
            }
        };

        yonghuindex2 = yonghuindex2 + 1;
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(50);
        try{
            Log.e("测试","yonghuindex"+yonghuindex+" yonghu="+yonghuindex+"8");
            Log.e("测试","yinsiindex"+yinsiindex+" yinsi="+yinsiindex+"6");
            // The first marker is eight characters long and the other two are six. All three calls
            // share one try, so a missing marker skips every link after it.
            spannableString.setSpan(yonghu, yonghuindex, yonghuindex + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(yinsi, yinsiindex, yinsiindex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(baohu, baohuindex, baohuindex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }catch(Exception e){
            LogU.getInstance("Kyzh").e("出现隐私政策崩溃"+ Log.getStackTraceString(e));
        }

        tv_hint.setText(spannableString);
// 设置部分文字点击事件可用    
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
