/*
 * Configures the full-screen portrait phone-number one-tap login page of PhoneNumberAuthHelper.
 * configure first installs a click listener that reacts to SDK event codes. It then clears any
 * previously registered custom layouts and views, and applies one AuthUIConfig with page colors,
 * logo, login button, agreement links and a bottom privacy dialog. The dialog size comes from
 * screenHeight and screenWidth after adjustScreenSize has run with the chosen orientation, so that
 * call must come before the size is computed.
 */
package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.eventbus.EventBusParams;
import com.elvodex.middlemodule.router.RouterUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {
    /**
     * Used only as the tag for PPLogUtil messages.
     */
    private final String styleName = "全屏竖屏样式";

    public FullPortConfig(Activity mActivity){
        super(mActivity);
    }

    @Override
    public void configure(final PhoneNumberAuthHelper phoneNumberAuthHelper) {
        phoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty payload leaves jsonObject null. A payload that fails to parse becomes
                // an empty object, so optBoolean returns false and optString returns "".
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                switch (code) {
                    // The three codes share one path: log, post "key_event_close_loading" on the
                    // default EventBus, then close the auth page.
                    case "700000":
                    case "700010":
                    case "700011":
                        PPLogUtil.log(styleName,"点击了授权页默认返回按钮" + "  code:" + code);
                        EventBus.getDefault().post(new EventBusParams("key_event_close_loading", null));
                        phoneNumberAuthHelper.quitLoginPage();
                        break;
                    case "700001":
                        PPLogUtil.log(styleName,"点击了授权页默认切换其他登录方式");
                        // Opens the code-login route on top of the current top activity with
                        // CLEAR_TOP before quitting the auth page, so the user lands on the other
                        // login screen.
                        RouterUtils.INSTANCE.openWithFlags(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        phoneNumberAuthHelper.quitLoginPage();
                        break;
                    case "700003":
                        // Codes 700003 and 700004 only log and leave the page open.
                        PPLogUtil.log(styleName,"checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        PPLogUtil.log(styleName,"点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    default:
                        break;
                }
            }
        });

        //通过移除授权页布局xml资源文件，去除自定义布局
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        //通过移除授权页布局view列表，去除自定义布局
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();

        //登录按钮
        Drawable loginBt = appContext.getResources().getDrawable(R.drawable.bg_shanyan_auth_bt);
        //Logo图片
        Drawable logoImg = appContext.getResources().getDrawable(R.drawable.icon_login_logo);
        //checkbox选中效果资源文件
        Drawable checkedImg = appContext.getResources().getDrawable(R.drawable.checkbox_login_checked);
        //checkbox未选中效果资源文件
        Drawable unCheckedImg = appContext.getResources().getDrawable(R.drawable.checkbox_normal);

        //返回按钮。
        Drawable backBtn = appContext.getResources().getDrawable(R.drawable.common_action_bar_back_black);

        // Uses SCREEN_ORIENTATION_BEHIND on API 26 and SENSOR_PORTRAIT everywhere else. The same
        // value is later passed to setScreenOrientation, so the page and the size calculation
        // agree.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        adjustScreenSize(screenOrientation);

        //授权弹窗宽度、高度
        int heightDialog = (int) (screenHeight / 3.5F);
        int wightDialog = screenWidth;

        // Several setters, such as setNavTextSizeDp and setNumFieldOffsetY, are called twice with
        // the same value; only one value reaches the config either way.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                //状态栏颜色与字体颜色
                    .setStatusBarColor(Color.parseColor("#ffffff"))
                    //授权页web协议加载页状态栏颜色
                    .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                    .setLightColor(true)

                //导航栏背景颜色和导航栏标题
                    .setNavColor(Color.parseColor("#ffffff"))
                    .setNavTextColor(Color.parseColor("#000000"))
                    .setNavText("")
                    .setNavTextSizeDp(16)
                    .setNavTextSizeDp(16)
                    //隐藏导航返回按钮，true为隐藏， false为使用默认
                    .setNavReturnHidden(false)
                    //导航返回按钮的图标
                    .setNavReturnImgDrawable(backBtn)
                    //导航返回按钮图标的宽、高设置
                    .setNavReturnImgWidth(30)
                    .setNavReturnImgHeight(30)

                    //页面加载过渡页，协议加载页标题栏背景颜色、标题栏文字颜色
                    .setWebNavColor(Color.parseColor("#ffffff"))
                    .setWebNavTextColor(Color.parseColor("#000000"))

                    //logo图片设置
                    .setLogoImgDrawable(logoImg)
                    .setLogoWidth(77)
                    .setLogoHeight(77)
                    //logo距离导航栏底部的偏移
                    .setLogoOffsetY(95)

                    //号码栏位置与字号
                    .setNumFieldOffsetY(200)
                    .setNumFieldOffsetY(200)
                    .setNumberSize(27)

                    //登录按钮
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnOffsetY(260)
                    .setLogBtnHeight(50)
                    .setLogBtnMarginLeftAndRight(30)
                    .setLogBtnBackgroundDrawable(loginBt)

                    //隐藏slogan
                    .setSloganHidden(true)

                    //切换账号按键
                    .setSwitchAccText("使用其他方式登录")
                    //正常显示
                    .setSwitchAccHidden(false)
                    .setSwitchAccTextColor(Color.parseColor("#0032A1"))
                    .setSwitchAccTextSizeDp(13)

                    //显示复选框
                    .setCheckboxHidden(false)
                    .setCheckedImgDrawable(checkedImg)
                    .setUncheckedImgDrawable(unCheckedImg)
                    .setPrivacyState(false)
                    .setPrivacyOffsetY(400)
                    .setPrivacyTextSize(12)
                    .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#0032A1"))
                    //设置第一协议的url和名称
                    .setAppPrivacyOne("《注册协议》", HttpUtils.INSTANCE.getRegisterAgreementUrl())
                    //设置第二协议的url和名称
                    .setAppPrivacyTwo("《金融服务基本功能个人信息处理规则》", HttpUtils.INSTANCE.getPrivacyAgreementUrl())
                    //设置协议的前缀名和默认连接符
                    .setPrivacyBefore("登录注册即代表同意")
                    .setLogBtnToastHidden(true)
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    //设置授权页界面的方向
                    .setScreenOrientation(screenOrientation)
                    //隐私弹窗基本设置
                    //隐私弹窗是否需要展示
                    .setPrivacyAlertIsNeedShow(true)
                    .setPrivacyAlertIsNeedAutoLogin(true)
                    //隐私弹窗遮罩是否显示
                    .setPrivacyAlertMaskIsNeedShow(true)
                    //隐私弹窗背景颜色
                    .setPrivacyAlertBackgroundColor(Color.WHITE)
                    //隐私弹窗透明背景遮罩设置
                    .setPrivacyAlertMaskAlpha(0.5f)
                    //隐私弹窗对齐方式
                    .setPrivacyAlertAlignment(Gravity.BOTTOM)
                    //设置隐私弹窗宽高
                    .setPrivacyAlertWidth(wightDialog)
                    .setPrivacyAlertHeight(heightDialog)
                    .setPrivacyAlertCornerRadiusArray(new int[]{20, 20, 0, 0})
                    //隐私弹窗标题颜色
                    .setPrivacyAlertTitleColor(Color.BLACK)
                    //隐私协议内容一自定义内容字体颜色
                    .setPrivacyAlertContentColor(Color.parseColor("#0032A1"))
                    //隐私弹窗内容一基础部分文字颜色
                    .setPrivacyAlertContentBaseColor(Color.parseColor("#666666"))
                    //隐私弹窗内容水平、垂直边距
                    .setPrivacyAlertContentHorizontalMargin(20)
                    .setPrivacyAlertContentVerticalMargin(5)
                    .setPrivacyAlertTitleContent("服务协议及隐私保护")
                    .setPrivacyAlertContentTextSize(14)
                    //隐私协议弹窗按钮背景图片
                    .setPrivacyAlertBtnBackgroundImgDrawable(appContext.getResources().getDrawable(R.drawable.bg_protocol_blue))
                    //隐私协议弹窗按钮内容
                    .setPrivacyAlertBtnContent("同意并继续")
                    //隐私协议弹窗内容文本开头部分自定义内容
                    .setPrivacyAlertBefore("为了更好地保障您的合法权益，请您阅读并同意以下协议")
                    //隐私协议弹窗内容文本结尾部分自定义内容
                    .setPrivacyAlertEnd("，未注册手机号将自动注册。")
                    .setPrivacyAlertBtnTextColor(Color.WHITE)
                    //点击遮罩是否关闭隐私弹窗
                    .setTapPrivacyAlertMaskCloseAlert(false)
                    .setPrivacyAlertBtnTextSize(18)
                    //隐私协议弹窗按钮高度
                    .setPrivacyAlertBtnHeigth(47)
                    //隐私协议弹窗按钮宽度
                    .setPrivacyAlertBtnWidth(wightDialog)
                    //隐私协议弹窗按钮水平边距
                    .setPrivacyAlertBtnHorizontalMargin(50)
                    .setPrivacyAlertBtnOffsetY(30)
                    //设置隐私弹窗入场动画
                    .setPrivacyAlertEntryAnimation("in_activity")
                    //隐私弹窗标题粗体
                    .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                    //隐私弹窗按钮文本粗体
                    .setPrivacyAlertBtnTypeface(Typeface.DEFAULT_BOLD);
        // Nothing changes on the auth page until the built config is applied here.
        phoneNumberAuthHelper.setAuthUIConfig(builder.create());
    }
}
