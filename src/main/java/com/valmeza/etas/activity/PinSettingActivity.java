/*
 * Shows a bottom-anchored PIN setup window where the user types a PIN on a custom keyboard, then
 * types it again to confirm. onCreate builds the window and reads the user id and transaction type
 * from the launching Intent into an IfaaBaseInfo. It then finds the two fields, binds both to one
 * CustomKeyboard and installs their input listeners. When both entries match, the PIN is
 * registered through EtasRegister. That result, a Back press or a touch outside the window ends
 * the activity, and the outcome is reported to AuthManager on a new thread.
 */
package com.valmeza.etas.activity;

import applog.ExceptionLogger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.valmeza.etas.AppResources;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.manager.PasswordManager;
import com.valmeza.etas.views.CustomKeyboard;
import com.valmeza.etas.views.PasswordEditText;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.pin.constants.PinConstants;

public class PinSettingActivity extends BaseActivity {
	public CustomKeyboard keyboard;
	public PasswordEditText pinInput;
	public PasswordEditText confirmInput;
	public TextView tipView;
	public IfaaBaseInfo baseInfo;
	/**
	 * First-entry PIN, set only once it passes ExceptionLogger.isInvalidPin; it stays null until
	 * then, so a confirmation typed earlier can never match.
	 */
	public String pin;

	private void disableTitleBar() {
		tipView = (TextView) findViewById(AppResources.id.H);
		pinInput = (PasswordEditText) findViewById(AppResources.id.p);
		confirmInput = (PasswordEditText) findViewById(AppResources.id.b);

		// CustomKeyboard looks up its keyboard view in this activity, so the content view set by
		// setupWindow must already exist here.
		keyboard = new CustomKeyboard(PinSettingActivity.this);
		if (pinInput != null) {
			keyboard.bind(pinInput);
		}
        if (confirmInput != null) {
            keyboard.bind(confirmInput);
        }
	}

	private void notifySuccess() {
		finish();
		// finish() is called before the report, and AuthManager is called on a new thread instead
		// of the UI thread.
		new Thread() {
			public void run() {
				AuthManager.getInstance().continueOperationTwo();
			}
		}.start();
	}

	private void notifyFailure(final int errCode, final String errMsg) {
		finish();
		new Thread() {
			public void run() {
				AuthManager.getInstance().failOperation(errCode, errMsg);
			}
		}.start();
	}

	private void setupListeners() {
		pinInput.setInputListener(new PasswordEditText.InputListener() {
			// Per-listener flag: each field clears only a tip it raised itself, and only once new
			// non-empty text arrives.
			public boolean tipShown = false;

			@Override
			public void onTextChanged(String text) {
				if (!TextUtils.isEmpty(text) && tipShown) {
					tipView.setText("");
					tipShown = false;
				}
			}

			@Override
			public void onInputFinished(String text) {
				if (ExceptionLogger.isInvalidPin(text)) {
					tipShown = true;
					tipView.setText(AppResources.string.d0);

					clearTextDelayed(pinInput);
				} else {
					confirmInput.requestFocus();
					pin = text;
				}
			}
		});

		confirmInput.setInputListener(new PasswordEditText.InputListener() {
			public boolean tipShown = false;

			@Override
			public void onTextChanged(String text) {
				if (!TextUtils.isEmpty(text) && tipShown) {
					tipView.setText("");
					tipShown = false;
				}
			}

			@Override
			public void onInputFinished(String text) {
				// TextUtils.equals accepts null, so a null pin simply takes the mismatch branch.
				if (TextUtils.equals(pin, text)) {
					// Only a successful EtasRegister.setPassword leads to success; a refused
					// registration ends the flow with code 101 instead of letting the user retry.
					if (checkPin(text)) {
						PasswordManager.clearFailure(PinSettingActivity.this,
								baseInfo.getAuthType().getValue(),
								baseInfo.getUserId(),
								baseInfo.getProtocolName());
						notifySuccess();
					} else {
						notifyFailure(
								101,
								getResources().getString(
										AppResources.string.V));
					}
				} else {
					// A mismatch keeps the activity open: the tip shows and only the confirmation
					// field is emptied, so the first PIN is kept.
					tipShown = true;
					tipView.setText(AppResources.string.W);

					clearTextDelayed(confirmInput);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Does not call super; notifyFailure finishes the activity itself and reports the cancel
		// with code 102.
		notifyFailure(102,
				"Operation cancel.");
	}

	private void initBaseInfo() {
		Intent intent = getIntent();
		baseInfo = new IfaaBaseInfo(this);
		baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN);
		baseInfo.setUserId(intent.getStringExtra(PinConstants.USER_ID_KEY));
		baseInfo.setProtocolName(intent
				.getStringExtra(PinConstants.TRANSACTION_TYPE_KEY));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupWindow();

		// Order matters: the content view must exist before views are looked up, and baseInfo must
		// be filled before the confirm listener uses it.
		initBaseInfo();

		disableTitleBar();

		setupListeners();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only because setupWindow sets FLAG_WATCH_OUTSIDE_TOUCH, and a tap
		// outside the window counts as cancel.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			onBackPressed();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public final void setupWindow() {
		Window window = getWindow();
		// FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it instead
		// of consuming them.
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		window.setContentView(AppResources.layout.e);
		// Full width and content height, anchored to the screen bottom by the gravity set below.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(AppResources.style.c);
		window.setGravity(Gravity.BOTTOM);
	}

	@SuppressLint("HandlerLeak")
	public final void clearTextDelayed(final PasswordEditText editText) {
		// The no-argument Handler binds to the calling thread's Looper; callers here run on the UI
		// thread, so the field is cleared there 400 ms later.
		final android.os.Handler h = new android.os.Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				editText.setText("");
			}
		}, 400);
	}

	public final boolean checkPin(String pin) {
		EtasRegister ifaaAuthHandler2 = new EtasRegister(baseInfo);
		// getBytes() uses the platform default charset, and the boolean returned by setPassword
		// alone decides success or failure.
		return ifaaAuthHandler2.setPassword(pin.getBytes(), true);
	}

	public void windowBack(View view) {
		onBackPressed();
	}
}
