/*
 * A full-screen dialog, which cannot be cancelled, with a single agreement link. onCreate sets the
 * layout and window, then initView stores tvProtocol and wires the buttons. After that,
 * initContractView appends one link, whose URL comes from HttpUtils, followed by a full stop.
 * Tapping the link opens a customised web view route and dismisses the dialog without calling the
 * listener, so neither agree nor disagree is reported in that case.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.account.ContractBean;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.utils.HttpUtils;
import com.elvodex.middlemodule.utils.StackManager;
import com.elvodex.middlemodule.widget.CustomClickableSpan;
import com.elvodex.middlemodule.widget.OnLinkClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pp.product.credit.webview.ui.WebViewParams;

/**
 * @desc : 个人信息授权弹窗
 */

public class DeviceEmpowerDialog extends Dialog {

    private DeviceEmpowerDialogClickListener mListener;
    private Context mContext;
    private TextView tvProtocol;

    public DeviceEmpowerDialog(@NonNull Context context, DeviceEmpowerDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.mContext = context;
    }

    private void initContractView() {
        // Needed so that taps on the ClickableSpan added by spanAddInfo reach it.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder span = new SpannableStringBuilder(tvProtocol.getText());

        List<ContractBean> mContractBeanList = new ArrayList<>();
        ContractBean mContractBean = new ContractBean();
        // The agreement URL is read from HttpUtils each time onCreate builds the text. The link
        // name is a fixed title.
        mContractBean.setContent(HttpUtils.INSTANCE.getPrivacyAgreementUrl());
        mContractBean.setName("金融服务基本功能个人信息处理规则");
        mContractBeanList.add(mContractBean);
        // The link is appended directly after the layout's existing lead-in text.
        spanAddInfo(mContractBean, span);

        // The full stop lies outside the EXCLUSIVE_EXCLUSIVE link range, so it is not clickable.
        span.append("。");
        tvProtocol.setText(span);
        // A transparent highlight avoids a coloured flash when the link is tapped.
        tvProtocol.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
    }

    private void initView() {
        ImageView ivClose = this.findViewById(R.id.login_protocol_close);
        TextView tvNext = this.findViewById(R.id.tv_next_step);
        TextView tvCancle = this.findViewById(R.id.tv_cancle);
        // Stored in a field because initContractView reads it after this method returns.
        tvProtocol = this.findViewById(R.id.tv_protocol);

        ivClose.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });

        tvNext.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The listener is not null-checked and is called before the dialog closes, so the
            // constructor must receive a non-null listener.
            mListener.onAgreeBtnClick();
            dismiss();
        });

        tvCancle.setOnClickListener(v -> {
            Tracker.onClick(v);
            mListener.onDisAgreeBtnClick();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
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
        setContentView(R.layout.layout_empower_dialog);

        // Back presses and outside touches are ignored. The dialog closes only through its buttons
        // or a link tap.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        //大小调节
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        initView();
        initContractView();

    }

    private void spanAddInfo(ContractBean bean, SpannableStringBuilder span) {
        // The range starts at the current length. For example, if span holds 20 characters and the
        // name is 18 characters, temp is 20 characters long and the link covers 20 to 40.
        int spanStart = span.length();
        String temp = "《" + bean.getName() + "》";
        int spanEnd = spanStart + temp.length();
        span.append(temp);
        CustomClickableSpan clickSpan = new CustomClickableSpan(bean.getContent(), bean.getName(), new OnLinkClickListener() {
            @Override
            public void onLinkClick(@NotNull View widget, @NotNull String url, @NotNull String title) {
                WebViewParams params = new WebViewParams(url, title, false, false, false, false, "", "", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("web_param", params);
                // This uses a customised web view route opened from StackManager's top activity,
                // so a top activity must exist when the link is tapped.
                RouterUtils.INSTANCE.openWithBundle(StackManager.getInstance().getTopActivity(), "/app/page_customize_common_webview", bundle);
                // The dialog closes after routing but does not call the listener.
                dismiss();
            }
        });
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0032A1"));
        span.setSpan(clickSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface DeviceEmpowerDialogClickListener {
        void onAgreeBtnClick();

        void onDisAgreeBtnClick();
    }
}
