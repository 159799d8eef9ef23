/*
 * Bottom-anchored, full-width consent sheet that shows the login protocol text, with each default
 * privacy protocol appended as a tappable, coloured title. onCreate sets the layout and window,
 * then initView binds the close and next-step buttons and stores the protocol text view that
 * initContractView rewrites, so that order must hold. Tapping a title sends the top activity to
 * the common web view page. Tapping next step calls the listener's agree callback and dismisses.
 * Closing by the close icon or the back key dismisses without any callback.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.account.ContractBean;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.utils.StackManager;
import com.elvodex.middlemodule.widget.CustomClickableSpan;
import com.elvodex.middlemodule.widget.OnLinkClickListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import pp.product.credit.webview.ui.WebViewParams;

/**
 * 登录协议弹窗.
 */

public class LoginProtocolDialog extends Dialog {

    private Context mContext;
    private TextView tvProtocol;
    private LoginProtocolDialogClickListener mListener;

    public interface LoginProtocolDialogClickListener {
        void onAgreeBtnClick();
    }

    /**
     * 初始化.
     *
     * @param context 必填
     */
    public LoginProtocolDialog(@NonNull Context context, LoginProtocolDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.mContext = context;
    }

    private void initContractView() {
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts from the layout's existing text and appends to it, so the protocol titles follow
        // whatever the layout supplies.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tvProtocol.getText());
        List<ContractBean> dynamicProtocols = AccountHelper.getDefaultPrivacyProtocols();
        // An empty list adds no titles; only the closing sentence is appended.
        for (int i = 0; i < dynamicProtocols.size(); i++) {
            spanAddInfo(dynamicProtocols.get(i), spannableStringBuilder);
        }
        spannableStringBuilder.append("，未注册手机号将自动注册。");
        tvProtocol.setText(spannableStringBuilder);
        // A transparent highlight stops a tapped span getting a coloured background.
        tvProtocol.setHighlightColor(mContext.getResources().getColor(R.color.transparent));

    }

    private void initView() {
        ImageView ivClose = findViewById(R.id.login_protocol_close);
        TextView tvNextStep = findViewById(R.id.tv_next_step);
        tvProtocol = findViewById(R.id.tv_protocol);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                dismiss();
            }
        });
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                // The agree callback runs before the dialog closes.
                mListener.onAgreeBtnClick();
                dismiss();
            }
        });
    }

    private void spanAddInfo(ContractBean contractBean, SpannableStringBuilder spannableStringBuilder) {
        // Span bounds come from the builder's length before appending: with 12 characters already
        // present and a name of "Terms", the wrapped text 《Terms》 has 7 characters and spans 12 to
        // 19.
        int bStart = spannableStringBuilder.length();
        String name = "《" + contractBean.getName() + "》";
        int bEnd = bStart + name.length();
        spannableStringBuilder.append(name);
        CustomClickableSpan clickableSpan = new CustomClickableSpan(contractBean.getContent(), contractBean.getName(), new OnLinkClickListener() {
            @Override
            public void onLinkClick(@NotNull View view, @NotNull String title, @NotNull String url) {
                // Builds web view parameters from the title and url the span hands back, and
                // passes them in a Bundle under "web_param" to the common web view route.
                WebViewParams webViewParams = new WebViewParams(title, url, false, false,
                        false, false, "", "", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("web_param", webViewParams);
                RouterUtils.INSTANCE.openWithBundle(StackManager.getInstance().getTopActivity(), "/app/page_common_webview", bundle);
            }
        });
        // 设置文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0032A1"));
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after a title, such as the next title or
        // the closing sentence, out of its link and colour.
        spannableStringBuilder.setSpan(clickableSpan, bStart, bEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, bStart, bEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void dismiss() {
        // dismiss and show both check isShowing first, so repeated calls do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_protocal_dialog);
        //设置此处为true，点击返回键消失
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        //设置进入和退出的动画效果
        window.setWindowAnimations(R.style.SlideBottom2TopAnim);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; //底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        window.setAttributes(lp);
        initView();
        initContractView();
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
