/*
 * Base activity that removes the window title when created. It also offers applyStatusBarStyle,
 * which paints the status bar in the app's color and then makes each top-level content ViewGroup
 * fit inside the system bars.
 */
package com.valmeza.etas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valmeza.etas.AppResources;

public class BaseActivity extends Activity {
	
	private void disableTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Call after setContentView: adjustChildrenForSystemBars only adjusts children that are
	 * already under android.R.id.content.
	 */
	public void applyStatusBarStyle() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		int statusBarColor = getResources().getColor(AppResources.color.statusBarColor);
		getWindow().setStatusBarColor(statusBarColor);

		adjustChildrenForSystemBars();
	}

	public final void adjustChildrenForSystemBars() {
		ViewGroup containerView = (ViewGroup) findViewById(android.R.id.content);
		int count = containerView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View childView = containerView.getChildAt(i);
			if (childView instanceof ViewGroup) {
				childView.setFitsSystemWindows(true);
				((ViewGroup) childView).setClipToPadding(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is added, so subclasses must call
		// setContentView after super.onCreate returns.
		disableTitleBar();
	}
}
