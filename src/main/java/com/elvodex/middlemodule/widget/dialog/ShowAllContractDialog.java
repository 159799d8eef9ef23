/*
 * Builds a fixed-width contract dialog around a plain Dialog: builder() inflates the layout and
 * creates the Dialog, the chained setters fill in title, message or custom content and buttons
 * while recording what was requested in four flags, and show() or newShow() turns those flags into
 * visibility just before displaying. builder() must run before any other call, because every
 * setter dereferences the views and the Dialog it creates. A positive button can carry a
 * countdown: setTimeoutNum stores seconds, setPositiveButton starts the timer at once, and when it
 * ends the timeout listener fires and the dialog closes if it is still showing.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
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

public class ShowAllContractDialog extends BaseDialog {

    public static final String TAG = "ShowAllContractDialog";
    private TextView mTitleText;
    private LinearLayout mLinearLayoutBg;
    private FrameLayout mRootContentView;
    private LinearLayout mTitleLayout;
    private TextView mMsgTextView;
    private Button mPosButton;
    private Button mNegButton;
    /**
     * These flags record what the setters asked for and are read only when laying out in show() or
     * newShow(); content and message are mutually exclusive, whichever setter ran last wins.
     */
    private boolean mShowContent = false;
    private boolean mShowMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;
    private Dialog mDialog;
    /**
     * Countdown length in seconds, read by setPositiveButton when it starts the timer; it defaults
     * to zero if setTimeoutNum was not called first.
     */
    private int mTime;
    private OnTimeOutListener mOnTimeOutListener;

    private Context mContext;
    private View mDividerLine;
    private View mVerDividerLine;

    public ShowAllContractDialog(Context context){
        super(context);
        mContext = context;
    }

    @Override
    public ShowAllContractDialog builder(){
        // A null context yields null instead of this, so a chained call on the result fails
        // immediately.
        if(mContext == null) {
            return null;
        }

        View layout = LayoutInflater.from(mContext).inflate(R.layout.get_cash_contract_dialog_view,null);

        mLinearLayoutBg = layout.findViewById(R.id.contract_layout_bg);
        mRootContentView = layout.findViewById(R.id.contract_base_dialog_content_view);
        // Content and title start hidden and are only revealed later, by the flags in show() or by
        // setTitle.
        mRootContentView.setVisibility(View.GONE);

        mTitleLayout = layout.findViewById(R.id.contract_dialog_title_layout);
        mTitleLayout.setVisibility(View.GONE);

        mTitleText = layout.findViewById(R.id.contract_dialog_title_text);
        mMsgTextView = layout.findViewById(R.id.contract_txt_msg);
        mNegButton = layout.findViewById(R.id.contract_negative);
        mPosButton = layout.findViewById(R.id.contract_positive);

        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(layout);

        // The card is pinned to 315dp wide regardless of screen size, with height following its
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dip2px(mContext,315), ViewGroup.LayoutParams.WRAP_CONTENT);

        mLinearLayoutBg.setLayoutParams(params);

        return this;
    }

    @Override
    public ShowAllContractDialog setTitle(String title) {
        if(StringUtil.isEmpty(title)) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            // Adding a title also shrinks the message to 14sp and gives it 10dp vertical margins,
            // so the message looks smaller under a heading.
            fixedMsgTextView();
            mTitleLayout.setVisibility(View.VISIBLE);
            // Title and message are parsed as HTML, so markup in the strings is rendered rather
            // than shown literally.
            mTitleText.setText(Html.fromHtml(title));
        }
        return this;
    }

    private void fixedMsgTextView() {
        mMsgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext,14));
        // The cast requires the message view to sit directly inside a LinearLayout; another parent
        // type would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMsgTextView.getLayoutParams();
        params.topMargin = DisplayUtil.dip2px(mContext, 10);
        params.bottomMargin = DisplayUtil.dip2px(mContext, 10);
        mMsgTextView.setLayoutParams(params);
    }

    @Override
    public ShowAllContractDialog setContentView(int layoutId) {
        View v = View.inflate(mContext, layoutId, null);
        return setContentView(v);
    }

    @Override
    public ShowAllContractDialog setContentView(View v) {
        // Removing all views from an existing parent detaches v, otherwise addView would throw
        // because a view can have only one parent; any siblings of v are removed too.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        mShowContent = true;
        mShowMsg = false;
        // Each call appends another view; earlier content views are not removed.
        mRootContentView.addView(v);
        return this;
    }

    @Override
    public ShowAllContractDialog setMsgCenter(boolean isCenter) {
        if (isCenter) {
            mMsgTextView.setGravity(Gravity.CENTER);
        } else {
            mMsgTextView.setGravity(Gravity.LEFT);
        }

        return this;
    }

    @Override
    public ShowAllContractDialog setMsg(String string) {
        mShowContent = false;
        // Null or empty text becomes an empty message that is still marked for display.
        if(StringUtil.isEmpty(string)){
            string = "";
        }
        mShowMsg = true;
        mMsgTextView.setText(Html.fromHtml(string));
        return this;
    }

    @Override
    public ShowAllContractDialog setPositiveButton(String text, final IBaseDialogOnClickListener listener) {
        mShowPosBtn = true;
        // Only an exact empty string gets the default label; a null text is passed to setText
        // unchanged.
        if ("".equals(text)) {
            mPosButton.setText(ResourceUtil.getString(R.string.yes));
        } else {
            mPosButton.setText(text);
        }

        // The timer starts now, not at show(), so setTimeoutNum must precede this call and the
        // seconds run even before the dialog appears.
        setCountDownTime(mTime);

        mPosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.l(v);
                // A listener returning true keeps the dialog open; a null listener or a false
                // result dismisses it.
                if (listener != null && listener.onClick(ShowAllContractDialog.this, v)) {
                    return;
                }
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                }
            }
        });
        return this;
    }

    @Override
    public ShowAllContractDialog setNegativeButton(String text, final IBaseDialogOnClickListener listener) {
        mShowNegBtn = true;
        if ("".equals(text)) {
            mNegButton.setText(ResourceUtil.getString(R.string.cancel));
        } else {
            mNegButton.setText(text);
        }
        mNegButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.l(v);
                if (listener != null && listener.onClick(ShowAllContractDialog.this, v)) {
                    return;
                }
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                }
            }
        });

        return this;
    }

    /**
     * Same as setPositiveButton without the countdown, so the positive button just shows text.
     */
    @Override
    public ShowAllContractDialog setSingleButton(String text, final IBaseDialogOnClickListener listener) {
        mShowPosBtn = true;
        if ("".equals(text)) {
            mPosButton.setText(ResourceUtil.getString(R.string.yes));
        } else {
            mPosButton.setText(text);
        }
        mPosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.l(v);
                if (listener != null && listener.onClick(ShowAllContractDialog.this, v)) {
                    return;
                }
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                }
            }
        });
        return this;
    }

    @Override
    public ShowAllContractDialog setCancelable(boolean cancel) {
        // Sets both back-key and outside-touch cancelling; calling setCanceledOnTouchOutside
        // afterwards can override only the outside-touch part.
        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public ShowAllContractDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public ShowAllContractDialog setButtonColor(int id) {
        mNegButton.setTextColor(ResourceUtil.getColor(id));
        mPosButton.setTextColor(ResourceUtil.getColor(id));
        return this;
    }

    @Override
    public ShowAllContractDialog setNegTextColor(int id) {
        mNegButton.setTextColor(ResourceUtil.getColor(id));
        return this;
    }

    @Override
    public ShowAllContractDialog setPosTextColor(int id) {
        mPosButton.setTextColor(ResourceUtil.getColor(id));
        return this;
    }

    @Override
    public ShowAllContractDialog setBackground(int id) {
        mLinearLayoutBg.setBackgroundResource(id);
        return this;
    }

    @Override
    public void show() {
        // Visibility is decided only here, so setters called after show() change text but not
        // which parts appear.
        setLayout();
        try {
            // Any exception from showing is discarded, leaving the dialog unshown without notice.
            mDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Only ever makes views visible and never hides one, so a flag cannot undo visibility set by
     * an earlier show().
     */
    private void setLayout() {
        if (mShowContent) {
            mRootContentView.setVisibility(View.VISIBLE);
        }

        if (mShowMsg) {
            mMsgTextView.setVisibility(View.VISIBLE);
        }

        // With no button configured, a default positive button labelled yes is shown that only
        // dismisses.
        if (!mShowPosBtn && !mShowNegBtn) {
            mPosButton.setText(ResourceUtil.getString(R.string.yes));
            mPosButton.setVisibility(View.VISIBLE);
            mPosButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Tracker.l(v);
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                    }
                }
            });
        }

        if (mShowPosBtn && mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
            mNegButton.setVisibility(View.VISIBLE);
        }

        if (mShowPosBtn && !mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
        }

        if (!mShowPosBtn && mShowNegBtn) {
            mNegButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as show() except that the layout step forces the newer background drawable.
     */
    public void newShow() {
        setNewLayout();
        try {
            mDialog.show();
        } catch (Exception e) {
        }
    }

    private void setNewLayout(){
        if (mVerDividerLine != null) {
            mVerDividerLine.setVisibility(View.GONE);
        }
        if (mDividerLine != null) {
            mDividerLine.setVisibility(View.GONE);
        }
        // This replaces any background chosen with setBackground.
        mLinearLayoutBg.setBackgroundResource(R.drawable.new_base_dialog_bg);

        if (mShowContent) {
            mRootContentView.setVisibility(View.VISIBLE);
        }

        if (mShowMsg) {
            mMsgTextView.setVisibility(View.VISIBLE);
        }

        if (!mShowPosBtn && !mShowNegBtn) {
            mPosButton.setText(ResourceUtil.getString(R.string.yes));
            mPosButton.setVisibility(View.VISIBLE);
            mPosButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Tracker.l(v);
                    try {
                        // Unlike the default button in show(), this dismisses without checking
                        // isShowing first.
                        mDialog.dismiss();
                    } catch (IllegalStateException e) {
                    }
                }
            });
        }

        if (mShowPosBtn && mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
            mNegButton.setVisibility(View.VISIBLE);
        }

        if (mShowPosBtn && !mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
        }

        if (!mShowPosBtn && mShowNegBtn) {
            mNegButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void setCountDownTime(int time) {
        // Ticks every 500ms, so the label updates twice a second; time*1000 converts seconds to
        // milliseconds.
        new CountDownTimer(time * 1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are rounded up by adding one: 4999ms left shows (5s) and 999ms
                // shows (1s), so the label never reads zero until onFinish.
                mPosButton.setText("我已阅读并知晓 ("+((millisUntilFinished / 1000) + 1) + "s)");
            }

            @Override
            public void onFinish() {
                mPosButton.setText("我已阅读并知晓 (0s)");
                // The listener only fires if the dialog is still open when time runs out; a dialog
                // dismissed early by a click gets no timeout callback.
                if (mOnTimeOutListener != null && mDialog != null && mDialog.isShowing()) {
                    mOnTimeOutListener.onNext();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Must be called before setPositiveButton, since that method reads mTime once when it starts
     * the timer.
     */
    public ShowAllContractDialog setTimeoutNum(int time) {
        mTime = time;
        return this;
    }

    public void setTimeoutListener(OnTimeOutListener listener) {
        mOnTimeOutListener = listener;
    }

    /**
     * Callback for the countdown expiring while the dialog is showing; the dialog is dismissed
     * right after it returns.
     */
    public interface OnTimeOutListener {
        void onNext();
    }
}
