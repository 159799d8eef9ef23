/*
 * Builds a chainable dialog on top of an Android Dialog that is inflated from a fixed layout. The
 * setters use views that builder() creates, so builder() must run before any of them. Setters
 * write text and listeners at once, but for content, message and buttons they only record flags.
 * show() reads those flags in setLayout() to decide what becomes visible. Button clicks go to
 * Tracker.onClick, then to the caller's listener, which can keep the dialog open by returning
 * true.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.DisplayUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.R;

import java.lang.ref.SoftReference;

public class BaseDialog {
	public static final String TAG = "BaseDialog";
	/**
	 * 标题布局
	 */
	private LinearLayout mTitleLayout;
	/**
	 * 标题
	 */
	private TextView mTitleText;
	/**
	 * 消息内容
	 */
	private TextView mMsgTextView;
	/**
	 * 消息提示
	 */
	private TextView mTipTextView;
	/**
	 * 按钮
	 */
	private Button mPosButton;
	/**
	 * Only becomes visible when setNegativeButton has run before show().
	 */
	private Button mNegButton;
	/**
	 * 整个弹出框
	 */
	private LinearLayout mLinearLayoutBg;
	/**
	 * Container for a custom view added through setContentView; shown only when mShowContent is
	 * set.
	 */
	private FrameLayout mRootContentView;
	/**
	 * 底部按钮的分割线
	 */
	private View mBtnLine;
	/**
	 * 弹出框
	 */
	private Dialog mDialog;
	/**
	 * 是否显示内容
	 */
	private boolean mShowContent = false;
	/**
	 * mShowContent and mShowMsg exclude each other: setMsg clears the content flag and
	 * setContentView clears the message flag, so whichever is called last wins.
	 */
	private boolean mShowMsg = false;
	private boolean mShowPosBtn = false;
	private boolean mShowNegBtn = false;
	/**
	 * Held softly, so get() may return null once the context is reclaimed; builder() and
	 * setContentView(int) then return null instead of a dialog.
	 */
	private SoftReference<Context> mContext;
	private String mDialogType;
	
	public BaseDialog(Context context, String dialogType){
		mContext = new SoftReference<Context>(context);
		mDialogType = dialogType;
	}
	
	public BaseDialog(Context context){
		mContext = new SoftReference<Context>(context);
	}
	/**
	 * 调整消息文字大小和边距
	 */
	private void fixedMsgTextView() {
		// The 14sp size is converted to pixels here, so COMPLEX_UNIT_PX is passed to match. The
		// cast works only while the message view sits inside a LinearLayout in the inflated
		// layout.
		mMsgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext.get(), 14));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMsgTextView.getLayoutParams();
		layoutParams.topMargin = DisplayUtil.dip2px(mContext.get(), 10);
		layoutParams.bottomMargin = DisplayUtil.dip2px(mContext.get(), 10);
		mMsgTextView.setLayoutParams(layoutParams);
	}
	/**
	 * Only switches views on; they all start GONE in builder(), so anything never flagged stays
	 * hidden.
	 */
	private void setLayout() {
		if (mShowContent) {
			mRootContentView.setVisibility(View.VISIBLE);
		}
		if (mShowMsg) {
			mMsgTextView.setVisibility(View.VISIBLE);
		}

		// With no button configured, a default positive button with the "yes" text is shown, and
		// it only closes the dialog.
		if (!mShowNegBtn && !mShowPosBtn) {
			mPosButton.setText(ResourceUtil.getString(R.string.yes));
			mPosButton.setVisibility(View.VISIBLE);
			mPosButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Tracker.onClick(v);
					// An IllegalStateException thrown while dismissing is swallowed so the click
					// cannot crash the app.
					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					} catch (IllegalStateException e) {
					}
				}
			});
		}
		// The divider between the buttons is shown only when both buttons are present; with a
		// single button it is hidden.
		if (mShowPosBtn && mShowNegBtn) {
			mPosButton.setVisibility(View.VISIBLE);
			mNegButton.setVisibility(View.VISIBLE);
			mBtnLine.setVisibility(View.VISIBLE);
		}
		if (mShowPosBtn && !mShowNegBtn) {
			mPosButton.setVisibility(View.VISIBLE);
			mBtnLine.setVisibility(View.GONE);
		}
		if (!mShowPosBtn && mShowNegBtn) {
			mNegButton.setVisibility(View.VISIBLE);
			mBtnLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 构造
	 * @return
	 */
	public BaseDialog builder() {
		// Returns null when the context has already been reclaimed, so a chained call on the
		// result would throw.
		if(mContext.get() == null){
			return null;
		}
		// 加载弹出框布局
		View baseDialogView = LayoutInflater.from(mContext.get()).inflate(R.layout.base_dialog_view,null);
		mLinearLayoutBg = (LinearLayout) baseDialogView.findViewById(R.id.lLayout_bg);
		mRootContentView = (FrameLayout) baseDialogView.findViewById(R.id.base_dialog_content_view);
		// Every optional part starts GONE; setLayout() or showWithoutButton() reveals them later
		// from the flags.
		mRootContentView.setVisibility(View.GONE);
		mTitleLayout = (LinearLayout) baseDialogView.findViewById(R.id.dialog_title_layout);
		mTitleLayout.setVisibility(View.GONE);
		mTitleText = (TextView) baseDialogView.findViewById(R.id.dialog_title_text);
		mMsgTextView = (TextView) baseDialogView.findViewById(R.id.txt_msg);
		mMsgTextView.setVisibility(View.GONE);
		mTipTextView = (TextView) baseDialogView.findViewById(R.id.txt_tip);
		mTipTextView.setVisibility(View.GONE);
		// 按钮
		mNegButton = (Button) baseDialogView.findViewById(R.id.btn_neg);
		mNegButton.setVisibility(View.GONE);
		mPosButton = (Button) baseDialogView.findViewById(R.id.btn_pos);
		mPosButton.setVisibility(View.GONE);
		// 按钮分割线
		mBtnLine = baseDialogView.findViewById(R.id.btn_line);
		mBtnLine.setVisibility(View.GONE);
		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext.get(), R.style.AlertDialogStyle);
		mDialog.setContentView(baseDialogView);

		// 调整dialog背景大小
		mLinearLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2px(mContext.get(), 300), ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 获取rootContentView
	 * @return
	 */
	public FrameLayout getRootContentView(){
		return mRootContentView;
	}
	
	/**
	 * 隐藏
	 */
	public void dismiss(){
		if(mDialog != null){
			try {
				mDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 是否显示
	 * @return
	 */
	public boolean isShowing(){
		return (mDialog != null && mDialog.isShowing());
	}
	/**
	 * 设置背景
	 * @param res
	 * @return
	 */
	public BaseDialog setBackground(int res) {
		// Applies to the outer layout that wraps the whole dialog, not to the window.
		mLinearLayoutBg.setBackgroundResource(res);
		return this;
	}

	/**
	 * 设置按钮颜色
	 * @param id
	 * @return
	 */
	public BaseDialog setButtonColor(int id) {
		mNegButton.setTextColor(ResourceUtil.getColor(id));
		mPosButton.setTextColor(ResourceUtil.getColor(id));
		return this;
	}

	/**
	 * 设置是否可取消（包括点击外部取消）
	 * @param cancel
	 * @return
	 */
	public BaseDialog setCancelable(boolean cancel){
		// Controls both the back key and taps outside the dialog, unlike
		// setCanceledOnTouchOutside, which only controls outside taps.
		mDialog.setCancelable(cancel);
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 设置点击取消
	 * @param cancel
	 * @return
	 */
	public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 设置内容布局
	 * @param resId
	 * @return
	 */
	public BaseDialog setContentView(int resId) {
		if(mContext.get() == null){
			return null;
		}
		// Inflates with no parent, then passes the view to setContentView(View), which shows it in
		// place of the message.
		return setContentView(View.inflate(mContext.get(), resId, null));
	}

	/**
	 * 设置消息提示框
	 * @param msg
	 * @return
	 */
	public BaseDialog setMsg(String msg) {
		mShowContent = false;

		// Replaces an input that StringUtil.isEmpty reports as empty with an empty string before
		// HTML parsing, so Html.fromHtml gets a string to work on.
		if (StringUtil.isEmpty(msg)) {
			msg = "";
		}
		// Set even for empty text, so the message view is still made visible by show().
		mShowMsg = true;
		mMsgTextView.setText(Html.fromHtml(msg));
		return this;
	}

	/**
	 * 设置文字居中
	 * @param enable
	 * @return
	 */
	public BaseDialog setMsgCenter(boolean enable) {
		mMsgTextView.setGravity(enable ? Gravity.CENTER : Gravity.LEFT);
		return this;
	}

	/**
	 * 设置negative字体颜色
	 * @param id
	 * @return
	 */
	public BaseDialog setNegTextColor(int id) {
		mNegButton.setTextColor(ResourceUtil.getColor(id));
		return this;
	}

	/**
	 * 设置negative按钮
	 * @param negText
	 * @param negListener
	 * @return
	 */
	public BaseDialog setNegativeButton(String negText, final IBaseDialogOnClickListener negListener) {

		mShowNegBtn = true;
		// Only the exact empty string gets the default "cancel" text; any other value, including
		// null, goes straight to setText.
		if ("".equals(negText)) {
			mNegButton.setText(ResourceUtil.getString(R.string.cancel));
		} else {
			mNegButton.setText(negText);
		}
		mNegButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				boolean result = false;
				// A listener returning true keeps the dialog open; a null listener or a false
				// result closes it.
				if(negListener != null){
					result = negListener.onClick(BaseDialog.this, v);
				}
				if (!result) {
					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					} catch (IllegalStateException e) {
					}
				}
			}
		});
		return this;
	}

	/**
	 * 设置positive字体颜色
	 * @param id
	 * @return
	 */
	public BaseDialog setPosTextColor(int id) {
		mPosButton.setTextColor(ResourceUtil.getColor(id));
		return this;
	}

	/**
	 * 设置positive按钮
	 * @param posText
	 * @param listener
	 * @return
	 */
	public BaseDialog setPositiveButton(String posText, final IBaseDialogOnClickListener listener) {
		// Replaces any default click behaviour; the listener contract is the same as for the
		// negative button.
		mShowPosBtn = true;
		if ("".equals(posText)) {
			mPosButton.setText(ResourceUtil.getString(R.string.yes));
		} else {
			mPosButton.setText(posText);
		}
		mPosButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				boolean result = false;
				if(listener != null){
					result = listener.onClick(BaseDialog.this, v);
				}
				if (!result) {
					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					} catch (IllegalStateException e) {
					}
				}
			}
		});
		return this;
	}

	/**
	 * 只显示单独的按钮并执行关闭事件
	 * @param posText
	 * @param listener
	 * @return
	 */
	public BaseDialog setSingleButton(String posText, final IBaseDialogOnClickListener listener) {
		// Behaves exactly like setPositiveButton; it stays a single button only as long as
		// setNegativeButton is not also called.
		mShowPosBtn = true;
		if ("".equals(posText)) {
			mPosButton.setText(ResourceUtil.getString(R.string.yes));
		} else {
			mPosButton.setText(posText);
		}
		mPosButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				boolean result = false;
				if(listener!= null){
					result = listener.onClick(BaseDialog.this, v);
				}
				if (!result) {
					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					} catch (IllegalStateException e) {
					}
				}
			}
		});
		return this;
	}

	/**
	 * 设置提示文字（默认隐藏）
	 * @param text
	 * @return
	 */
	public BaseDialog setTipText(String text) {
		// Only the exact empty string hides the tip; null counts as non-empty and makes the view
		// visible.
		if (!"".equals(text)) {
			mTipTextView.setVisibility(View.VISIBLE);
			mTipTextView.setText(text);
		} else {
			mTipTextView.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * 设置标题
	 * @param title
	 * @return
	 */
	public BaseDialog setTitle(String title) {
		// When a title is shown, the message text is first resized and given margins so that it
		// fits below the title.
		if (StringUtil.isEmpty(title)) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			fixedMsgTextView();
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleText.setText(Html.fromHtml(title));
		}

		return this;
	}

	/**
	 * 显示弹出框
	 */
	public void show() {
		// Must run before show() so the recorded flags are turned into view visibility; any
		// exception from show() is ignored.
		setLayout();
		try {
			mDialog.show();
		} catch (Exception e) {
		}
	}

	
	/**
	 * 显示弹出框
	 */
	public void showWithoutButton() {
		// Skips the button logic in setLayout(), so no buttons appear here, not even the default
		// "yes" button.
		try {
			if (mShowContent) {
				mRootContentView.setVisibility(View.VISIBLE);
			}
			if (mShowMsg) {
				mMsgTextView.setVisibility(View.VISIBLE);
			}
			mDialog.show();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 设置自定义布局
	 * @param view
	 * @return
	 */
	public BaseDialog setContentView(View view) {
		// A view that already has a parent cannot be added again. removeAllViewsInLayout clears
		// all of the old parent's children, not just this view, and does not request a new layout
		// pass.
		ViewGroup v = (ViewGroup)view.getParent();
		if(v != null){
			v.removeAllViewsInLayout();
		}

		mShowContent = true;
		mShowMsg = false;
		// Each call adds another child to the FrameLayout, so repeated calls stack views on top of
		// each other.
		mRootContentView.addView(view);
		return this;
	}
}
