/*
 * Shows the face-authentication screen and reacts to status updates sent as in-app broadcasts.
 * launchAuth stores the register, authentication and result callbacks in static fields and starts
 * the screen only for the waiting-for-input status. It then broadcasts whatever status it is
 * given, and the screen's receiver turns each status ordinal into title, icon and button changes.
 * Timeouts and failures are counted, so the secondary button moves from retry to fallback or
 * failure. The finishWith methods report an EtasResult and a final status to the result listener,
 * and onDestroy cancels face authentication and clears the static callbacks.
 */
package com.valmeza.etas.activity;

import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasRegister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.etas.utils.IfaaCommonUtils;

import com.valmeza.etas.AppResources;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaCommon.AuthStatusCode;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.views.FaceAuthSuccessView;

import java.lang.ref.WeakReference;

public class FaceAuthActivity extends Activity implements View.OnClickListener {

    public TextView titleView;

    public ImageView iconView;

    public FaceAuthSuccessView successView;

    public LinearLayout errorPanel;

    public LinearLayout tipPanel;

    public TextView cancelButton;

    public TextView secondaryButton;

    public TextView debugView;

    public String reasonTitle;

    public String fallbackTitle;

    public boolean registerMode;

    public boolean authSucceeded;

    public int retryCount;

    /**
     * Shortest side of the success view, captured when the window gains focus. It is static, so it
     * keeps the last measured value across instances, and it sets the radius of the success
     * circle.
     */
    public static int minViewSize;

    public static final String ACTION_STATUS = "com.valmeza.etas.activity.FaceAuthActivity_status_action";
    public static final String EXTRA_STATUS_VALUE = "com.valmeza.etas.activity.FaceAuthActivity_status_value";

    public BroadcastReceiver statusReceiver;

    /**
     * Static so that launchAuth, which has no activity instance, can hand them to the screen it
     * starts. onDestroy resets all three to null, so they are usable only between a launch and the
     * screen's destruction.
     */
    public static EtasRegister registerCallback;
    public static EtasAuthentication authCallback;
    public static EtasAuthenticatorCallback resultListener;

    public static void launchAuth(boolean registerFlag, EtasRegister callback1, EtasAuthentication callback2,
                                  IfaaBaseInfo baseInfo, AuthStatusCode authStatus,
                                  EtasAuthenticatorCallback result) {
        // Starting an activity from the application context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK, and that flag is set below.
        Context context = baseInfo.getContext().getApplicationContext();

        authCallback = callback2;
        registerCallback = callback1;
        resultListener = result;

        // Only the waiting-for-input status opens the screen; any other status just updates an
        // already open screen through the broadcast below.
        if (authStatus == AuthStatusCode.STATUS_WAITING_FOR_INPUT) {
            Intent intent = new Intent();
            intent.setClass(context, FaceAuthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The app id travels as the title and the app key as the fallback button text;
            // initViews reads them back under the same keys.
            intent.putExtra("reasonTitle", baseInfo.getAppId());
            intent.putExtra("fallbackTitle", baseInfo.getAppKey());
            intent.putExtra("registerStatus", registerFlag);
            context.startActivity(intent);
        }

        broadcastStatus(context, authStatus.ordinal());
    }

    /**
     * setPackage limits delivery to this app. The status is sent as an AuthStatusCode ordinal.
     */
    public static void broadcastStatus(Context context, int status) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(EXTRA_STATUS_VALUE, status);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == cancelButton.getId()) {
            finishWithCancel();
        } else if (view.getId() == secondaryButton.getId()) {
            // retryCount is raised after each timeout or failure broadcast. After the first one it
            // is 1, so a tap restarts the request; after the second it is 2, so a tap switches to
            // fallback. Registration resends through the register callback, authentication through
            // the auth callback.
            if (retryCount <= 1) {
                startIconAnimation();
                if (registerMode) {
                    registerCallback.sendMessage();
                } else {
                    authCallback.resendAuthMessage();
                }
            } else {
                finishWithFallback();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.stopMethodTracing();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STATUS);
        statusReceiver = new MyBroadcastReceiver(this);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so it takes only this
        // app's broadcasts; older versions lack that flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels face authentication on every exit path, then drops the static callbacks so a
        // later launch must supply new ones.
        ETASManager.cancelAuth(this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        unregisterReceiver(statusReceiver);
        if (registerCallback != null) {
            registerCallback = null;
        }
        if (authCallback != null) {
            authCallback = null;
        }
        if (resultListener != null) {
            resultListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is always consumed. Before success it acts like cancel; after success it is
            // ignored so the success animation can run to its delayed finish.
            if (!authSucceeded) {
                finishWithCancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Views have a measured size once the window has focus; a 300x400 view stores 300
            // here, which later gives a radius of 150.
            minViewSize = Math.min(successView.getWidth(), successView.getHeight());
        }
    }

    @Override
    public void setTheme(int resid) {
        // Ignores the requested resource and always applies the face-authentication theme.
        super.setTheme(AppResources.style.faceAuthTheme);
    }

    public final void initViews() {
        Intent intent = getIntent();
        reasonTitle = intent.getStringExtra("reasonTitle");
        fallbackTitle = intent.getStringExtra("fallbackTitle");
        // Falls back to authentication mode when the extra is missing.
        registerMode = intent.getBooleanExtra("registerStatus", false);

        setContentView(AppResources.layout.activityFaceAuth);

        titleView = (TextView) findViewById(AppResources.id.faceAuthTitle);
        titleView.setText(reasonTitle);
        successView = (FaceAuthSuccessView) findViewById(AppResources.id.faceAuthSuccessView);

        iconView = (ImageView) findViewById(AppResources.id.faceAuthIcon);
        errorPanel = (LinearLayout) findViewById(AppResources.id.faceAuthErrorPanel);
        tipPanel = (LinearLayout) findViewById(AppResources.id.faceAuthTipPanel);
        cancelButton = (TextView) findViewById(AppResources.id.faceAuthCancel);
        cancelButton.setOnClickListener(this);
        secondaryButton = (TextView) findViewById(AppResources.id.faceAuthSecondary);
        secondaryButton.setOnClickListener(this);

        debugView = (TextView) findViewById(AppResources.id.faceAuthSandbox);

        // The debug label is shown only in sandbox mode.
        if (IfaaBaseInfo.sandbox) {
            debugView.setVisibility(View.VISIBLE);
        } else {
            debugView.setVisibility(View.GONE);
        }

        startIconAnimation();
    }

    public final void startIconAnimation() {
        Animation trembleAnim = AnimationUtils.loadAnimation(this, AppResources.anim.faceAuthIcon);
        iconView.startAnimation(trembleAnim);
    }

    public final void delayFinish() {
        // Waits about one second on a separate thread so the main thread keeps drawing, then
        // finishes; an interrupt only shortens the wait.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }.start();
    }

    /**
     * Cancel and fallback stop the running authentication before reporting, while auth failure and
     * system block report without cancelling. Each finishWith method needs resultListener to have
     * been set by launchAuth, and each reports the result before the status.
     */
    public final void finishWithCancel() {
        ETASManager.cancelAuth(this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED, "认证操作已被取消");
        resultListener.onResult(result);
        resultListener.onAuthStatus(AuthStatusCode.RESULT_CANCELED);
        finish();
    }

    public final void finishWithAuthFail() {
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL, "验证失败，系统人脸不匹配");
        resultListener.onResult(result);
        resultListener.onAuthStatus(AuthStatusCode.RESULT_FAIL);
        finish();
    }

    public final void finishWithSystemBlock() {
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK, "连续多次校验失败，人脸校验被暂时锁定");
        resultListener.onResult(result);
        resultListener.onAuthStatus(AuthStatusCode.RESULT_SYSTEMBLOCK);
        finish();
    }

    public final void finishWithFallback() {
        ETASManager.cancelAuth(this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK, "认证操作已被取消并跳转到其他操作");
        resultListener.onResult(result);
        resultListener.onAuthStatus(AuthStatusCode.RESULT_FALLBACK);
        finish();
    }

    /**
     * Holds the activity weakly and ignores broadcasts once it is gone. It is created in onCreate
     * with this activity, so activity and FaceAuthActivity.this name the same screen.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        public WeakReference<FaceAuthActivity> activityRef;

        public MyBroadcastReceiver(FaceAuthActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final FaceAuthActivity activity = activityRef.get();
            if (activity == null) return;

            // A missing status defaults to RESULT_COMPLETED, which matches no branch, so such a
            // broadcast changes nothing; RESULT_CANCELED and RESULT_FALLBACK are likewise not
            // handled.
            int status = intent.getIntExtra(EXTRA_STATUS_VALUE, AuthStatusCode.RESULT_COMPLETED.ordinal());
            if (status == AuthStatusCode.STATUS_WAITING_FOR_INPUT.ordinal()) {
                getTitleView(activity).setText(AppResources.string.faceAuthWaiting);
            } else if (status == AuthStatusCode.STATUS_NO_MATCH.ordinal()) {
                getTitleView(activity).setText(AppResources.string.faceAuthRetry);
            } else if (status == AuthStatusCode.RESULT_TIMEOUT.ordinal()) {
                getTitleView(activity).setText(AppResources.string.faceAuthTimeout);                //人脸认证超时
                getIconView(activity).setVisibility(View.VISIBLE);
                Animation trembleAnim = AnimationUtils.loadAnimation(activity, AppResources.anim.faceAuthError);
                getIconView(activity).startAnimation(trembleAnim);
                getTipPanel(activity).setVisibility(View.VISIBLE);
                getErrorPanel(activity).setBackgroundResource(AppResources.mipmap.faceAuthErrorBackground);
                // On the first failure (count 0) the button offers a retry. On a later failure,
                // register mode or an empty fallback title ends with auth failure; otherwise the
                // button shows the fallback title. The count is raised afterwards either way.
                if (getRetryCount(FaceAuthActivity.this) < 1) {
                    getSecondaryButton(activity).setText(AppResources.string.faceAuthRetry);
                } else if (isRegisterMode(FaceAuthActivity.this) || IfaaCommonUtils.isEmpty(getFallbackTitle(FaceAuthActivity.this))) {
                    triggerAuthFail(FaceAuthActivity.this);
                } else {
                    getSecondaryButton(activity).setText(getFallbackTitle(FaceAuthActivity.this));
                    getErrorPanel(activity).setBackgroundResource(AppResources.mipmap.faceAuthFallbackBackground);
                }
                // The returned old value is ignored; the new count decides what the next tap does
                // in onClick.
                incrementRetryCount(FaceAuthActivity.this);

            } else if (status == AuthStatusCode.RESULT_SYSTEMBLOCK.ordinal()) {
                getTitleView(activity).setText(AppResources.string.faceAuthBlocked);
                // System block finishes the screen at once, with no retry choice.
                triggerSystemBlock(FaceAuthActivity.this);
            } else if (status == AuthStatusCode.RESULT_FAIL.ordinal()) {
                getTitleView(activity).setText(AppResources.string.faceAuthFailed);
                getIconView(activity).setVisibility(View.VISIBLE);
                Animation trembleAnim = AnimationUtils.loadAnimation(activity, AppResources.anim.faceAuthError);
                getIconView(activity).startAnimation(trembleAnim);
                getTipPanel(activity).setVisibility(View.VISIBLE);
                getErrorPanel(activity).setBackgroundResource(AppResources.mipmap.faceAuthErrorBackground);
                // Same retry rule as the timeout branch, and it shares one counter, so a timeout
                // followed by a failure counts as two attempts.
                if (getRetryCount(FaceAuthActivity.this) < 1) {
                    getSecondaryButton(activity).setText(AppResources.string.faceAuthRetry);
                } else if (isRegisterMode(FaceAuthActivity.this) || IfaaCommonUtils.isEmpty(getFallbackTitle(FaceAuthActivity.this))) {
                    triggerAuthFail(FaceAuthActivity.this);
                } else {
                    getSecondaryButton(activity).setText(getFallbackTitle(FaceAuthActivity.this));
                    getErrorPanel(activity).setBackgroundResource(AppResources.mipmap.faceAuthFallbackBackground);
                }
                incrementRetryCount(FaceAuthActivity.this);
            } else if (status == AuthStatusCode.RESULT_SUCCESS.ordinal()) {
                getIconView(activity).clearAnimation();
                getIconView(activity).setVisibility(View.GONE);
                // Marks success so onKeyDown ignores back, and disables cancel, so the screen can
                // close only through the delayed finish below.
                setAuthSucceeded(FaceAuthActivity.this, true);
                getCancelButton(activity).setEnabled(false);
                getTitleView(activity).setText(AppResources.string.faceAuthSuccess);

                // The radius is half the shortest side measured in onWindowFocusChanged; it is 0
                // if no window has gained focus yet.
                getSuccessView(activity).setRadius(getMinViewSize() / 2);
                getSuccessView(activity).setOnFinishListener(new FaceAuthSuccessView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // When the animation ends, the view is painted opaque green (ARGB
                        // 0xFF00FF00) and the screen closes after about one second.
                        getSuccessView(activity).setPaintColor(0xFF00FF00);
                        delayFinish(FaceAuthActivity.this);
                    }
                });
            }
        }
    }

    public static TextView getTitleView(FaceAuthActivity activity) {
        return activity.titleView;
    }

    public static ImageView getIconView(FaceAuthActivity activity) {
        return activity.iconView;
    }

    public static TextView getCancelButton(FaceAuthActivity activity) {
        return activity.cancelButton;
    }

    public static LinearLayout getErrorPanel(FaceAuthActivity activity) {
        return activity.errorPanel;
    }

    public static LinearLayout getTipPanel(FaceAuthActivity activity) {
        return activity.tipPanel;
    }

    public static TextView getSecondaryButton(FaceAuthActivity activity) {
        return activity.secondaryButton;
    }

    public static FaceAuthSuccessView getSuccessView(FaceAuthActivity activity) {
        return activity.successView;
    }

    public static int getMinViewSize() {
        return minViewSize;
    }

    public static int getRetryCount(FaceAuthActivity activity) {
        return activity.retryCount;
    }

    /**
     * Post-increment: returns the count from before the increment.
     */
    public static int incrementRetryCount(FaceAuthActivity activity) {
        return activity.retryCount++;
    }

    public static boolean isRegisterMode(FaceAuthActivity activity) {
        return activity.registerMode;
    }

    public static String getFallbackTitle(FaceAuthActivity activity) {
        return activity.fallbackTitle;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setAuthSucceeded(FaceAuthActivity activity, boolean success) {
        return activity.authSucceeded = success;
    }

    public static void delayFinish(FaceAuthActivity activity) {
        activity.delayFinish();
    }

    public static void triggerAuthFail(FaceAuthActivity activity) {
        activity.finishWithAuthFail();
    }

    public static void triggerSystemBlock(FaceAuthActivity activity) {
        activity.finishWithSystemBlock();
    }
}
