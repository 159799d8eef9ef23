/*
 * Bottom panel for the loan application flow that shows the user's bank cards through a
 * GetCashAdapter bound into its layout. onCreateContentView builds the binding and wires one close
 * control and two add-card controls. setContentList later reads the adapter back from that
 * binding, so it needs the content view to exist first. Each control reports the click to the
 * tracker, drops repeated taps, logs a sensors icon event, and hides the panel. The add-card
 * controls also open the bind-card route first.
 */
package pp.elvodex.credit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.credit.R;
import com.elvodex.credit.databinding.LayoutGetcashBankcardListBinding;
import com.elvodex.framework.utils.DisplayUtil;
import com.elvodex.framework.utils.DoubleClickUtil;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.sensorsdata.SensorsManager;
import com.elvodex.middlemodule.utils.StackManager;
import com.elvodex.middlemodule.widget.panel.BasePanel;

import java.util.List;

import pp.elvodex.credit.bankcard.model.bean.BankCardInfoBean;
import pp.elvodex.credit.cash.model.GetCashAdapter;

public class ChooseBankCardPanel extends BasePanel {

    private LayoutGetcashBankcardListBinding dataBinding;

    public ChooseBankCardPanel(Context context) {
        super(context);
    }

    /**
     * Height is a fixed 250dp converted to pixels. Width fills the parent, and gravity pins the
     * panel to the bottom centre.
     */
    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        int width = DisplayUtil.dpToPx(mContext, 375.0F);
        int height = DisplayUtil.dpToPx(mContext, 250.0F);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return layoutParams;
    }

    @Override
    protected View onCreateContentView() {
        // Inflated without a parent; the returned root becomes the panel's content.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),R.layout.layout_getcash_bankcard_list,null, false);
        // The adapter is stored in the binding, and setContentList later reads it back from there.
        GetCashAdapter adapter = new GetCashAdapter();
        dataBinding.setAdapter(adapter);
        dataBinding.chooseBankcardClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracker sees the click before the debounce check. A rejected double tap is
                // still reported there but skips the sensors event and the hide.
                Tracker.onClick(view);
                if (!DoubleClickUtil.getInstance().canClick()) {
                    return;
                }
                SensorsManager.INSTANCE.trackIconClick("借款申請-关闭选择银行卡弹窗", "借款申請", AccountHelper.getProducetType(), "示例产品", "", "");
                hidePanel();
            }
        });

        // The icon and the text control below run the same steps and log the same event name. A
        // change to one usually belongs in both.
        dataBinding.chooseBankcardAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!DoubleClickUtil.getInstance().canClick()) {
                    return;
                }
                SensorsManager.INSTANCE.trackIconClick("借款申請-添加银行卡", "借款申請", AccountHelper.getProducetType(), "示例产品", "", "");
                // The route opens from the top activity on the stack rather than from this panel's
                // context, and the panel is hidden afterwards.
                RouterUtils.INSTANCE.open(StackManager.getInstance().getTopActivity(),
                        "/app/page_bind_bankcard");
                hidePanel();
            }
        });

        dataBinding.chooseBankcardAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!DoubleClickUtil.getInstance().canClick()) {
                    return;
                }
                SensorsManager.INSTANCE.trackIconClick("借款申請-添加银行卡", "借款申請", AccountHelper.getProducetType(), "示例产品", "", "");
                RouterUtils.INSTANCE.open(StackManager.getInstance().getTopActivity(),
                        "/app/page_bind_bankcard");
                hidePanel();
            }
        });
        return dataBinding.getRoot();
    }

    /**
     * dataBinding is only assigned in onCreateContentView. Calling this before then dereferences
     * null. The list is handed straight to the adapter.
     */
    public void setContentList(List<BankCardInfoBean> list) {
        GetCashAdapter adapter = dataBinding.getAdapter();
        adapter.setData(list);
    }
}
