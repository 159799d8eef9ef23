/*
 * Shows a list of configured text items in one of three modes, with a left icon and a close
 * button. setMarqueeViewData is the entry point. It copies the text and hyperlink of each non-null
 * bean into two parallel lists and shows the left icon. It then picks vertical rotation for
 * CMS_TYPE_MARQUEE_1, horizontal bulletin scrolling for CMS_TYPE_MARQUEE_3, and one static joined
 * text for any other type. Clicks from whichever child is active go through
 * handleOnClickMarqueeView, which maps the clicked position back to the url list. The left icon
 * and the text style map are applied only inside setMarqueeViewData, so they must be set before it
 * is called.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.bean.MarqueeDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配置化运营管理控件
 */
public class CmsRecMarquee extends FrameLayout {

    /**
     * cms运营管理系统配置
     */
    public static final String CMS_TYPE_MARQUEE_1 = "REVEALWAY_01";
    /**
     * Compared with equals against the type argument of setMarqueeViewData; any other value,
     * including null, selects the static mode.
     */
    public static final String CMS_TYPE_MARQUEE_3 = "REVEALWAY_03";

    private static final String TAG = CmsRecMarquee.class.getSimpleName();
    /**
     * 控件的左边图标
     */
    private ImageView mLeftImage;
    /**
     * 循环滚动 上下
     */
    private ADTextView mMarqueeView;
    /**
     * 循环滚动 左右
     */
    private BulletinView mBulletinView;
    /**
     * 不循环滚动
     */
    private TextView mStatic;

    /**
     * 左边图标的资源文件
     */
    private int mLeftIconResID;

    /**
     * 外部设置TextView颜色 字体大小 等参数
     */
    private Map<String, String> mTextViewLayoutParamHashMap;

    public CmsRecMarquee(@NonNull Context context) {
        this(context, null);
    }

    public CmsRecMarquee(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child view fields are set by initView before any public
     * method can run.
     */
    public CmsRecMarquee(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each text becomes an ADEntity with the text as the middle argument and empty strings for the
     * other two. Null or empty input gives an empty list, never null.
     */
    private List<ADEntity> convertMarqueeData(List<String> textsData) {
        List<ADEntity> marqueeEntityList = new ArrayList<>();
        if (textsData != null && !textsData.isEmpty()) {
            for (int i = 0; i < textsData.size(); i++) {
                ADEntity marqueeEntity = new ADEntity("", textsData.get(i), "");
                marqueeEntityList.add(marqueeEntity);
            }
        }
        return marqueeEntityList;
    }

    /**
     * The position is an index into urls, which lines up with the texts because both lists are
     * filled in the same loop. A missing listener, an out-of-range position or an empty url is
     * dropped without a callback. Example: urls ["", "x"]: a click at 0 is ignored and a click at
     * 1 delivers "x".
     */
    private void handleOnClickMarqueeView(int position, List<String> urls) {
        if (mItemClickListener == null) {
            return;
        }
        if (position >= urls.size() || position < 0) {
            return;
        }
        String url = urls.get(position);

        if (StringUtil.isEmpty(url)) {
            return;
        }

        // The listener receives the hyperlink as its first argument.
        mItemClickListener.onItemClick(url, position);
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this FrameLayout, so
        // the lookups below find them.
        View view = inflate(getContext(), R.layout.cms_rec_marquee_view, this);
        ImageView mRightImage = view.findViewById(R.id.cms_rec_marquee_right);
        mLeftImage = view.findViewById(R.id.cms_rec_marquee_left);
        mMarqueeView = view.findViewById(R.id.cms_rec_marquee_vertical);
        mBulletinView = view.findViewById(R.id.cms_rec_marquee_horizatal);
        mStatic = view.findViewById(R.id.cms_rec_marquee_static);

        // The right image closes the widget: stop() runs before hiding, so a visible BulletinView
        // gets stopScroll.
        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                stop();
                setVisibility(GONE);
            }
        });
    }


    /**
     * Reads only the "textColor" and "textSize" keys. Color.parseColor throws
     * IllegalArgumentException on an unparseable string, and that call is outside the try. A bad
     * or missing size value is caught and printed. A size of 0 keeps the current size, and
     * setTextSize(float) treats the number as sp.
     */
    private void refreshTextViewLayoutParam(TextView textView) {
        if (mTextViewLayoutParamHashMap != null && mTextViewLayoutParamHashMap.size() > 0) {
            if (mTextViewLayoutParamHashMap.containsKey("textColor")) {
                String color = mTextViewLayoutParamHashMap.get("textColor");
                if (!StringUtil.isEmpty(color)) {
                    textView.setTextColor(Color.parseColor(color));
                }
            }
            if (mTextViewLayoutParamHashMap.containsKey("textSize")) {
                try {
                    float size = Float.parseFloat(mTextViewLayoutParamHashMap.get("textSize"));
                    if (size != 0) {
                        textView.setTextSize(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setupLeftRightScrollMarquee(int speed, List<String> texts, final List<String> urls) {
        mMarqueeView.setVisibility(GONE);
        mBulletinView.setVisibility(VISIBLE);
        mBulletinView.setOnItemClickListener(new BulletinView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleOnClickMarqueeView(position, urls);
            }
        });
        // A non-positive speed falls back to 10: speed 0 gives 10, speed 15 stays 15.
        mBulletinView.setSpeed(speed <= 0 ? 10 : speed); // 建议10
        mBulletinView.setData(texts);
    }

    private void setupNoScrollMarquee(List<String> texts, final List<String> urls) {
        mMarqueeView.setVisibility(GONE);
        mStatic.setVisibility(VISIBLE);

        // Texts are joined with no separator, so ["A", "B"] shows "AB". A null text adds "null"
        // through string concatenation.
        String marqueeText = "";
        for (int i = 0; i < texts.size(); i++) {
            marqueeText = marqueeText + texts.get(i);
        }
        mStatic.setText(marqueeText);
        mStatic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                // The static text reports position 0 on every click, so only the first url can be
                // delivered.
                handleOnClickMarqueeView(0, urls);
            }
        });
    }

    private void setupUpDownScrollMarquee(int interval, List<String> texts, final List<String> urls) {
        // In this mode the speed argument is read as seconds between items: speed 3 gives 3000 ms.
        mMarqueeView.setInterval(interval * 1000);
        mMarqueeView.setTexts(convertMarqueeData(texts));
        mMarqueeView.setOnItemClickListener(new ADTextView.OnItemClickListener() {
            @Override
            public void onClick(int position, String content) {
                handleOnClickMarqueeView(position, urls);
            }
        });

    }

    public ImageView getLeftImage() {
        return mLeftImage;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Set through setItemClickListener; while it is null, every click is ignored.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Only stored. It is applied on the next setMarqueeViewData, and 0 keeps the drawable from the
     * layout.
     */
    public void setLeftIcon(int resId) {
        mLeftIconResID = resId;
    }

    /**
     * Null or empty data hides the widget. If every entry is null, the method returns without
     * changing visibility.
     */
    public void setMarqueeViewData(String type, int speed, List<MarqueeDetailBean> data) {
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }


        String text = "";

        List<String> texts = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (MarqueeDetailBean detail : data) {

            if (detail == null) {
                continue;
            }

            // A null text is still added, so texts and urls keep equal length and matching
            // positions.
            text = detail.getText();
            texts.add(text);
            urls.add(detail.getHyperlink());
        }
        if (texts.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);


        if (mLeftIconResID != 0) {
            mLeftImage.setImageDrawable(mLeftImage.getResources().getDrawable(mLeftIconResID));
        }
        mLeftImage.setVisibility(VISIBLE);


        if (CMS_TYPE_MARQUEE_1.equals(type)) {
            setupUpDownScrollMarquee(speed, texts, urls);
            // The chosen child is passed to refreshTextViewLayoutParam, so the style map reaches
            // only the view of the active mode.
            refreshTextViewLayoutParam(mMarqueeView);
        } else if (CMS_TYPE_MARQUEE_3.equals(type)) {
            setupLeftRightScrollMarquee(speed, texts, urls);
            refreshTextViewLayoutParam(mBulletinView);
        } else { // 建议默认，即所有的不处理滚动状态
            setupNoScrollMarquee(texts, urls);
            refreshTextViewLayoutParam(mStatic);
        }
    }

    public void setTextViewLayoutParamHashMap(Map<String, String> textViewLayoutParamMap) {
        this.mTextViewLayoutParamHashMap = textViewLayoutParamMap;
    }

    /**
     * Only the horizontal BulletinView is stopped, and only while it is visible. The vertical view
     * is not touched.
     */
    public void stop() {
        if (mBulletinView.getVisibility() == VISIBLE) {
            mBulletinView.stopScroll();
        }
    }

    /**
     * content carries the clicked item's hyperlink, never its text.
     */
    public interface OnItemClickListener {
        void onItemClick(String content, int position);
    }
}
