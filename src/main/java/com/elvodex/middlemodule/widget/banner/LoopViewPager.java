package com.elvodex.middlemodule.widget.banner;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner's pager: asked for a page past the last one it wraps round to the page at that index
 * modulo the page count, so BannerView can keep counting up while it cycles.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        super.setCurrentItem(count == 0 ? item : Math.floorMod(item, count), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }
}
