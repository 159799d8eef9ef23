/*
 * Reusable centred, full-screen permission prompt with a message and agree and disagree buttons;
 * each button calls its listener callback and then dismisses. The three-argument constructor keeps
 * the layout's own button labels and explanatory view. The five-argument one replaces the labels
 * and hides that view, but only when both custom labels are non-empty. The back key and outside
 * touches are ignored, so a button is the only way out.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;

/**
 * 复用的权限弹窗.
 * <p>
 * 确认按钮或者取消按钮都内部都已调用dismiss方法
 */

public class PermissionDialog extends Dialog {

    private Context mContext;
    private PermissionDialogClickListener mListener;
    /**
     * confirmStr and cancelStr stay null when the three-argument constructor is used.
     */
    private String content, confirmStr, cancelStr;

    public interface PermissionDialogClickListener {
        void onAgreeBtnClick();

        void onDisAgreeBtnClick();
    }

    /**
     * 初始化.
     *
     * @param context 必填
     */
    public PermissionDialog(@NonNull Context context, String content, PermissionDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.content = content;
        this.mContext = context;
    }

    /**
     * 初始化.
     *
     * @param context 必填
     */
    public PermissionDialog(@NonNull Context context, String content, String confirmStr, String cancelStr, PermissionDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.content = content;
        this.mContext = context;
        this.confirmStr = confirmStr;
        this.cancelStr = cancelStr;
    }

    private void initView() {
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvIllustrate = findViewById(R.id.tv_illustrate);
        // Custom labels apply only as a pair: if just one is non-empty, e.g. confirm "Allow" with
        // an empty cancel, both keep their layout text and the explanatory view stays visible.
        if (!TextUtils.isEmpty(confirmStr) && !TextUtils.isEmpty(cancelStr)) {
            tvIllustrate.setVisibility(View.GONE);
            tvConfirm.setText(confirmStr);
            tvCancel.setText(cancelStr);
        }
        // A null or empty content shows as an empty string.
        tvContent.setText(!TextUtils.isEmpty(content) ? content : "");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                mListener.onAgreeBtnClick();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                mListener.onDisAgreeBtnClick();
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // Guarded by isShowing, so repeated dismiss calls are ignored.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; //居中
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//高度全屏
        window.setAttributes(lp);
        initView();
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
