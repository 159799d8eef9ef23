/*
 * Shows a PIN panel at the bottom of the screen, with a custom keyboard bound to a password field,
 * and verifies the entered PIN. onCreate sets up the window, reads the user and transaction extras
 * into authInfo, binds the keyboard and then attaches the password listener, which drives the
 * rest. A correct PIN finishes with success; a wrong one lowers retryCount, shows the remaining
 * count and clears the field, until no tries are left. Results go to AuthManager on a new thread
 * after the activity has finished.
 */
package com.valmeza.etas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valmeza.etas.AppResources;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.ETASManager;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.views.CustomKeyboard;
import com.valmeza.etas.views.PasswordEditText;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.pin.constants.PinConstants;

public class PinAuthActivity extends Activity
{
  public CustomKeyboard keyboard;
  public PasswordEditText passwordInput;
  public IfaaBaseInfo authInfo;
  public TextView retryView;
  /**
   * Taken from ETASManager when the dialog is created; failures lower only this copy.
   */
  public int retryCount = ETASManager.getMaxRetryCount();
  
  public final void readIntent() {
    Intent intent = getIntent();
    this.authInfo = new IfaaBaseInfo(this);
    this.authInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN);
    this.authInfo.setUserId(intent.getStringExtra(PinConstants.USER_ID_KEY));
    this.authInfo.setProtocolName(intent.getStringExtra(PinConstants.TRANSACTION_TYPE_KEY));
  }
  
  /**
   * Must run before initViews, because the content view is set here on the window, and
   * findViewById can only find the PIN views once that layout is in place.
   */
  public final void configureWindow() {
    Window window = getWindow();
    window.setFlags(32, 32);
    window.setFlags(262144, 262144);
    window.setContentView(AppResources.layout.pin_activity);
    window.setLayout(-1, -2);
    window.setWindowAnimations(AppResources.style.window_anim_style);
    window.setGravity(80);
  }
  
  public final void initViews() {
    this.retryView = (TextView)findViewById(AppResources.id.pin_retry);
    this.passwordInput = (PasswordEditText)findViewById(AppResources.id.pin_pet);
    
    // The keyboard is bound only if the password field exists in the layout.
    this.keyboard = new CustomKeyboard(this);
    if (this.passwordInput != null) {
      this.keyboard.bindEditText(this.passwordInput, true);
    }
  }
  
  public final void bindKeyboardListener() {
        this.passwordInput.setPasswordListener(new PasswordEditText.PasswordListener() {
            public boolean clearPending = false;

            @Override
            public void onPasswordChanged(String password) {
                // After a failed attempt, the first change that leaves the field empty clears the
                // retry text; clearPending makes this happen only once per failure.
                if (TextUtils.isEmpty(password) && this.clearPending) {
                    retryView.setText("");
                    this.clearPending = false;
                }
            }

            @Override
            public void onPasswordComplete(String pwd) {
                if (checkPassword(pwd)) {
                    finishWithSuccess();
                } else {
                    // With a maximum of 3, wrong PINs show 2 and then 1 remaining, and the third
                    // one finishes with error code 103 and the lock message.
                    retryCount--;
                    if (retryCount < 1) {
                        String failureMsg = getResources().getString(AppResources.string.pin_lock_msg);
                        finishWithError(103, failureMsg);
                    } else {
                        retryView.setText(String.format(getResources().getString(AppResources.string.pin_retry_prompt), retryCount));
                        shakeView(retryView);
                        this.clearPending = true;
                        clearPasswordDelayed(passwordInput);
                    }
                }
            }
        });
  }
  
  /**
   * The Handler uses the looper of the calling thread, which here is the UI thread of the
   * listener, and it empties the field 400 ms later, after the shake has started.
   */
  public final void clearPasswordDelayed(final PasswordEditText passwordInput) {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        passwordInput.setText("");
      }
    }, 400L);
  }
  
  public final void shakeView(View view) {
    Animation shakeAnimation = AnimationUtils.loadAnimation(this, AppResources.anim.shake_translate);
    view.startAnimation(shakeAnimation);
  }
  
  public final void finishWithSuccess() {
    finish();
    new Thread()
    {
      @Override
      public void run() {
        AuthManager.getInstance().continueOperationThree();
      }
    }
    .start();
  }
  
  public final void finishWithError(final int errorCode, final String errorMsg) {
    finish();
    new Thread()
    {
      @Override
      public void run() {
        AuthManager.getInstance().failOperation(errorCode, errorMsg);
      }
    }
    .start();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    configureWindow();
    readIntent();
    initViews();
    bindKeyboardListener();
  }
  
  @Override
  public void onBackPressed()
  {
    // Back, windowBack and the outside-touch action all end here with error code 102.
    finishWithError(102, "Operation cancel.");
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case 4: 
      // 点击窗口外部时按返回处理
      onBackPressed();
      return true;
    }
    return super.onTouchEvent(event);
  }
  
  public final boolean checkPassword(String password) {
    EtasAuthentication ifaaAuthHandler = new EtasAuthentication(this.authInfo);
    // The PIN is turned into bytes with the platform's default charset before it is verified.
    boolean success = ifaaAuthHandler.verifyPassword(password.getBytes());
    return success;
  }
  
  public void windowBack(View v)
  {
      onBackPressed();
  }
}
