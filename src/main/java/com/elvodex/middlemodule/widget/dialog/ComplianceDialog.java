/*
 * A full-screen privacy compliance dialog that cannot be cancelled. onCreate inflates the layout
 * and sizes the window. initView then looks up the views and stores tvProtocol, and
 * initContractView appends clickable agreement titles followed by a fixed passage. That order is
 * needed because initContractView reads tvProtocol. Tapping a title opens its agreement through
 * the common web view route. The agree and disagree buttons notify the listener and dismiss, while
 * the close icon dismisses without any callback.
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
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.account.ContractBean;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.utils.StackManager;
import com.elvodex.middlemodule.widget.CustomClickableSpan;
import com.elvodex.middlemodule.widget.OnLinkClickListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import pp.product.credit.webview.ui.WebViewParams;

public class ComplianceDialog extends Dialog {

    private ComplianceDialogClickListener mListener;
    private Context mContext;
    private TextView tvProtocol;

    public ComplianceDialog(@NonNull Context context, ComplianceDialogClickListener listener) {
        super(context, R.style.LoginProtocolDialogTheme);
        this.mListener = listener;
        this.mContext = context;
    }

    private void initContractView() {
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans added
        // below.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The builder starts from the text already set by the layout, so the links are appended
        // after that lead-in.
        SpannableStringBuilder span = new SpannableStringBuilder(tvProtocol.getText());

        List<ContractBean> mContractBeanList = AccountHelper.getDefaultPrivacyProtocols();
        // The loop puts the last agreement first, then "及" ("and"), then the rest in list order.
        // For A, B, C: i=0 gives 《C》及, i=1 gives 《A》, i=2 gives 《B》, which yields 《C》及《A》《B》. A
        // single entry gives 《A》及, and an empty list appends no links.
        for (int i = 0; i < mContractBeanList.size(); i++) {
            if (i == 0) {
                spanAddInfo(mContractBeanList.get(mContractBeanList.size() - 1), span);
                span.append("及");
            } else {
                spanAddInfo(mContractBeanList.get(i - 1), span);
            }
        }
        // The fixed passage after the links carries no spans, so it shows as plain, non-clickable
        // text.
        span.append("\uff0c\u5bf9\u4f7f\u7528\u8fc7\u7a0b\u4e2d\u53ef\u80fd\u51fa\u73b0\u7684\u4e2a\u4eba\u4fe1\u606f\u6536\u96c6\u3001\u4f7f\u7528\u3001\u5171\u4eab\u548c\u4fdd\u62a4\u7b49\u60c5\u51b5\u8fdb\u884c\u8bf4\u660e\u3002\u8bf7\u60a8\u5728\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u524d\u8ba4\u771f\u9605\u8bfb\u5e76\u786e\u8ba4\u5145\u5206\u7406\u89e3\u3002\n\n\u4f9d\u636e\u6700\u65b0\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff0c\u6211\u4eec\u63d0\u4f9b\u4e86\u9690\u79c1\u6d4f\u89c8\u6a21\u5f0f\u9009\u9879\u3002\u9690\u79c1\u6d4f\u89c8\u6a21\u5f0f\u540e\uff0c\u6211\u4eec\u4ec5\u80fd\u4e3a\u60a8\u63d0\u4f9b\u4ea7\u54c1/\u670d\u52a1\u4fe1\u606f\u7684\u5c55\u793a\uff0c\u540c\u65f6\u4e3a\u4e86\u4fdd\u8bc1\u8f6f\u4ef6\u53ca\u5176\u670d\u52a1\u7684\u5b89\u5168\u8fd0\u884c\uff0c\u6211\u4eec\u4f1a\u57fa\u4e8e\u6700\u5c0f\u5fc5\u8981\u539f\u5219\u6536\u96c6\u8bbe\u5907\u4fe1\u606f\uff0c\u8fd9\u4e9b\u4fe1\u606f\u4e0d\u4f1a\u7528\u4e8e\u8bc6\u522b\u60a8\u7684\u8eab\u4efd\u3002\n\n\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u9690\u79c1\u4fdd\u62a4\uff0c\u60a8\u540c\u610f\u9690\u79c1\u653f\u7b56\u4ec5\u4ee3\u8868\u60a8\u5df2\u4e86\u89e3\u5e94\u7528\u63d0\u4f9b\u7684\u529f\u80fd\uff0c\u4ee5\u53ca\u529f\u80fd\u8fd0\u884c\u6240\u9700\u7684\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\uff0c\u5e76\u4e0d\u4ee3\u8868\u60a8\u5df2\u540c\u610f\u6211\u4eec\u53ef\u4ee5\u6536\u96c6\u975e\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\uff0c\u975e\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\u4f1a\u6839\u636e\u60a8\u4f7f\u7528\u8fc7\u7a0b\u4e2d\u7684\u6388\u6743\u60c5\u51b5\u5355\u72ec\u5f81\u6c42\u60a8\u7684\u540c\u610f\u3002\u6211\u4eec\u5c06\u4e25\u683c\u4fdd\u7ba1\u53ca\u5ba1\u614e\u4f7f\u7528\u60a8\u7684\u4fe1\u606f\uff0c\u5e76\u6309\u7167\u6210\u719f\u7684\u5b89\u5168\u6807\u51c6\u91c7\u53d6\u76f8\u5e94\u63aa\u65bd\u5c3d\u5168\u529b\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5b89\u5168\u3002\n\n\u6ce8\uff1a\u672c\u5e73\u53f0\u7684\u57fa\u672c\u529f\u80fd\u4e3a\u4fe1\u8d37\u670d\u52a1\uff0c\u53c2\u8003\u300a\u5e38\u89c1\u7c7b\u578b\u79fb\u52a8\u4e92\u8054\u7f51\u5e94\u7528\u7a0b\u5e8f\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\u8303\u56f4\u89c4\u5b9a\u300b\uff0c\u5c5e\u4e8e\u2f79\u7edc\u4fe1\u8d37\u7c7b\uff0c\u57fa\u672c\u4e1a\u52a1\u529f\u80fd\u4e3a\u201c\u901a\u8fc7\u4e92\u8054\u2f79\u5e73\u53f0\u5b9e\u73b0\u7684\u2f64\u4e8e\u6d88\u8d39\u3001\u2f47\u5e38\u2f63\u4ea7\u7ecf\u8425\u5468\u8f6c\u7b49\u7684\u4e2a\u2f08\u7533\u8d37\u64ae\u5408\u670d\u52a1\u201d\uff0c\u7ed3\u5408\u300a\u53cd\u6d17\u94b1\u6cd5\u300b\u3001\u300a\u2fa6\u878d\u673a\u6784\u5ba2\u6237\u2f9d\u4efd\u8bc6\u522b\u548c\u5ba2\u6237\u2f9d\u4efd\u8d44\u6599\u53ca\u4ea4\u6613\u8bb0\u5f55\u4fdd\u5b58\u7ba1\u7406\u529e\u6cd5\u300b\u3001\u300a\u4e2a\u2f08\u8d37\u6b3e\u6682\u2f8f\u7ba1\u7406\u529e\u6cd5\u300b\uff0c\u5fc5\u8981\u4e2a\u2f08\u4fe1\u606f\u5305\u62ec\uff1a1\u3001\u2f9d\u4efd\u57fa\u672c\u4fe1\u606f\uff08\u2f3f\u673a\u53f7\u7801\u3001\u59d3\u540d\u3001\u2f9d\u4efd\u8bc1\u53f7\u3001\u2f9d\u4efd\u8bc1\u7167\u2f5a\u3001\u804c\u4e1a\u53ca\u516c\u53f8\u4fe1\u606f\u3001\u672c\u2f08\u5730\u5740\u4fe1\u606f\u3001\u8054\u7cfb\u2f08\u59d3\u540d\u3001\u8054\u7cfb\u4eba\u2f3f\u673a\u53f7\u7801\uff09\uff1b2\u3001\u94f6\u2f8f\u5361\u4fe1\u606f\uff08\u94f6\u2f8f\u5361\u53f7\u3001\u94f6\u2f8f\u5361\u9884\u7559\u2f3f\u673a\u53f7\u7801\uff09\uff1b3\u3001\u2faf\u90e8\u8bc6\u522b\u4fe1\u606f\uff1b4\u3001\u8ba2\u5355\u4fe1\u606f\u3002");
        tvProtocol.setText(span);

        // A transparent highlight stops a tapped link from flashing a coloured background.
        tvProtocol.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
    }

    private void initView() {
        ImageView ivClose = this.findViewById(R.id.login_protocol_close);
        TextView tvNext = this.findViewById(R.id.tv_next_step);
        TextView tvCancle = this.findViewById(R.id.tv_cancle);
        // Kept in a field because initContractView, called after this method, fills it with the
        // spanned text.
        tvProtocol = this.findViewById(R.id.tv_protocol);

        ivClose.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });

        tvNext.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The listener is called before dismissing and is not null-checked, so callers must
            // pass a non-null listener.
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
        setContentView(R.layout.layout_compliance_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        //大小调节
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Matching the parent in both directions makes the window cover the whole screen. Centre
        // gravity then has no visible effect on position.
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        initView();
        initContractView();

    }

    /**
     * The link range is taken from the builder's current length. For example, if span already
     * holds 10 characters and the name is 3 characters, temp is 5 characters long and the spans
     * cover 10 to 15. EXCLUSIVE_EXCLUSIVE keeps text appended later, such as "及", outside the
     * link.
     */
    private void spanAddInfo(ContractBean bean, SpannableStringBuilder span) {
        int spanStart = span.length();
        String temp = "《" + bean.getName() + "》";
        int spanEnd = spanStart + temp.length();
        span.append(temp);
        // The bean's content and name are handed to CustomClickableSpan, whose callback receives a
        // url and title for building the web view request.
        CustomClickableSpan clickSpan = new CustomClickableSpan(bean.getContent(), bean.getName(), new OnLinkClickListener() {
            @Override
            public void onLinkClick(@NotNull View widget, @NotNull String url, @NotNull String title) {
                WebViewParams params = new WebViewParams(url, title, false, false, false, false, "", "", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("web_param", params);
                // The route is opened from StackManager's top activity, and the dialog is not
                // dismissed here, so it remains open behind the web page.
                RouterUtils.INSTANCE.openWithBundle(StackManager.getInstance().getTopActivity(), "/app/page_common_webview", bundle);
            }
        });
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0032A1"));
        // The click span and the colour span share the same range, so every link is both tappable
        // and drawn in the link colour.
        span.setSpan(clickSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Callbacks for the agree and disagree buttons. The close icon and link taps call neither.
     */
    public interface ComplianceDialogClickListener {
        void onAgreeBtnClick();

        void onDisAgreeBtnClick();
    }
}
