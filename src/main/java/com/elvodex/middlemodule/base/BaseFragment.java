/*
 * Base fragment that inflates and binds its layout once and reuses that view across view
 * recreations. It registers itself with EventBus while its view exists and runs the subclass hooks
 * initView and initData. It reports enter and leave page events to SensorsManager on resume and
 * pause, and forwards lifecycle changes to Tracker.
 */
package com.elvodex.middlemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.eventbus.EventBusParams;
import com.elvodex.middlemodule.sensorsdata.SensorsManager;
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean;
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    /**
     * Cached inflated view; kept across onDestroyView, so a recreated view reuses the same bound
     * instance.
     */
    protected View rootView;

    protected boolean loaded;

    /**
     * Last value passed to setUserVisibleHint.
     */
    protected boolean visible;

    protected String pageName = "";


    public abstract void initView(View v);

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * 需要用EventBus时，返回true
     */
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and ButterKnife binding happen only the first time, but initView and initData
        // run on every onCreateView.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        // The isRegistered check matters because EventBus rejects registering the same subscriber
        // twice, which would happen when the view is recreated.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this))// 注册eventBus
            EventBus.getDefault().register(this);
        initView(rootView);// 初始化view
        initData(savedInstanceState);// 初始化数据
        // Injection runs after initView and initData, so routed fields are not yet set inside
        // those hooks.
        ARouter.getInstance().inject(this);
        return rootView;
    }


    /**
     * 子类可重写该方法接收EventBus的消息
     */
    @Subscribe
    public void onEventMainThread(EventBusParams eventBusParams) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isEventBusEnabled()) {
            // Undoes the registration from onCreateView; the next onCreateView registers again.
            EventBus.getDefault().unregister(this);// 注销eventBus
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.s(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.F(this);
        super.onPause();
        // Subclasses return true from isTrackingDisabled to skip this event; otherwise getPageName
        // supplies the page, which is empty by default.
        if (!isTrackingDisabled()) {
            SensorsManager.INSTANCE.trackEventWithData("Leave_page_galrirex",
                    new LeavePageBean(getPageName(), "", "",
                            "", "", "花鸭借钱", "", "", ""));
        }
    }

    @Override
    public void onResume() {
        Tracker.N(this);
        super.onResume();
        if (!isTrackingDisabled()) {
            SensorsManager.INSTANCE.trackEventWithData("Enter_page_galrirex",
                    new EnterPageBean(getPageName(), "", "",
                            "", "", "花鸭借钱", "", "", ""));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.W(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
    }


    protected boolean isTrackingDisabled() {
        return false;
    }

    protected String getPageName() {
        return "";
    }

}
