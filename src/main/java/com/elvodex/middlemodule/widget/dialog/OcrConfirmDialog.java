/*
 * Bottom sheet that shows a recognised name and ID number and confirms on its own after a
 * five-second countdown unless the user acts first. onCreate binds the views before starting the
 * timer, because each tick writes the remaining seconds into the confirm button. Confirm, retry
 * and timer expiry each call one listener callback and dismiss. The buttons cancel the timer
 * first, so its finish cannot send a second confirm. The back key and outside touches do not close
 * it, so one of those three paths must.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;

/**
 * ocr 身份证反面信息提示弹窗.
 */

public class OcrConfirmDialog extends Dialog {

    private Context mContext;
    private OcrConfirmDialogClickListener mListener;
    private String userName, userIdCard;
    private TextView tvNextStep;
    private CountDownTimer countDownTimer;

    public interface OcrConfirmDialogClickListener {
        void onAgreeBtnClick();

        void onAgainBtnClick();
    }

    /**
     * 初始化.
     *
     * @param context 必填
     */
    public OcrConfirmDialog(@NonNull Context context, String name, String userIdCard, OcrConfirmDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.mContext = context;
        this.userName = name;
        this.userIdCard = userIdCard;
    }

    private void initContractView() {
        // Runs for 5000 ms, ticking every 1000 ms; the label uses integer division, so 3400 ms
        // left shows 确认(3).
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvNextStep.setText("确认(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Expiry counts as agreement: the same callback as the confirm button fires.
                mListener.onAgreeBtnClick();
                dismiss();
            }
        };
        countDownTimer.start();
    }

    private void initView() {
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvIdCard = findViewById(R.id.tv_id_card);
        TextView tvAgain = findViewById(R.id.tv_again);
        tvNextStep = findViewById(R.id.tv_next_step);
        tvName.setText(userName);
        tvIdCard.setText(userIdCard);
        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mListener.onAgainBtnClick();
                dismiss();
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mListener.onAgreeBtnClick();
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // Guarded by isShowing, so repeated dismiss calls are ignored; show below is guarded the
        // same way.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer when the window goes away so onFinish does not fire a callback for a
        // dialog no longer shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ocr_confirm_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        //设置进入和退出的动画效果
        window.setWindowAnimations(R.style.SlideBottom2TopAnim);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; //底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        window.setAttributes(lp);
        initView();
        // The timer starts here, so the countdown begins when the dialog is first created on show.
        initContractView();
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
