/*
 * Hosts three pages in an UnDragViewPager: a HomeFragment, a CommonWebFragment loading the bills
 * URL, and a UsercenterFragment. The page and the bottom tab row are kept in step through
 * PPCommonTabManager. Setup runs from initListeners during onCreate, with the tabs built before
 * the pager because selectPage drives both. Tab clicks move the pager, and onPageSelected restyles
 * the tabs. Intent extras and an event-bus key choose which page is shown. A static flag reports
 * whether an instance exists between onCreate and onDestroy.
 */
package pp.elvodex.credit.index.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.base.BaseFragment
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.privacy.view.PrivacyProtocolDialog
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.UnDragViewPager

import pp.elvodex.credit.extension.setVisible
import pp.elvodex.credit.h5.view.CommonWebFragment
import pp.elvodex.credit.index.model.IndexPageAdapter
import pp.elvodex.credit.index.view.PPCommonTabManager
import pp.elvodex.credit.index.view.PPTabEntity
import pp.elvodex.credit.index.view.fragment.HomeFragment
import pp.elvodex.credit.index.view.fragment.UsercenterFragment

import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/app/page_home")
class HomeActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    lateinit var viewPager: UnDragViewPager
    lateinit var pagerAdapter: IndexPageAdapter
    var currentIndex: Int = 0
    lateinit var tabManager: PPCommonTabManager

    /**
     * alive is static, so it can be read without an instance; onCreate sets it to true and
     * onDestroy sets it to false.
     */
    companion object {
        const val EXTRA_BUNDLE_INDEX = "bundle_index"
        private var alive = false
        fun isAlive(): Boolean {
            return alive
        }

        fun setAlive(alive: Boolean) {
            HomeActivity.alive = alive
        }
    }

    private fun initCommonTabs() {
        val tabs = findViewById<ViewGroup>(R.id.common_tabs)
        val tabEntities = arrayListOf<PPTabEntity>().apply {
            // Positional arguments are title, selected icon, unselected icon, the two URLs (left
            // empty here), unselected color and pressed color.
            add(PPTabEntity("首页", R.mipmap.ic_home_press, R.mipmap.ic_home, "", "", "#333333", "#0032a1"))
            add(PPTabEntity("还款", R.mipmap.ic_repayment_press, R.mipmap.ic_repayment, "", "", "#333333", "#0032a1"))
            add(PPTabEntity("账户", R.mipmap.ic_usercenter_press, R.mipmap.ic_usercenter, "", "", "#333333", "#0032a1"))
        }
        tabManager = PPCommonTabManager(tabs, tabEntities)
        tabManager.setOnTabItemClickListener(object : PPCommonTabManager.OnTabItemClickListen {
            override fun onTabItemClick(position: Int, tabEntity: PPTabEntity) {
                // Index 1 is the bills web page; it is shown only to a logged-in user.
                if (position == 1) {//跳转至登录页面
                    if (AccountHelper.isLogin()) {
                        viewPager.setCurrentItem(position, false)
                    } else {
                        // If the pager is already on page 0, this call causes no page change, so
                        // no tab restyle happens and the first tab stays highlighted.
                        viewPager.setCurrentItem(0, false)
                        //跳转登录页面
                        val bundle = Bundle()
                        // Index 1 is stored under the key that onCreate and onNewIntent read, so
                        // an intent to this activity that carries this bundle opens page 1.
                        bundle.putInt(EXTRA_BUNDLE_INDEX,1)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_login_with_code", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                } else {
                    // Tab clicks never restyle tabs directly; the restyle comes from
                    // onPageSelected once the pager actually changes page.
                    viewPager.setCurrentItem(position, false)
                }
            }
        })
        // initTabs binds the click handlers, and selectTab(0) highlights the first tab until
        // initViewPager selects currentIndex.
        tabManager.initTabs()
        tabManager.selectTab(0)
    }

    private fun initViewPager() {
        val homeFragment = HomeFragment()
        // billWeb gets the index URL but is not put in fragmentList; the second page is
        // betChartFragment.
        val billWeb = CommonWebFragment()
        val billData = Bundle()
        val httpUtils = HttpUtils
        billData.putString("web_url", httpUtils.indexUrl())
        billWeb.arguments = billData
        val betChartFragment = CommonWebFragment()
        val usercenterFragment = UsercenterFragment()
        val betData = Bundle()
        betData.putString("web_url", httpUtils.billsUrl())
        betChartFragment.arguments = betData
        val fragmentList: MutableList<BaseFragment> = arrayListOf<BaseFragment>().apply {
            add(homeFragment)
            add(betChartFragment)
            add(usercenterFragment)
        }
        viewPager = findViewById(R.id.home_viewpage)
        pagerAdapter = IndexPageAdapter(supportFragmentManager)
        pagerAdapter?.addFragments(fragmentList)
        viewPager?.adapter = pagerAdapter
        // A limit of 3 with three pages keeps every fragment alive, because only two pages can
        // ever be off screen.
        viewPager?.offscreenPageLimit = 3
        // The pager starts on currentIndex before the listener is attached, so selectPage has to
        // update the tabs itself.
        selectPage(currentIndex)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // A page change updates both currentIndex and the tab styles, so a later onNewIntent
            // without the extra returns to this page.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                //更新底部tab
                tabManager.selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initListeners, so initViewPager opens on the requested page; without the
        // extra the index stays 0.
        currentIndex = intent.getIntExtra(EXTRA_BUNDLE_INDEX, currentIndex)
        initListeners()
        setAlive(true)
    }

    override fun onResume() {
        super.onResume()
    }

    //弹出隐私协议弹窗
    private fun showPrivacyDialog() {
        // Shows the dialog when the stored value is missing or differs from the current
        // versionName, then stores that name, so it appears once per app version.
        if (TextUtils.isEmpty(SharedManager.getString("app_first_in_main")) || SharedManager.getString("app_first_in_main") != SystemUtil.getAppInfo().versionName) {//app_first_in_main
            val protocolDialog = PrivacyProtocolDialog()
            protocolDialog.show(supportFragmentManager, "protocolDialog")
            SharedManager.putString("app_first_in_main", SystemUtil.getAppInfo().versionName)//app_first_in_main
        }
    }

    fun selectPage(index: Int) {
        viewPager.setCurrentItem(index, false)
        //更新底部tab
        tabManager.selectTab(index)
    }

    override fun getTitleText(): String {
        return "首页"
    }

    override fun initListeners() {
        super.initListeners()
        // initCommonTabs must run before initViewPager; selectPage uses the lateinit tabManager
        // and would throw if it were not yet set.
        titleBar.setVisible(false)
        initCommonTabs()
        initViewPager()
    }

    override fun onExceptionButtonClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Without the extra, currentIndex keeps its last value, so the current page is
            // selected again.
            currentIndex = intent.getIntExtra(EXTRA_BUNDLE_INDEX, currentIndex)
        }
        selectPage(currentIndex)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Every grant callback is forwarded, and only request code 1102 leads to a posted event.
        onAllPermissionsGranted(requestCode)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only request code 1102 is handled here; a denial posts "fragment_calendar_reject" on the
        // event bus.
        if (requestCode == 1102) {
            EventBusManager.postEvent("fragment_calendar_reject")
        }
    }

    fun onAllPermissionsGranted(requestCode: Int) {
        if (requestCode == 1102) {
            EventBusManager.postEvent("fragment_calendar_grand")
        }
    }

    override fun onBackButtonClick() {
        super.onBackButtonClick()
        // The base handling runs first, and then the activity on top of the StackManager stack is
        // finished.
        StackManager.getInstance().finishTopActivity()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // The flag is cleared before the base teardown runs.
        setAlive(false)
        super.onDestroy()
    }

    override fun shouldTrackPage(): Boolean {
        return true
    }

    override fun onEventMainThread(paramsBean: EventBusParams) {
        super.onEventMainThread(paramsBean)
        // The "key_home_repayment" event goes straight to selectPage(1), so the login check in the
        // tab click handler does not apply here.
        when (paramsBean.key) {
            "key_home_repayment" ->
                selectPage(1)
        }
    }
}
