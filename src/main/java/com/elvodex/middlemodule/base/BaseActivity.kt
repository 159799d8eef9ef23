/*
 * Base activity that places a subclass's layout inside a shared frame with a title bar and a
 * loading/exception view, and handles page tracking, status bar styling, fragment swapping and a
 * global close event. onCreate fixes the order: status bar, common_base_layout, title bar,
 * exception view, then the layout from getLayoutId() inflated into root_layout, and finally
 * EventBus registration. mContentView and mExceptionView are lateinit, so showContent and
 * showException, which toggle between them, work only after that. Enter and leave page events go
 * to SensorsManager from onResume and onPause unless shouldTrackPage() is overridden to return
 * true.
 */
package com.elvodex.middlemodule.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.ExceptionView
import com.elvodex.middlemodule.widget.TitleBar
import com.elvodex.middlemodule.widget.statutsview.LoadingStatusView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : BaseAnalysisActivity(), TitleBar.OnBackButtonClickListener,
    ExceptionView.OnExceptionButtonClickListener {

    protected lateinit var mContentView: View
    /**
     * Holds the fragment that replaceFragment removes on the next swap; other fragments in the
     * container are not touched.
     */
    protected var currentFragment: BaseFragment? = null
    protected lateinit var mExceptionView: LoadingStatusView

    /**
     * A null title sends nothing; the source page is the name StackManager gives for the previous
     * activity.
     */
    fun trackEnterPage(title: String?) {
        if (title != null) {
            SensorsManager.trackEventWithData(
                "Enter_page_galrirex", EnterPageBean(
                    title,
                    "",
                    StackManager.getInstance().getActivityName(StackManager.getInstance().previousActivity),
                    "",
                    "",
                    "示例应用",
                    "",
                    "",
                    ""
                )
            )
        }
    }

    /**
     * Same event shape as the enter event, but with no previous-page name.
     */
    fun trackLeavePage(title: String?) {
        if (title != null) {
            SensorsManager.trackEventWithData(
                "Leave_page_galrirex", LeavePageBean(
                    title,
                    "",
                    "",
                    "",
                    "",
                    "示例应用",
                    "",
                    "",
                    ""
                )
            )
        }
    }

    /**
     * true sets the light-status-bar flag, giving dark icons; false writes 0, which also clears
     * any other systemUiVisibility flags. Below API 23 it does nothing.
     */
    fun setLightStatusBar(dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (dark) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    open fun setTitleBarVisible(visible: Boolean) {
        if (visible) {
            findViewById<LinearLayout>(R.id.title_bar).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.title_bar).visibility = View.GONE
        }
    }

    /**
     * Needs common_base_layout already set, since root_layout comes from it; the layout is
     * inflated without a parent and then attached with match-parent size.
     */
    fun initContentView() {
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mContentView = View.inflate(this, getLayoutId(), null)
        findViewById<FrameLayout>(R.id.root_layout).addView(mContentView, layoutParams)
    }

    fun showContent() {
        mContentView.visibility = View.VISIBLE
        mExceptionView.visibility = View.GONE
    }


    /**
     * Requires initExceptionView to have run, because mExceptionView is lateinit.
     */
    fun showException() {
        mContentView.visibility = View.GONE
        mExceptionView.visibility = View.VISIBLE
        mExceptionView.show(4)
    }

    /**
     * The window color is applied only on API 21 and up, while the title bar background is set on
     * any version if the bar exists.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
        findViewById<TitleBar?>(R.id.title_bar)?.apply {
            setBackground(color)
        }
    }

    /**
     * This listener finishes directly, but initTitleBar installs its own listener on the bar that
     * goes through onBackPressed instead.
     */
    override fun onBackButtonClick() {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the title bar, exception view and content host are all found in
        // common_base_layout, so it must be set before them.
        setLightStatusBar(true)
        setContentView(R.layout.common_base_layout)
        initTitleBar()
        initExceptionView()
        initContentView()
        // Pairs with the unregister in onDestroy; registration makes onEventMainThread receive
        // EventBusParams posts.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * Every live BaseActivity registers in onCreate, so a single "close_app" post finishes each of
     * them; with the default thread mode it runs on the posting thread.
     */
    @Subscribe
    open fun onEventMainThread(event: EventBusParams) {
        when (event.key) {
            "close_app" -> {
                StackManager.getInstance().finishActivity(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Tracking runs when shouldTrackPage() returns false, which is the default.
        if (!shouldTrackPage()) {
            trackLeavePage(getPageTitle())
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike trackEnterPage, this sends the event even when getPageTitle() returns null.
        if (!shouldTrackPage()) {
            SensorsManager.trackEventWithData(
                "Enter_page_galrirex", EnterPageBean(
                    getPageTitle(),
                    "",
                    StackManager.getInstance().getActivityName(StackManager.getInstance().previousActivity),
                    "",
                    "",
                    "示例应用",
                    "",
                    "",
                    ""
                )
            )

        }
    }

    protected abstract fun getLayoutId(): Int

    /**
     * Overriding this changes what tracking reports without changing the title shown in the bar.
     */
    protected open fun getPageTitle(): String? {
        return getTitleText()
    }

    open val titleBar: TitleBar
        get() = findViewById<TitleBar>(R.id.title_bar)

    fun initExceptionView() {
        mExceptionView = findViewById<LoadingStatusView>(R.id.base_exception_view)
        mExceptionView.build()
    }

    abstract fun getTitleText(): String?

    protected open fun initTitleBar() {
        // The nullable lookup lets layouts without a title bar skip setup silently.
        findViewById<TitleBar?>(R.id.title_bar)?.apply {
            setOnBackButtonClickListener(object : TitleBar.OnBackButtonClickListener {
                override fun onBackButtonClick() {
                    onBackPressed()
                }
            })
            setTitle(getTitleText())
        }
    }

    /**
     * Always animated; it calls replaceFragment with withAnim set to true.
     */
    fun showFragment(fragment: BaseFragment?, containerId: Int) {
        replaceFragment(fragment, containerId, true)
    }

    /**
     * A null fragment is ignored and keeps currentFragment. commitAllowingStateLoss lets the swap
     * commit after state is saved, at the cost of the change possibly not surviving a restore.
     */
    protected open fun replaceFragment(fragment: BaseFragment?, containerId: Int, withAnim: Boolean) {
        if (fragment != null) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            if (withAnim) {
                ft.setCustomAnimations(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out
                )
            }
            currentFragment?.apply {
                ft.remove(this)
            }
            ft.add(containerId, fragment)
            ft.commitAllowingStateLoss()
            currentFragment = fragment
        }
    }

    /**
     * Returning true here turns off the automatic enter and leave events in onResume and onPause.
     */
    protected open fun shouldTrackPage(): Boolean {
        return false
    }

}
