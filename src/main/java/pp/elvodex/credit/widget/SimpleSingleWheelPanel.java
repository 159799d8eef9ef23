/*
 * Bottom panel with a title and a single non-looping wheel of strings, plus a button that reports
 * the chosen entry. The list lives in mContentList and is pushed to the LoopView both when the
 * view is built and on every setContentList call. setContentList, setTextSize and setTitle use
 * views assigned in onCreateContentView, so they need the content view to exist.
 */
package pp.elvodex.credit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.credit.R;
import com.elvodex.framework.utils.DisplayUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.middlemodule.widget.loopview.LoopView;
import com.elvodex.middlemodule.widget.loopview.OnItemSelectedListener;
import com.elvodex.middlemodule.widget.panel.BasePanel;

import java.util.ArrayList;
import java.util.List;

public class SimpleSingleWheelPanel extends BasePanel {
    private OnItemSelectedListener mOnItemSelectedListener;
    private LoopView mLoopView;
    /**
     * Starts as an empty list, so the wheel built in onCreateContentView has a non-null item list
     * and the button's null check passes.
     */
    private List<String> mContentList = new ArrayList<>();
    private TextView mTitleTextView;

    public SimpleSingleWheelPanel(Context context) {
        super(context);


    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        int width = DisplayUtil.dpToPx(mContext, 375.0F);
        int height = DisplayUtil.dpToPx(mContext, 250.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return layoutParams;
    }

    @Override
    protected View onCreateContentView() {

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_loan_user_header, null);
        View btn = rootView.findViewById(R.id.layout_load_use_close);
        mTitleTextView = rootView.findViewById(R.id.layout_load_use_title);
        mLoopView = rootView.findViewById(R.id.layout_load_use_looperview);

        // The wheel takes whatever list is held at build time; setContentList replaces it later.
        mLoopView.setItems(mContentList);

        mLoopView.setColorCenter(ResourceUtil.getColor(R.color.common_color_353543));
        mLoopView.setColorOut(ResourceUtil.getColor(R.color.common_color_8d929c));
        mLoopView.setColorLine(ResourceUtil.getColor(R.color.common_color_DFDFDF));
        mLoopView.setTextSize(DisplayUtil.spToPx(mContext, 16.0F));
        // Not looping, so the wheel stops at the first and last item instead of wrapping around.
        mLoopView.setNotLoop();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // With a null or empty list, the button does nothing and the panel stays open.
                if (mContentList != null && !mContentList.isEmpty()) {
                    int selectedItem = mLoopView.getSelectedItem();
                    // A -1 index counts as no selection: the listener is skipped, but the panel
                    // still hides.
                    if (mOnItemSelectedListener != null && selectedItem != -1) {
                        // The listener is called twice, with the index first and then the string
                        // at that index. For example, list ["A","B"] with the wheel on 1 gives
                        // onItemSelected(1) and then onItemSelected("B").
                        mOnItemSelectedListener.onItemSelected(selectedItem);

                        mOnItemSelectedListener.onItemSelected(mContentList.get(selectedItem));
                    }
                    hidePanel();
                }

            }
        });
        return rootView;
    }

    public void setContentList(List<String> list) {
        // Defaults the wheel position to the first entry, index 0.
        setContentList(list, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setTextSize(float textSize) {
        this.mLoopView.setTextSize(textSize);
    }

    /**
     * A value of 0 for titleColor or titleSize keeps the TextView's current value. A non-zero size
     * goes to TextView.setTextSize, which reads it as sp.
     */
    public void setTitle(String title, int titleColor, int titleSize) {
        this.mTitleTextView.setText(title);
        if (titleColor != 0) {
            this.mTitleTextView.setTextColor(titleColor);
        }
        if (titleSize != 0) {
            this.mTitleTextView.setTextSize(titleSize);
        }
    }

    public void setContentList(List<String> list, int selectedIndex) {
        // The caller's list is stored by reference, so the button later reads entries from that
        // same list.
        this.mContentList = list;
        this.mLoopView.setItems(list);
        this.mLoopView.setCurrentItem(selectedIndex);
    }
}
