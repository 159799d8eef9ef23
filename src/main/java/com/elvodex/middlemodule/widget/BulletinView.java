/*
 * Scrolls a list of strings horizontally through a single-line text view, one item at a time, like
 * a ticker. Attaching to a window posts the view itself as a Runnable. Each run shifts the content
 * two pixels and reposts itself after mSpeed milliseconds. Once the text has scrolled past its
 * measured width, nextNews swaps in the next item, setText re-measures it, and the content
 * restarts from the right edge. Stopping only sets a flag, so the loop ends on its next run.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.HardwareUtil;

import java.util.ArrayList;
import java.util.List;

public class BulletinView extends AppCompatTextView implements Runnable {
    private static final int SCROLL_DISTANCE = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnStopListener {
        void onMarqueeStop();
    }

    // 是否已停止滚动
    private boolean mIsStop = false;
    /**
     * Holds the caller's list itself from setData, not a copy.
     */
    private List<String> mList = new ArrayList<>();
    // 需要滚动的相差距离
    private int mTextWidth;
    // 当前滚动的距离
    private int mCurrentScrollX;
    // 最多循环的遍数
    private int mRepeatCount = 10000;
    // 当前展示的条目下标
    private int mCurrentNews = 0;
    // 每次滚动之间的间隔(毫秒)
    private int mSpeed = 20;

    private OnItemClickListener mOnItemClickListener;
    private OnStopListener mOnStopListener;

    // 记录当前第几遍
    private int mCount = 1;

    // 根据textView的内容测量需要滚动的距离
    private void MeasureTextWidth() {
        mTextWidth = (int) getPaint().measureText(getText().toString());
    }

    public BulletinView(Context context) {
        super(context);
        init();
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setClickable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onAttachedToWindow() {
        startScroll();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (mIsStop) {
            return;
        }

        // A width below one pixel means there is no measurable text yet, so the next item is
        // loaded first; with no items the loop ends without reposting.
        if (mTextWidth < 1) {
            if (mList == null || mList.size() <= 0) {
                return;
            }
            nextNews();
        }

        setVisibility(View.VISIBLE);
        // At the default interval, 2 px every 20 ms moves the text about 100 px per second.
        scrollTo(mCurrentScrollX += SCROLL_DISTANCE, 0);
        // Reaching the text width means the whole item has left the left edge.
        if (getScrollX() >= mTextWidth) {
            // 从屏幕右侧出来时，滚动条的起始位置
            mCurrentScrollX = -getWidth();
            scrollTo(mCurrentScrollX, 0);
            // 展示下条新闻
            nextNews();
        }
        postDelayed(this, mSpeed);
    }

    private synchronized void nextNews() {
        if (mList == null || mList.size() == 0) {
            stopScroll();
            setVisibility(GONE);
            return;
        }
        // Advances the index and wraps to 0 at the list end: with 3 items, 0 becomes 1, while 2
        // becomes 3, which mod 3 gives 0.
        mCurrentNews = ++mCurrentNews % mList.size() == 0 ? 0 : mCurrentNews % mList.size();
        // 循环一遍
        if (mCurrentNews == 0) {
            // mCount starts at 1, so with a limit of 10000 the stop comes when the 10000th wrap
            // makes it 10001; that item is still set.
            mCount++;
            // 限制循环次数
            if (mRepeatCount < mCount) {
                mIsStop = true;
                if (null != mOnStopListener) {
                    mOnStopListener.onMarqueeStop();
                }
            }
        }
        if (mCurrentNews >= mList.size()) {
            mCurrentNews = 0;
        }
        String text = mList.get(mCurrentNews);
        // 跑马灯显示之前的影藏掉
        setVisibility(View.INVISIBLE);
        setText(text);
        setTag(text);
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        mIsStop = false;
        // Removing pending posts first keeps a single loop running when this is called again, as
        // setData does on an attached view.
        removeCallbacks(this);
        post(this);
    }

    /**
     * 设置展示数据
     *
     * @param datas news
     */
    public void setData(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        mList = datas;
        mCurrentNews = 0;
        // The click handler is installed only if a listener was set before this call, and it
        // reports the index shown at click time.
        if (null != mOnItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.l(view);
                    mOnItemClickListener.onItemClick(mCurrentNews);
                }
            });
        }

        String text = datas.get(mCurrentNews);
        setVisibility(View.VISIBLE);
        setText(text);
        setTag(text);
        // Clears the stop flag, so scrolling resumes even after stopScroll or the repeat limit
        // ended it.
        startScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        this.mOnStopListener = listener;
    }

    /**
     * 设置滚动速度
     *
     * @param speed 用于计算滚动间隔的速度值
     */
    public void setSpeed(int speed) {
        int screen = HardwareUtil.getScreenWidth() / 2;
        // The interval in ms is speed × 1000 over half the screen width: a 1080 px screen and
        // speed 27 give 27000 / 540 = 50 ms.
        int gap = screen != 0 ? speed * 1000 / screen : 0;
        // A zero or negative result, or a zero screen width, falls back to 20 ms.
        mSpeed = gap > 0 ? gap : 20;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every text change, including those from nextNews and setData, re-measures the width that
        // ends a scroll pass.
        MeasureTextWidth();
    }

    public void stopScroll() {
        // An already posted run still fires once, sees the flag and returns without reposting.
        mIsStop = true;
    }
}
