/*
 * Shows a fingerprint prompt over the app and keeps it in step with authentication status sent as
 * in-app broadcasts. A caller uses sendStatus: the waiting-for-input status starts the activity
 * with its title and fallback text as extras, and every status, including that one, is broadcast
 * as an AuthStatusCode ordinal limited to this package. Each activity registers a
 * MyBroadcastReceiver in onCreate that maps ordinals to icon, title and button changes, and it
 * closes on the completed status. Closing by button, pause or completion all end in onDestroy,
 * which cancels fingerprint authentication through ETASManager and unregisters the receiver. The
 * static registerResult flag is shared by all instances and is set to true only by a click on the
 * fallback button.
 */
package com.valmeza.etas.activity;

import com.valmeza.etas.utils.IfaaCommonUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.etas.AppResources;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.utils.MyLog;
import com.valmeza.etas.ETASManager;

import java.lang.ref.WeakReference;

public class FingerPrintAuthActivity extends Activity implements View.OnClickListener
{
  public static final String STATUS_ACTION = "com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION";
  public static final String STATUS_VALUE = "com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE";
  /**
   * Static, so it outlives a single prompt and stays readable through getRegisterResult after the
   * activity has finished; onClick sets it to true only when the fallback button is the clicked
   * view.
   */
  public static Boolean registerResult = Boolean.valueOf(false);
  public LinearLayout container;
  public View fingerFrame;
  public boolean finished = false;
  public ImageView fingerIcon;
  public TextView primaryButton = null;
  public TextView fallbackButton = null;
  public TextView titleView;
  public String reasonTitle;
  public TextView sandboxView;
  public BroadcastReceiver statusReceiver;
  /**
   * Taken from the launch intent, false when the extra is missing; while it is true, a no-match
   * status never reveals the fallback button.
   */
  public Boolean registerStatus = Boolean.valueOf(false);

  /**
   * These static accessors give the nested receiver, which holds the activity only through a weak
   * reference, access to its views and title.
   */
  public static ImageView getFingerIcon(FingerPrintAuthActivity activity) {
    return activity.fingerIcon;
  }

  public static TextView getFallbackButton(FingerPrintAuthActivity activity) {
    return activity.fallbackButton;
  }

  public static LinearLayout getContainer(FingerPrintAuthActivity activity) {
    return activity.container;
  }

  public static View getFingerFrame(FingerPrintAuthActivity activity) {
    return activity.fingerFrame;
  }

  public static TextView getTitleView(FingerPrintAuthActivity activity) {
    return activity.titleView;
  }

  public static TextView getPrimaryButton(FingerPrintAuthActivity activity) {
    return activity.primaryButton;
  }

  public static String getReasonTitle(FingerPrintAuthActivity activity) {
    return activity.reasonTitle;
  }

  public static Boolean getRegisterResult() {
    return registerResult;
  }

  public static void setRegisterResult(Boolean result) {
    registerResult = result;
  }
  
  /**
   * Calls setContentView itself, so every findViewById below has a layout to search; onCreate
   * calls it after the receiver has been registered.
   */
  public final void initViews() {
    Intent intent = getIntent();
    String reasonText = intent.getStringExtra("reasionTitle");
    String fallbackText = intent.getStringExtra("fallbackTitle");
    this.registerStatus = Boolean.valueOf(intent.getBooleanExtra("registerStatus", false));
    setContentView(AppResources.layout.fingerprint_auth);
    this.titleView = ((TextView)findViewById(AppResources.id.fingerprint_title));
    this.primaryButton = ((TextView)findViewById(AppResources.id.fingerprint_cancel));
    this.primaryButton.setOnClickListener(this);
    this.fallbackButton = ((TextView)findViewById(AppResources.id.fingerprint_fallback));
    this.container = ((LinearLayout)findViewById(AppResources.id.fingerprint_fallback_layout));
    this.fingerIcon = ((ImageView)findViewById(AppResources.id.fingerprint_icon));
    // An empty fallback text leaves the button disabled and without a click listener, and the
    // receiver checks that enabled state before it reveals the button on a no-match.
    if (IfaaCommonUtils.isEmpty(fallbackText)) {
      this.fallbackButton.setEnabled(false);
    } else {
      this.fallbackButton.setEnabled(true);
      this.fallbackButton.setOnClickListener(this);
      this.fallbackButton.setText(fallbackText);
    }
    this.fingerFrame = findViewById(AppResources.id.fingerprint_divider);
    this.reasonTitle = reasonText;
    this.titleView.setText(reasonText);
    this.sandboxView = ((TextView)findViewById(AppResources.id.fingerprint_sandbox));
    // The sandbox label is shown only while the static IfaaBaseInfo.sandbox flag is set and is
    // hidden otherwise.
    if (IfaaBaseInfo.sandbox) {
      this.sandboxView.setVisibility(0);
    } else {
      this.sandboxView.setVisibility(8);
    }
  }

    /**
     * Holds the activity weakly, so a receiver that is still registered does not keep a destroyed
     * prompt reachable; each status it receives moves the prompt one step.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver
    {
        public WeakReference<FingerPrintAuthActivity> activityRef = null;
        
        public MyBroadcastReceiver(FingerPrintAuthActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
          // Once the activity has been collected, the status is logged and dropped.
          FingerPrintAuthActivity activity = this.activityRef.get();
          if (activity == null)
          {
            MyLog.error("fingerPrintAuthActivity reference object has been cleared");
            return;
          }
          int completedOrdinal = IfaaCommon.AuthStatusCode.RESULT_COMPLETED.ordinal();
          // A broadcast without the status extra is treated as RESULT_COMPLETED, so it closes the
          // prompt.
          int status = intent.getIntExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE", completedOrdinal);
          // The input-in-progress statuses leave the prompt exactly as it is.
          if ((status == IfaaCommon.AuthStatusCode.STATUS_INPUTTING.ordinal()) || (status == IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT.ordinal()))
          {
            return;
          }
          if (status == IfaaCommon.AuthStatusCode.STATUS_NO_MATCH.ordinal())
          {
              FingerPrintAuthActivity.getFingerIcon(activity).setBackgroundResource(AppResources.mipmap.fingerprint_error);
              // The fallback button, its container and the divider background appear only outside
              // the register flow and only when a fallback text was supplied, because that text is
              // what enabled the button.
              if ((!activity.registerStatus.booleanValue()) && (FingerPrintAuthActivity.getFallbackButton(activity).isEnabled())) {
                  FingerPrintAuthActivity.getFallbackButton(activity).setVisibility(View.VISIBLE);
                  FingerPrintAuthActivity.getContainer(activity).setVisibility(View.VISIBLE);
                  FingerPrintAuthActivity.getFingerFrame(activity).setBackgroundResource(AppResources.mipmap.fingerprint_divider_bg);
              }
              FingerPrintAuthActivity.getTitleView(activity).setText(AppResources.string.fingerprint_no_match);
              Animation animation = AnimationUtils.loadAnimation(activity, AppResources.anim.fingerprint_shake);
              FingerPrintAuthActivity.getTitleView(activity).startAnimation(animation);
              return;
          }
            // On success the primary button is disabled so it cannot cancel afterwards, and the
            // reason title replaces any no-match text shown earlier.
            if (status == IfaaCommon.AuthStatusCode.RESULT_SUCCESS.ordinal()) {
                FingerPrintAuthActivity.getPrimaryButton(activity).setEnabled(false);
                FingerPrintAuthActivity.getFingerIcon(activity).setBackgroundResource(AppResources.mipmap.fingerprint_success);
                FingerPrintAuthActivity.getTitleView(activity).setText(FingerPrintAuthActivity.getReasonTitle(activity));
            } else if ((status != IfaaCommon.AuthStatusCode.RESULT_CANCELED.ordinal()) &&
                    (status != IfaaCommon.AuthStatusCode.RESULT_FAIL.ordinal()) &&
                    (status != IfaaCommon.AuthStatusCode.RESULT_TIMEOUT.ordinal()) &&
                    (status != IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK.ordinal()) &&
                    (status == completedOrdinal)) {
                // Only the completed ordinal reaches this finish; canceled, fail, timeout, system
                // block and any other ordinal leave the prompt unchanged.
                activity.finish();
            }
        }
    }

  /**
   * The package restriction keeps delivery inside this app, and the status travels as a plain int,
   * so both sides must read it against the same enum order.
   */
  public static void broadcastStatus(Context context, int status)
  {
    Intent intent = new Intent("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");
    intent.putExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE", status);
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  @Override
  public void finish()
  {
    if (!this.finished) {
      this.finished = true;
    }
    super.finish();
  }

  /**
   * Publishes an authentication status to the prompt. WAITING_FOR_INPUT first launches the prompt,
   * then every status is broadcast by ordinal. Sender and receiver must therefore share the same
   * AuthStatusCode enum.
   */
  public static void sendStatus(IfaaBaseInfo baseInfo, IfaaCommon.AuthStatusCode authStatus, Boolean registerFlag)
  {
    // The application context is used for both the launch and the broadcast, whatever kind of
    // context baseInfo holds.
    Context context = baseInfo.getContext().getApplicationContext();
    if (authStatus == IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT)
    {
      Intent intent = new Intent();
      intent.setClass(context, FingerPrintAuthActivity.class);
      intent.setFlags(268435456);
      // The app id becomes the prompt title and the app key the fallback text; an empty app key
      // therefore leaves the fallback button disabled.
      intent.putExtra("reasionTitle", baseInfo.getAppId());
      intent.putExtra("fallbackTitle", baseInfo.getAppKey());
      intent.putExtra("registerStatus", registerFlag);
      context.startActivity(intent);
    } else if (authStatus == IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK) {
      // A system-block status pauses the calling thread for 100 ms before it is broadcast; if that
      // thread is interrupted, the interrupt flag is restored, the error is logged and the
      // broadcast still goes out.
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException interruptedException)
      {
        Thread.currentThread().interrupt();
        MyLog.error("FingerPrintAuthActivity onStatus error:" + interruptedException.getMessage());
      }
    }
    broadcastStatus(context, authStatus.ordinal());
  }
    
  /**
   * Only the primary button and, when it has text, the fallback button are wired to this listener;
   * either one cancels fingerprint authentication and closes the prompt, and the fallback also
   * sets registerResult to true.
   */
  @Override
  public void onClick(View view)
  {
      if (view.getId() == this.fallbackButton.getId()) {
          registerResult = Boolean.valueOf(true);
      }
      ETASManager.cancelAuth(this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
      finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Debug.stopMethodTracing();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");
    // On API 33 and later the receiver is registered as not exported, so broadcasts from other
    // apps cannot reach it; older versions use the plain registration.
    this.statusReceiver = new MyBroadcastReceiver(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(this.statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(this.statusReceiver, intentFilter);
    }
    this.finished = false;
    initViews();
  }
    
  @Override
  public void onDestroy()
  {
      super.onDestroy();
      // Runs on every exit path, including pause and completion, so authentication is cancelled
      // even when no button was pressed; on the button path cancelAuth has already been called
      // once in onClick.
      ETASManager.cancelAuth(this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
      unregisterReceiver(this.statusReceiver);
  }
    
  /**
   * The prompt closes as soon as it leaves the foreground; the title's shake animation is cleared
   * first.
   */
  @Override
  public void onPause()
  {
      super.onPause();
      this.titleView.clearAnimation();
      finish();
  }
    
  @Override
  public void onResume()
  {
      super.onResume();
  }
    
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  /**
   * Consumes every touch that reaches the activity itself, so such touches do nothing.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return true;
  }
    
  /**
   * The requested theme id is ignored and fingerprint_theme is always applied.
   */
  @Override
  public void setTheme(int resid)
  {
    super.setTheme(AppResources.style.fingerprint_theme);
  }
}
