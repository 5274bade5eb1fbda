/*
 * Routes a Nav request to a screen inside the SDK, to an external activity or to a browser. jumpTo
 * checks three things in order. A non-empty url sends the request to BrowserActivity, to
 * navH5Utils or to a web fragment. Otherwise a non-empty android_app string hands it to
 * navAppUtils. Otherwise the Nav type code picks a fragment. Fragment routes end in
 * switchFragment, which swaps the activity's content container and may push a back-stack entry.
 * Routing reads shared SdkConfig state: config for the first-login mode and the download URL, and
 * packageName for app launches.
 */
package com.dornenex.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.pager.login.fragment.login.FastLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.PhoneLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.UserLoginFragment;
import com.dornenex.sdk.pager.login.fragment.register.RegisterFragment;
import com.dornenex.sdk.pager.login.fragment.result.LoginResultFragment;
import com.dornenex.sdk.pager.login.fragment.small.AddSmallFragment;
import com.dornenex.sdk.pager.login.fragment.small.SmallFragment;
import com.dornenex.sdk.pager.login.fragment.verify.VerifyFragment;
import com.dornenex.sdk.pager.weal.fragment.ball.BallFragment;
import com.dornenex.sdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.dornenex.sdk.pager.weal.fragment.bindphone.PhoneFragment;
import com.dornenex.sdk.pager.weal.fragment.changepwd.ChangePswFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeDetailFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.BuyCoinFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.PayRecordFragment;
import com.dornenex.sdk.pager.weal.fragment.small.AddNumFragment;
import com.dornenex.sdk.pager.weal.fragment.small.ChangeNumFragment;

public class NavUtils {
    public static final String coin = "coin";
    public static final String account = "account";
    /**
     * H5page and webPage are matched only when the Nav has a url, and every code below is matched
     * only when it has none.
     */
    public static final String H5page = "999";
    public static final String webPage = "998";

    public static final String KyzhBall = "SDK2000";
    public static final String addNum = "SDK2001";
    public static final String switchNum = "SDK2002";
    public static final String noticeDetail = "SDK2003";
    public static final String buy = "SDK2004";
    public static final String h5 = "SDK2006";

    public static final String fastLogin = "SDK1002";
    public static final String userLogin = "SDK1001";
    public static final String phoneLogin = "SDK1000";
    public static final String firstLogin = "SDK0000";
    public static final String register = "SDK1003";
    public static final String addNumLogin = "SDK1004";
    public static final String smallList = "SDK1006";
    public static final String loginResult = "SDK1007";

    public static final String phoneBind = "11";
    public static final String changePsw = "12";
    public static final String notice = "7";
    public static final String payRecord = "8";
    public static final String smallManager = "4";
    public static final String verify = "3";


    public static void jumpTo(Activity activity, Nav nav) {
        Log.e("TAG", "jumpTo: "+nav.toString() );
        BaseFragment fragment = null;
        // Routes that never set this flag (phoneLogin, userLogin, firstLogin, fastLogin,
        // smallList) replace the current screen without a back-stack entry.
        Boolean isAddStack = false;
        if (!TextUtils.isEmpty(nav.getUrl())) {
            switch (nav.getType()) {
                // Java matches a String switch by value whatever the case order, so this leading
                // default still runs only when the type is neither webPage nor H5page: any other
                // type with a url opens in the web fragment.
                default:
                    fragment = KyzhWebFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case webPage:
                    BrowserActivity.start(activity, nav.getName(), nav.getUrl());
                    return;
                case H5page:
                    navH5Utils(activity, nav);
                    return;
            }
        } else {
            // This is checked only when url is empty, so a Nav that has both fields takes the url
            // branch.
            if (!TextUtils.isEmpty(nav.getAndroid_app())) {
                navAppUtils(activity, nav);
                return;
            }
            switch (nav.getType()) {
                case KyzhBall:
                    try {
                        // Serialises whatever object getO() holds back to JSON and parses it as
                        // UserBallBean. A failure here or in the transaction shows the toast and
                        // returns without navigating.
                        UserBallBean bean = new Gson().fromJson(new Gson().toJson(nav.getO()), UserBallBean.class);
                        fragment = BallFragment.newInstance(bean);
                        switchFragment(activity, fragment, nav.getBack());
                    } catch (Exception e) {
                        ToastUtils.showL(activity, "出现异常");
                    }
                    return;
                case addNum:
                    fragment = AddNumFragment.newInstance();
                    isAddStack = nav.getBack();
                    break;
                case switchNum:
                    fragment = ChangeNumFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case noticeDetail:
                    fragment = NoticeDetailFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case notice:
                    fragment = NoticeFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case payRecord:
                    fragment = PayRecordFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case buy:
                    fragment = BuyCoinFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case loginResult:
                    fragment = LoginResultFragment.newInstance();
                    // Login result and register always push a back-stack entry, whatever
                    // nav.getBack() says.
                    isAddStack = true;
                    switchFragment(activity, fragment, isAddStack);
                    return;
                case register:
                    fragment = RegisterFragment.newInstance();
                    isAddStack = true;
                    switchFragment(activity, fragment, isAddStack);
                    return;
                case phoneLogin:

                    fragment = PhoneLoginFragment.newInstance();
                    break;
                case userLogin:
                    fragment = UserLoginFragment.newInstance();
                    break;
                case addNumLogin:
                    fragment = AddSmallFragment.newInstance();
                    isAddStack = nav.getBack();
                    break;
                case verify:
                    // Creation and the transaction are guarded separately. If
                    // VerifyFragment.newInstance throws, nothing is committed, and if the switch
                    // throws, the toast is shown instead.
                    try {
                        fragment = VerifyFragment.newInstance(nav);
                        isAddStack = nav.getBack();
                    } catch (Exception e) {
                        ToastUtils.showL(activity, "出现异常");
                        return;
                    }
                    try {
                        switchFragment(activity, fragment, isAddStack);
                    } catch (Exception e) {
                        ToastUtils.showL(activity, "出现异常");
                    }
                    return;
                case firstLogin:
                    // first_login picks the opening screen: 1 gives phone login, 2 gives user
                    // login, and any other value (0, for example) gives fast login. None of these
                    // is added to the back stack.
                    switch (SdkConfig.config.getFirst_login()){
                        default:
                            fragment = FastLoginFragment.newInstance();
                            break;
                        case 1:
                            fragment = PhoneLoginFragment.newInstance();
                            break;

                        case 2:
                            fragment = UserLoginFragment.newInstance();
                            break;
                    }
                    break;
                case fastLogin:
                    fragment = FastLoginFragment.newInstance();
                    break;
                case smallList:
                    fragment = SmallFragment.newInstance();
                    break;
                case changePsw:
                    fragment = ChangePswFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                case phoneBind:
                    fragment = PhoneFragment.newInstance(nav);
                    isAddStack = nav.getBack();
                    break;
                // Unknown codes, and webPage or H5page without a url, show a toast and do not
                // navigate.
                default:
                    ToastUtils.showL(activity, "功能升级中");
                    return;
            }
        }
        // Every case that breaks out of either switch has assigned fragment and isAddStack, so
        // this shared tail commits the chosen screen.
        switchFragment(activity, fragment, isAddStack);

    }

    /**
     * Launches an activity in SdkConfig.packageName named by android_app, which has the form class
     * name, the two characters ||, then an integer. For example, A||3 targets class A with the int
     * extra type = 3. A value without || throws at the array index, and a non-numeric second part
     * throws from Integer.parseInt; nothing here catches either.
     */
    private static void navAppUtils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String[] strs = nav.getAndroid_app().split("\\|\\|");
        intent.setClassName(SdkConfig.packageName, strs[0]);
        intent.putExtra("type", Integer.parseInt(strs[1]));
        PackageManager packageManager = activity.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);// MATCH_DEFAULT_ONLY：只匹配标记为CATEGORY_DEFAULT的activity
        // When no activity matches that class, the config's download URL is opened with
        // ACTION_VIEW instead. If no app can view that URL either, a toast is shown.
        if (info == null) {
            Uri uri = Uri.parse(SdkConfig.config.getAppdown());
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(viewIntent);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Request code 1000 is the code the calling activity receives in onActivityResult.
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Resolves the blank intent built here. When nothing resolves, nav.getUrl() opens with
     * ACTION_VIEW, and a URL that no installed app can view produces a toast. When something does
     * resolve, the blank intent is started for result with code 1000.
     */
    public static void navH5Utils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        PackageManager packageManager = activity.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);// MATCH_DEFAULT_ONLY：只匹配标记为CATEGORY_DEFAULT的activity
        if (info == null) {
            Uri uri = Uri.parse(url);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(viewIntent);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Same steps as the Activity overload. Java picks this overload only where the argument's
     * static type is FragmentActivity, so jumpTo, which holds a plain Activity, reaches the public
     * version.
     */
    private static void navH5Utils(FragmentActivity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        PackageManager packageManager = activity.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);// MATCH_DEFAULT_ONLY：只匹配标记为CATEGORY_DEFAULT的activity
        if (info == null) {
            Uri uri = Uri.parse(url);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(viewIntent);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Uses the framework android.app FragmentManager, so targets must be android.app fragments.
     * The container id is looked up by the resource name frame_content, and the activity's layout
     * must contain that view for the replace to run.
     */
    private static void switchFragment(Activity activity, Fragment targetFragment, Boolean isAddStack) {
        FragmentTransaction transaction =
                activity.getFragmentManager().beginTransaction();
        transaction.replace(CPResourceUtil.getId("frame_content"), targetFragment);
        // The entry is unnamed. Back pops it and restores the replaced fragment; without an entry,
        // the old fragment is discarded.
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        // commit() schedules the change rather than running it at once, and it throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }
}
