/*
 * A centred dialog that cannot be cancelled. It tells the user that an ID card is already bound to
 * a masked phone number and offers two choices: use the old account or bind a new one. onCreate
 * sets the layout and sizes the window, then initView wires the views. Each choice reports to the
 * listener and then dismisses, while the close icon only dismisses. show and dismiss are guarded
 * by isShowing, so repeated calls do nothing.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.PhoneUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.utils.ImageUtils;
import com.elvodex.middlemodule.utils.StackManager;

public class ChangePhoneDialog extends Dialog {

    private OcrConfirmDialogClickListener mListener;
    private Context mContext;
    private String mOldPhone;

    public ChangePhoneDialog(@NonNull Context context, String oldPhone, OcrConfirmDialogClickListener listener) {
        super(context, R.style.CommonDialogTheme);
        this.mListener = listener;
        this.mContext = context;
        this.mOldPhone = oldPhone;
    }

    private void initView() {
        RelativeLayout mRlOld = findViewById(R.id.rl_old);
        RelativeLayout mRlNew = findViewById(R.id.rl_new);
        ImageView iv = this.findViewById(R.id.iv_title);
        ImageView mIvClose = findViewById(R.id.change_phone_close);

        TextView mTvTips = findViewById(R.id.tv_tips);
        // The title image is decoded with the resources of the activity at the top of
        // StackManager's stack, not the dialog's own context, so a top activity must exist when
        // onCreate runs.
        Bitmap bitmap = BitmapFactory.decodeResource(StackManager.getInstance().getTopActivity().getResources(), R.drawable.icon_change_phone_title);
        Bitmap clipBitmap = ImageUtils.processBitmap(bitmap, 20, 15);
        iv.setImageBitmap(clipBitmap);

        // The tip embeds the old phone number as masked by PhoneUtil, followed by "you can" so
        // that it leads into the two options below it.
        mTvTips.setText("该身份证已经被" + PhoneUtil.maskPhone(mOldPhone) + "绑定，您可以");

        mRlOld.setOnClickListener(v -> {
            Tracker.onClick(v);
            // mListener is used without a null check, so the constructor must receive a non-null
            // listener. The callback runs before the dialog closes.
            mListener.onUseOldAccountClick();
            dismiss();
        });

        mRlNew.setOnClickListener(v -> {
            Tracker.onClick(v);
            mListener.onBindNewAccountClick();
            dismiss();
        });

        mIvClose.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
    }

    private void initContractView() {

    }

    @Override
    public void dismiss() {
        // Guarding with isShowing makes a second dismiss, for example from a double tap, a no-op.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_change_phone_dialog);

        // With both cancel paths off, the back key and outside touches do nothing, so only the
        // three buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //click animation
        Window window = getWindow();
        window.setWindowAnimations(R.style.SlideScaleAnim);
        //大小调节
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        // initView must run after setContentView, because every findViewById in it depends on the
        // inflated layout.
        initView();
        initContractView();

    }

    /**
     * Callbacks for the two choices. The close icon invokes neither of them.
     */
    public interface OcrConfirmDialogClickListener {

        /**
         * 使用老手机号
         */
        void onUseOldAccountClick();

        /**
         * 使用新手机号
         */
        void onBindNewAccountClick();
    }
}
