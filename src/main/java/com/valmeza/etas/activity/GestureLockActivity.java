/*
 * Draws a gesture pattern screen that either enrolls a new pattern or verifies the user against a
 * stored one, picked by an intent extra read in readIntent. Each completed drawing goes through
 * patternListener, which chooses a LockState; updateState applies that state's text and colour and
 * then resets the pattern, stores it, verifies it or finishes. Enrollment needs two identical
 * drawings of at least four points, kept apart by firstPattern, and is stored through
 * EtasRegister. Verification goes through EtasAuthentication and uses up retryCount until the
 * screen locks. Every finish closes the activity first and then reports to AuthManager on a new
 * thread.
 */
package com.valmeza.etas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.etas.AppResources;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.constants.IfaaConstants;
import com.valmeza.etas.manager.PasswordManager;
import com.valmeza.etas.views.GestureIndicatorGroup;
import com.valmeza.etas.views.GestureLockViewGroup;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class GestureLockActivity extends BaseActivity
{
	public TextView stateView;
	public TextView resetView;
	public GestureLockViewGroup lockView;
	public GestureIndicatorGroup indicatorGroup;
	public boolean isRegister; // true 为注册，否则是验证
	public long resetDelay = 600L; // 图案复位的延迟时间,毫秒
	public List<Integer> firstPattern = null; // 用于存放注册时第一次输入的路径
	public IfaaBaseInfo baseInfo; // 业务的上下文信息
	public int retryCount = 5; // 解锁失败允许的重试次数
	/**
	 * Both modes pass through this listener; firstPattern and retryCount are the only state it
	 * keeps between drawings.
	 */
	public GestureLockViewGroup.OnPatternListener patternListener =
	    new GestureLockViewGroup.OnPatternListener()
	    {
		    @Override
		    public void onPatternStart()
		    {
			    // Drops any reset that an earlier attempt scheduled with resetPatternDelayed, so
			    // it does not clear the pattern that is now being drawn.
			    lockView.cancelPendingReset();
		    }

		    @Override
		    public void onPatternComplete(List<Integer> list)
		    {
			    if (isRegister)
			    {
				    if (firstPattern == null)
				    {
					    // A drawing of fewer than four points is rejected while firstPattern stays
					    // null, so the next drawing counts as a first attempt again.
					    if (list.size() < 4)
					    {
						    updateState(LockState.ENROLL_LESS_ERROR, list);
					    } else
					    {
						    // Copies the points, so later changes to the listener's list cannot
						    // alter the stored first drawing.
						    firstPattern = new ArrayList<Integer>(list);
						    updateState(LockState.ENROLL_SUCCESS, list);
					    }
				    } else if (firstPattern.equals(list))
				    {
					    // List.equals needs the same points in the same order, so [1,2,3,4]
					    // confirmed as [1,2,4,3] fails; on a mismatch firstPattern is kept, and
					    // the user can confirm again or tap reset.
					    updateState(LockState.ENROLL_CONFIRM_SUCCESS, list);
				    } else
				    {
					    updateState(LockState.ENROLL_CONFIRM_ERROR, list);
				    }
			    } else
			    {
				    if (verifyPattern(list))
				    {
					    updateState(LockState.VERIFY_SUCCESS, list);
				    } else
				    {
					    // With the default of 5, each wrong drawing leaves 4, 3, 2 and 1 and shows
					    // that count; the fifth leaves 0 and locks the screen.
					    retryCount--;
					    if (retryCount < 1)
					    {
						    updateState(LockState.PASSWORD_HANDLE_LOCK_PROMPT, list);
					    } else
					    {
						    updateState(LockState.VERIFY_RETRY_PROMPT, list);
					    }
				    }
			    }
		    }
	    };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.gesture_lock);
		readIntent();
		initViews();
		bindListeners();
	}

	/**
	 * Branches on isRegister, so readIntent must already have run, as it does in onCreate.
	 */
	public final void initViews()
	{
		this.applyStatusBarStyle();

		stateView = (TextView) findViewById(AppResources.id.gesture_state);
		resetView = (TextView) findViewById(AppResources.id.gesture_reset);
		lockView = (GestureLockViewGroup) findViewById(AppResources.id.gesture_lock_view);
		indicatorGroup = (GestureIndicatorGroup) findViewById(AppResources.id.gesture_indicator);
		stateView.setTextColor(getResources().getColor(LockState.getColorRes(LockState.ENROLL_DEFAULT)));
		stateView.setText(LockState.getTextRes(LockState.ENROLL_DEFAULT));
		TextView stateDetailsTV = (TextView) findViewById(AppResources.id.gesture_details);
		if (isRegister) // 注册模式
		{
			indicatorGroup.setVisibility(View.VISIBLE);
			stateDetailsTV.setText(AppResources.string.gesture_enroll_details);
		} else
		{
			indicatorGroup.setVisibility(View.GONE);
			lockView.setShowPath(true);
			((ImageView) findViewById(AppResources.id.gesture_icon)).setVisibility(View.VISIBLE);
			stateDetailsTV.setText(AppResources.string.gesture_verify_details);
		}
	}

	/**
	 * 开启View抖动动画
	 * 
	 * @param view
	 */
	public final void shakeView(View view)
	{
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, AppResources.anim.shake_translate);
		view.startAnimation(shakeAnimation);
	}

	/**
	 * Each point index is narrowed with byteValue, so [0,1,2,5] becomes bytes {0,1,2,5}; an index
	 * above 127 would wrap to a negative byte.
	 */
	public final byte[] toBytes(List<Integer> pattern)
	{
		byte[] operationDataByte = new byte[pattern.size()];
		for (int i = 0; i < pattern.size(); i++)
		{
			operationDataByte[i] = pattern.get(i).byteValue();
		}
		return operationDataByte;
	}

	/**
	 * The activity finishes first, and the AuthManager callback runs on a new thread so it stays
	 * off the UI thread; the other finish methods follow the same order.
	 */
	public final void finishWithSuccess()
	{
		finish();
		// 在后台线程回调操作成功
		new Thread()
		{
			@Override
			public void run()
			{
				AuthManager.getInstance().continueOperationThree();
			}
		}.start();
	}

	@Override
	public void onBackPressed()
	{
		// Back and windowBack both report a cancellation with the STATUS_RESULT_CANCELED code.
		finishWithError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED.getValue(), "Operation cancel.");
	}

	public final void finishWithRegisterSuccess()
	{
		finish();
		// 在后台线程回调注册成功
		new Thread()
		{
			@Override
			public void run()
			{
				AuthManager.getInstance().continueOperationTwo();
			}
		}.start();
	}

	public final void finishWithError(int errorCode, String errorMsg)
	{
		finish();
		// 在后台线程回调操作失败
		new Thread()
		{
			@Override
			public void run()
			{
				AuthManager.getInstance().failOperation(errorCode, errorMsg);
			}
		}.start();
	}

	public final void bindListeners()
	{
		resetView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetView.setVisibility(View.INVISIBLE);
				resetGesture();
			}
		});
		lockView.setOnPatternListener(patternListener);
	}

	public final void readIntent()
	{
		Intent intent = getIntent();
		isRegister = intent.getBooleanExtra(IfaaConstants.keyIsRegisterView, false);
		// Falls back to the field's default of 5 when the extra is missing.
		retryCount = intent.getIntExtra(IfaaConstants.keyMaxAuthNum, retryCount);
		baseInfo = new IfaaBaseInfo(this);
		baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE);
		baseInfo.setUserId(intent.getStringExtra(IfaaConstants.keyUserId));
		baseInfo.setProtocolName(intent.getStringExtra(IfaaConstants.keyTransactionType));
	}

	/**
	 * Only the register flow restores the default prompt text; both flows drop the first drawing,
	 * clear the view and empty the indicator, so enrollment starts over.
	 */
	public void resetGesture()
	{
		if (isRegister)
		{
			resetView.setVisibility(View.INVISIBLE);
			stateView.setTextColor(getResources().getColor(LockState.getColorRes(LockState.ENROLL_DEFAULT)));
			stateView.setText(LockState.getTextRes(LockState.ENROLL_DEFAULT));
		}
		firstPattern = null;
		lockView.setPattern(GestureLockViewGroup.PatternState.DEFAULT);
		indicatorGroup.clearIndicator();
	}

	/**
	 * Stores the pattern bytes through EtasRegister.setPassword with its flag set to true and
	 * returns whether that call succeeded.
	 */
	public final boolean registerPattern(List<Integer> myLoveList)
	{
		boolean isSuccess = new EtasRegister(baseInfo).setPassword(toBytes(myLoveList), true);
		return isSuccess;
	}

	/**
	 * The state's own text and colour are applied first, and every error state shakes the prompt;
	 * the switch then handles that state's effect on the view and the flow.
	 */
	public final void updateState(LockState enrollState, List<Integer> myLoveList)
	{
		stateView.setTextColor(getResources().getColor(LockState.getColorRes(enrollState)));
		stateView.setText(LockState.getTextRes(enrollState));
		if (LockState.isError(enrollState))
		{
			shakeView(stateView);
		}

		switch (enrollState)
		{
			case ENROLL_DEFAULT:
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				break;

			case ENROLL_SUCCESS:
				// firstPattern has already been set by the listener before it gets here, so the
				// indicator shows the first drawing and the reset link becomes available.
				if (firstPattern != null)
				{
					indicatorGroup.setIndicator(myLoveList);
					resetView.setVisibility(View.VISIBLE);
				}
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				break;

			case ENROLL_LESS_ERROR:
				lockView.setPattern(GestureLockViewGroup.PatternState.ERROR);
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				break;

			case ENROLL_CONFIRM_ERROR:
				lockView.setPattern(GestureLockViewGroup.PatternState.ERROR);
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				break;

			case ENROLL_CONFIRM_SUCCESS:
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				// Registration runs synchronously on the UI thread; the stored failure record is
				// cleared only after the register-success callback has been started.
				if (registerPattern(myLoveList))
				{
					// 注册成功
					finishWithRegisterSuccess();
					PasswordManager.clearFailure(GestureLockActivity.this, baseInfo.getAuthType().getValue(), baseInfo.getUserId(), baseInfo.getProtocolName());
				} else
				{
					finishWithError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR.getValue(),
					    getResources().getString(LockState.getTextRes(LockState.ENROLL_FAILED)));
				}
				break;

			case VERIFY_SUCCESS:
				PasswordManager.clearFailure(GestureLockActivity.this, baseInfo.getAuthType().getValue(), baseInfo.getUserId(), baseInfo.getProtocolName());
				finishWithSuccess();
				break;

			case PASSWORD_HANDLE_LOCK_PROMPT: // 冻结
				// Records a failure with PasswordManager before it reports the system-block code
				// along with the lock message.
				lockView.setPattern(GestureLockViewGroup.PatternState.ERROR);
				PasswordManager.recordFailure(GestureLockActivity.this, baseInfo.getAuthType().getValue(), baseInfo.getUserId(), baseInfo.getProtocolName());
				finishWithError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK.getValue(), getResources().getString((LockState.getTextRes(LockState.PASSWORD_HANDLE_LOCK_PROMPT))));
				break;

			case VERIFY_RETRY_PROMPT:
				lockView.setPattern(GestureLockViewGroup.PatternState.ERROR);
				lockView.resetPatternDelayed(GestureLockViewGroup.PatternState.DEFAULT, resetDelay);
				stateView.setTextColor(getResources().getColor(LockState.getColorRes(LockState.VERIFY_RETRY_PROMPT)));
				// The retry text resource is used as a format string, with the remaining count in
				// its placeholder.
				stateView.setText(String.format(getResources().getString(LockState.getTextRes(LockState.VERIFY_RETRY_PROMPT)), retryCount));
				shakeView(stateView);
				break;

			default:
				break;
		}

	}

	/**
	 * A fresh EtasAuthentication is built for each drawing from the same baseInfo, and the result
	 * is its verifyPassword answer on the pattern bytes.
	 */
	public final boolean verifyPattern(List<Integer> pattern)
	{
		EtasAuthentication ifaaAuthHandler = new EtasAuthentication(baseInfo);
		return ifaaAuthHandler.verifyPassword(toBytes(pattern));
	}

	/**
	 * 点击后按返回键处理
	 * 
	 * @param v
	 */
	public void windowBack(View v)
	{
		onBackPressed();
	}

	/**
	 * 手势锁的不同输入状态<br/>
	 * 注册： ENROLL_DEFAULT / ENROLL_SUCCESS / ENROLL_LESS_ERROR / ENROLL_CONFIRM_ERROR / ENROLL_CONFIRM_SUCCESS / ENROLL_FAILED <br/>
	 * 验证： VERIFY_SUCCESS / VERIFY_FAILED / VERIFY_RETRY_PROMPT / PASSWORD_HANDLE_LOCK_PROMPT
	 */
	public enum LockState
	{
		/**
		 * The colour of each state comes only from its error flag: error states use text_error and
		 * all other states use text_normal.
		 */
		ENROLL_DEFAULT(AppResources.string.gesture_enroll_default), ENROLL_SUCCESS(AppResources.string.gesture_enroll_success), ENROLL_LESS_ERROR(AppResources.string.gesture_enroll_less_error, true), ENROLL_CONFIRM_ERROR(
		    AppResources.string.gesture_enroll_confirm_error, true), ENROLL_CONFIRM_SUCCESS(AppResources.string.gesture_enroll_confirm_success), ENROLL_FAILED(AppResources.string.gesture_enroll_failed, true),

		VERIFY_SUCCESS(AppResources.string.gesture_verify_success), VERIFY_FAILED(AppResources.string.gesture_verify_failed, true), VERIFY_RETRY_PROMPT(AppResources.string.gesture_verify_retry_prompt,
		    true), PASSWORD_HANDLE_LOCK_PROMPT(AppResources.string.gesture_lock_prompt, true);

		public int textRes;
		public boolean error;
		public int colorRes;

		LockState(int textRes)
		{
			this(textRes, false);
		}

		LockState(int textRes, boolean error)
		{
			this.textRes = textRes;
			this.error = error;
			if (error)
			{
				this.colorRes = AppResources.color.text_error;
			} else
			{
				this.colorRes = AppResources.color.text_normal;
			}
		}
		
		public static int getColorRes(LockState status)
		{
			return status.colorRes;
		}

		public static int getTextRes(LockState status)
		{
			return status.textRes;
		}

		public static boolean isError(LockState status)
		{
			return status.error;
		}
	}
}
