/*
 * Shows a list of ImageInfo entries as swipeable pages, with a title strip and a row of indicators
 * stacked over the pager, and advances them on a timer. setImageResources copies the list, builds
 * the indicators, attaches a fresh adapter and page listener, swaps in a fixed-duration scroller
 * and starts the cycle. The posted runnable moves one page forward and reposts itself until
 * stopImageCycle is called. Touches on the pager stop the cycle and releasing restarts it. Page
 * selection keeps mCurrentPosition, the title and the selected indicator in step, and clicks on a
 * page go to the registered ImageCycleListener.
 */
package com.elvodex.middlemodule.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.imageload.ImageLoader;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BannerView extends FrameLayout {

    public static final int INDICATOR_STYLE_CENTER = 1;

    /**
     * Index of the shown item, brought back into 0..size-1 by onPageSelected; the runnable only
     * increments it, so between those two calls it can briefly equal the list size.
     */
    protected int mCurrentPosition;
    /**
     * Page change duration in milliseconds handed to FixedSpeedScroller; it only takes effect when
     * setScrollSpeed runs on the next setImageResources.
     */
    protected int mScrollSpeed = 450;

    /**
     * Delay in milliseconds between automatic page changes, set through setCycleDuration in whole
     * seconds.
     */
    private int mCycleDuration = 5000;
    private TextView mImageTitleView;
    private LoopViewPager mImageViewPager = null;
    private ArrayList<ImageInfo> mInfoList = new ArrayList<>();
    private ImageCycleListener mListener;
    private IndicatorLayout mIndicatorLayout;
    private Drawable mDefaultDrawable;
    private boolean mIsTouchDown = false;
    private boolean mIsStop = false;
    private boolean mIsShowTitleView = true;
    private boolean mCanAutoScroll = true;
    private BannerAdapter mBannerAdapter;
    /**
     * One tick of the cycle: step forward one item, then repost through startImageCycle unless
     * stopImageCycle has set mIsStop. With three items at index 2, the index becomes 3, which
     * setSelectedIndicator ignores because only three indicators exist.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mCurrentPosition++;
            mIndicatorLayout.setSelectedIndicator(mCurrentPosition);
            mImageViewPager.setCurrentItem(mCurrentPosition, true);
            if (!mIsStop) {
                startImageCycle();
            }
        }
    };
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Wraps the pager position onto the list, e.g. position 4 with three items gives index
            // 1.
            mCurrentPosition = position % mInfoList.size();
            String title = mInfoList.get(mCurrentPosition).title;
            // An empty title hides the strip with GONE even when titles are enabled; a non-empty
            // title is shown only if mIsShowTitleView allows it.
            if (StringUtil.isEmpty(title)) {
                mImageTitleView.setVisibility(View.GONE);
            } else {
                mImageTitleView.setText(title);
                if (mIsShowTitleView) {
                    mImageTitleView.setVisibility(View.VISIBLE);
                } else {
                    mImageTitleView.setVisibility(View.GONE);
                }
            }
            mIndicatorLayout.setSelectedIndicator(mCurrentPosition);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void addImageIndicatorView() {
        mIndicatorLayout = new IndicatorLayout(getContext());
        // Width wraps the indicator row and height comes from a dimension resource; centred at the
        // bottom by default, which is also what setIndicatorStyleCenter sets.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.image_cycle_view_indicator_height));
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        addView(mIndicatorLayout, params);
    }

    /**
     * 添加资讯标题 View
     */
    private void addImageTitleView() {
        mImageTitleView = new TextView(getContext());
        mImageTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mImageTitleView.setBackgroundColor(getResources().getColor(R.color.image_cycle_view_text_bg));
        mImageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_size_small));
        mImageTitleView.setPadding(getResources().getDimensionPixelSize(R.dimen.image_cycle_view_title_paddingLeft),
                0, 0, 0);
        mImageTitleView.setTextColor(getResources().getColor(R.color.image_cycle_view_text_color));
        // Stays invisible until setImageResources or a page selection supplies a title.
        mImageTitleView.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.image_cycle_view_title_height));
        params.gravity = Gravity.BOTTOM;
        addView(mImageTitleView, params);
    }

    private void addImageViewPager() {
        mImageViewPager = new LoopViewPager(getContext());
        // Any action other than UP or CANCEL stops auto-scrolling, and UP or CANCEL restarts it
        // only when mCanAutoScroll is set. Returning false lets the pager still handle the gesture.
        mImageViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    stopImageCycle();
                } else {
                    if (mCanAutoScroll) {
                        startImageCycle();
                    }
                }
                return false;
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImageViewPager, params);
    }

    private void initViews() {
        // Order matters: in a FrameLayout later children draw on top, so the title strip and
        // indicators overlay the pager.
        addImageViewPager();
        addImageTitleView();
        addImageIndicatorView();
    }

    private void setImageUri(ImageView imageView, Object ImageUrl) {
        // With a null url nothing is loaded and the page keeps only the white background set in
        // addImageView.
        if (ImageUrl == null) {
            return;
        }

        ImageLoader.getInstance().loadImageQuietly(imageView.getContext(), imageView, ImageUrl);
    }

    private void setIndicatorStyleCenter() {
        LayoutParams layoutParams = (LayoutParams) mIndicatorLayout.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        mIndicatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the ViewPager's private mScroller field by reflection so every page change lasts
     * mScrollSpeed ms. If the field lookup or assignment throws, the exception is caught and the
     * pager keeps its own scroller.
     */
    private void setScrollSpeed() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller scroller2 = new FixedSpeedScroller(getContext(), interpolator, mScrollSpeed);
            scroller.set(mImageViewPager, scroller2);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN and MOVE mark a finger as down, UP and CANCEL clear it, and any other action leaves
        // the flag as it was. The event is still passed on to the children either way.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                mIsTouchDown = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouchDown = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouchDown() {
        return mIsTouchDown;
    }

    /**
     * startImageCycle is a no-op unless this holds, so a banner with zero or one item never
     * scrolls by itself.
     */
    protected boolean isValid() {
        if (mImageViewPager == null) {
            return false;
        }

        // 当有多于一张图片时才启动轮播
        if (mInfoList.size() == 0 || mInfoList.size() == 1) {
            return false;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable so the cycle does not keep reposting after the view leaves
        // the window.
        stopImageCycle();
    }

    public void setCanAutoScroll(boolean canAutoScroll) {
        mCanAutoScroll = canAutoScroll;
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 3 becomes 3000; zero or negative input keeps the
     * previous value, 5000 by default.
     */
    public void setCycleDuration(int delaySeconds) {
        if (delaySeconds > 0) {
            mCycleDuration = delaySeconds * 1000;
        }
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        mDefaultDrawable = defaultDrawable;
    }

    public void setImageResources(ArrayList<ImageInfo> imageInfoList, ImageCycleListener clickListener) {
        // A null or empty list returns at once, leaving the current items, listener and adapter
        // unchanged.
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            return;
        }

        mListener = clickListener;
        // The entries are copied into mInfoList, so later changes to the caller's list do not
        // reach the adapter.
        mInfoList.clear();
        mInfoList.addAll(imageInfoList);

        mIndicatorLayout.setupIndicator(imageInfoList);

        String title = mInfoList.get(0).title;
        if (StringUtil.isEmpty(title)) {
            // For the first item an empty title uses INVISIBLE, while onPageSelected uses GONE for
            // the same case.
            mImageTitleView.setVisibility(View.INVISIBLE);
        } else {
            mImageTitleView.setText(title);
            if (mIsShowTitleView) {
                mImageTitleView.setVisibility(View.VISIBLE);
            } else {
                mImageTitleView.setVisibility(View.GONE);
            }
        }

        // A new adapter per call, with the offscreen limit equal to the item count, so every page
        // stays instantiated.
        mBannerAdapter = new BannerAdapter();
        mImageViewPager.setAdapter(mBannerAdapter);
        mImageViewPager.setOffscreenPageLimit(mInfoList.size());

        // Removing before adding keeps repeated calls from registering the same listener more than
        // once.
        if (mChangeListener != null) {
            mImageViewPager.removeOnPageChangeListener(mChangeListener);
        }
        mImageViewPager.addOnPageChangeListener(mChangeListener);

        setScrollSpeed();
        startImageCycle();
    }

    /**
     * Only INDICATOR_STYLE_CENTER is handled; other values change nothing.
     */
    public void setIndicatorStyle(int indicatorStyle) {
        switch (indicatorStyle) {
            case INDICATOR_STYLE_CENTER:
                setIndicatorStyleCenter();
                break;
        }
    }

    public void setIsShowImageTitleView(boolean isShow) {
        mIsShowTitleView = isShow;
        // Passing true shows the strip even if the current title is empty, until the next page
        // selection applies the title rule again.
        if (isShow) {
            mImageTitleView.setVisibility(View.VISIBLE);
        } else {
            mImageTitleView.setVisibility(View.GONE);
        }
    }

    public void startImageCycle() {
        if (!isValid()) {
            return;
        }
        // Cancelling first means at most one runnable is pending, and the delay restarts from now.
        stopImageCycle();
        postDelayed(runnable, mCycleDuration);
        mIsStop = false;
    }

    public void stopImageCycle() {
        mIsStop = true;
        removeCallbacks(runnable);
    }

    /**
     * Pages are built from mInfoList on demand; POSITION_NONE makes the pager rebuild every page
     * after a data change instead of reusing old ones.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageItemView) object);
        }

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Object url = mInfoList.get(position).url;
            final ImageItemView imageView = new ImageItemView(getContext());
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setImageURI(url);
            container.addView(imageView);
            imageView.setImageOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Tracker.l(v);
                    if (mListener != null) {
                        // The position captured when the page was built is reported, together with
                        // the inner ImageView, to the listener set at click time.
                        mListener.onImageClick(position, imageView.getImageView());
                    }
                }
            });
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page view itself is the key object returned by instantiateItem.
            return arg0 == arg1;
        }
    }

    /**
     * An image with a full-size view laid over it; because the overlay is added last it sits on
     * top and receives the click listener.
     */
    private class ImageItemView extends FrameLayout {
        private View mMaskView;
        private ImageView mImageView;

        public ImageItemView(Context context) {
            super(context);
            addImageView();
            addMaskView();
        }

        private void addImageView() {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mImageView = new ImageView(getContext());
            mImageView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
            addView(mImageView, params);
        }

        private void addMaskView() {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mMaskView = new View(getContext());
            mMaskView.setBackgroundResource(R.drawable.action_sheet_panel_list_selector_bg);
            addView(mMaskView, params);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public void setImageOnClickListener(OnClickListener listener) {
            mMaskView.setOnClickListener(listener);
        }

        public void setImageURI(Object url) {
            setImageUri(mImageView, url);
        }
    }

    private class IndicatorLayout extends LinearLayout {

        public IndicatorLayout(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
        }

        public void setSelectedIndicator(int position) {
            int childCount = getChildCount();
            // Positions at or beyond the indicator count are ignored, e.g. any position when the
            // list has one item and no indicators were built.
            if (childCount <= position) {
                return;
            }

            for (int i = 0; i < childCount; ++i) {
                ImageView child = (ImageView) getChildAt(i);
                if (i == position) {
                    child.setImageResource(R.drawable.bg_line_indictor_on);
                } else {
                    child.setImageResource(R.drawable.bg_line_indictor_off);
                }
            }
        }

        /**
         * Rebuilds one indicator per item with the first marked on; for one or zero items the row
         * is left empty. Each indicator after the first gets a left margin equal to the item_gap
         * dimension, which is also used as its height.
         */
        public void setupIndicator(ArrayList<ImageInfo> infoList) {
            removeAllViews();
            int size = infoList.size();
            if (size <= 1) {
                return;
            }

            int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.image_cycle_view_indicator_item_size);
            int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.image_cycle_view_indicator_item_gap);

            for (int i = 0; i < size; ++i) {
                ImageView indicator = new ImageView(getContext());
                indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);

                LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
                params.gravity = Gravity.CENTER;
                if (i == 0) {
                    indicator.setImageResource(R.drawable.bg_line_indictor_on);
                } else {
                    indicator.setImageResource(R.drawable.bg_line_indictor_off);
                    params.leftMargin = indicatorHeight;
                }

                addView(indicator, params);
            }
        }
    }

    /**
     * Plain data holder for one page; this view reads only title and url.
     */
    public static class ImageInfo {
        public boolean needLogin;
        public String statisticsCode;
        public String title;
        public Object url;
        public Object value;
    }

    /**
     * position is the index into the list passed to setImageResources.
     */
    public interface ImageCycleListener {
        /**
         * 单击图片事件
         */
        void onImageClick(int position, View imageView);
    }
}
