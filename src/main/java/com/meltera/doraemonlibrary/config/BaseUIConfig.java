/*
 * Base for classes that style the phone number auth page. A subclass implements configure to apply
 * its UI to the PhoneNumberAuthHelper and can build on createSwitchView and adjustScreenSize. The
 * constructor keeps the Activity and its application context. adjustScreenSize fills screenWidth
 * and screenHeight in dp for the requested orientation, so it must run before code reads those
 * fields.
 */
package com.meltera.doraemonlibrary.config;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_BEHIND;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltera.doraemonlibrary.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import doraemonlibrary.ScreenUtils;

public abstract class BaseUIConfig {
    /** 宿主Activity */
    public Activity activity;
    /**  应用全局上下文  */
    public Context appContext;
    /**  屏幕宽度  */
    public int screenWidth;
    /**  屏幕高度  */
    public int  screenHeight;

    /**
     * The activity must be non-null because its application context is read at once.
     */
    public BaseUIConfig(Activity activity) {
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
    }

    /**
     * 根据配置对象设置UI
     * @param mobilePhoneNumberAuthHelper
     */
    public abstract void configure(PhoneNumberAuthHelper mobilePhoneNumberAuthHelper);

    /**
     * 创建切换按钮
     *
     * @param marginTop
     * @return
     */
    public View createSwitchView(int marginTop) {
        // Builds a black 13sp label with the switch message, 50dp tall and as wide as its text;
        // marginTop is in dp and converted to px, and the centering rule only takes effect inside
        // a RelativeLayout parent.
        TextView mSwitchTextView = new TextView(activity);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(activity, 50f));
        lp2.setMargins(0, ScreenUtils.dpToPx(appContext, marginTop), 0, 0);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSwitchTextView.setText(R.string.switch_msg);
        mSwitchTextView.setTextColor(Color.BLACK);
        mSwitchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSwitchTextView.setLayoutParams(lp2);
        return mSwitchTextView;
    }

    /** 调整屏幕大小  */
    public void adjustScreenSize(int screenOrientation) {
        // These locals shadow the fields; both hold dp values, and the fields are written only in
        // the switch below.
        int screenWidth = ScreenUtils.pxToDp(appContext, ScreenUtils.getScreenWidth(appContext));
        int screenHeight = ScreenUtils.pxToDp(appContext, ScreenUtils.getScreenHeight(appContext));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced by the activity's requested orientation, which then goes through the
        // same checks; an orientation not listed, such as unspecified, keeps the display's real
        // rotation.
        if (screenOrientation == SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = activity.getRequestedOrientation();
        }
        if (screenOrientation == SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screenOrientation == SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // 横屏方向按ROTATION_90处理
            rotation = Surface.ROTATION_90;
        } else if (screenOrientation == SCREEN_ORIENTATION_PORTRAIT
                || screenOrientation == SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || screenOrientation == SCREEN_ORIENTATION_USER_PORTRAIT) {
            // 竖屏方向按ROTATION_180处理
            rotation = Surface.ROTATION_180;
        }
        // 旋转90或270度时宽高互换
        switch (rotation) {
            // Example: with 360 by 780 dp measured and a landscape request, rotation becomes
            // ROTATION_90 and the fields get width 780, height 360; a portrait request maps to
            // ROTATION_180 and keeps 360 by 780.
            case Surface.ROTATION_0:
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
                break;
            case Surface.ROTATION_90:
                this.screenWidth = screenHeight;
                this.screenHeight = screenWidth;
                break;
            case Surface.ROTATION_180:
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
                break;
            case Surface.ROTATION_270:
                this.screenWidth = screenHeight;
                this.screenHeight = screenWidth;
                break;
            default:
                break;
        }
    }

    /** 重置内部配置 */
    public void reset(){

    }
}
