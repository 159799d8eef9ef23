/*
 * Shows the home feed as a recycler list driven by HomeViewModel, and turns view-model actions and
 * event-bus messages into navigation, web pages, toasts and reloads. initView sets up the adapter,
 * pull-to-refresh and retry, then observes three LiveData streams. itemsLiveData replaces the
 * list, actionLiveData opens a route or the loan web page, and toastLiveData ends loading and
 * shows a message. onResume does the first full load with a progress dialog once, tracked by the
 * inherited loaded flag, and refreshes quietly on later resumes. onEventMainThread reacts to card
 * clicks, login, logout and toast events, sending card clicks from logged-out users to the login
 * route first.
 */
package pp.elvodex.credit.index.view.fragment

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvinia.ppjidailogutil.PPLogUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentHomeBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.MultiTypeAsyncAdapter
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.statutsview.LoadingStatusView
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.index.model.bean.Action
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.model.statics.HomePageStatic
import pp.elvodex.credit.index.viewmodel.HomeViewModel

class HomeFragment : BaseMVVMFragment<HomeViewModel, FragmentHomeBinding>() {

    /**
     * Created in initView and null before it; the observers dereference it with !!, so they rely
     * on initView having run first.
     */
    var adapter: MultiTypeAsyncAdapter<IItem>? = null

    override fun createViewModel(): HomeViewModel {
        return HomeViewModel(activity!!.application)
    }

    override fun initView() {
        // Items match by equality, but contents are never reported the same, so every matched item
        // is rebound on each setItems call.
        adapter = MultiTypeAsyncAdapter(object : DiffUtil.ItemCallback<IItem>() {
            override fun areItemsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                return false
            }
        })
        dataBinding.recyclerContainer.apply {
            adapter = this@HomeFragment.adapter
            layoutManager = LinearLayoutManager(context)
            // With no item animator, these rebinds happen without change animations.
            itemAnimator = null
        }

        // The refresh spinner is stopped later by the items observer or the toast observer,
        // whichever fires.
        dataBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.refreshData()
            }
        })

        // Retry repeats the first-load call with a dialog, which the items or toast observer
        // dismisses.
        dataBinding.statusView.setRetryListener(object : LoadingStatusView.OnRetryListener {
            override fun onRetryClick() {
                viewModel.getHomeDefData()
                ProgressDialogUtil.showProgressDialog(context)
            }
        })


        // Each emission ends the refresh, hides the status view, swaps the adapter contents and
        // dismisses the dialog, in that order.
        viewModel.itemsLiveData.observe(this, object : Observer<ArrayList<IItem>> {
            override fun onChanged(list: ArrayList<IItem>?) {
                dataBinding.refreshLayout.finishRefresh()
                dataBinding.statusView.hide()
                adapter!!.setItems(list)
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        viewModel.actionLiveData.observe(this, object : Observer<Action> {
            override fun onChanged(action: Action) {
                // The cash page is not routed by path; its URL is loanUrl() followed by the
                // action's productType, and string concatenation writes a missing map or key as
                // the text null.
                if ("/app/page_getCash" == action.action) {
                    val url = HttpUtils.loanUrl() + action.data?.get("productType")
                    PPLogUtil.log("HomeFragment", "url = $url")
                    val params = WebViewParams("", url)
                    ActivityHelper.openWebViewWithParams(params)
                } else {
                    RouterUtils.navigate(activity, action.action, action.data)
                }
                // Runs after either branch, so the dialog closes whether the action opened a web
                // page or a route.
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        viewModel.toastLiveData.observe(
            this, object : Observer<String> {
                override fun onChanged(s: String?) {
                    dataBinding.refreshLayout.finishRefresh()
                    ProgressDialogUtil.dismissProgressDialog()
                    // The status view appears only when nothing is loaded, so an error after a
                    // successful load leaves the old items on screen.
                    if (adapter != null && adapter!!.itemCount == 0) {
                        dataBinding.statusView.show(4)
                    }
                    // A null or empty message still ends loading above but shows no toast.
                    if (s != null && s.length > 0) {
                        ToastUtil.showText(context, s)
                    }

                }
            }
        )
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Tracking is turned off here and instead done by the HomePageStatic calls in onResume and
     * onPause.
     */
    override fun isTrackingDisabled(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        HomePageStatic.trackEnterPage(pageName)
        // Later resumes refresh without a dialog and skip the first-load path.
        if (loaded) {
            viewModel.refreshData()
            return
        }

        loaded = true
        viewModel.getHomeDefData()
        ProgressDialogUtil.showProgressDialog(context)
    }

    override fun onPause() {
        super.onPause()
        HomePageStatic.trackLeavePage(pageName)
    }

    override fun onEventMainThread(event: EventBusParams?) {
        // Events without a key are dropped before the when.
        if (null == event || null == event.key) return
        when (event.key) {
            "key_on_card_item_button_click" -> {
                // When logged in, a null or non-castable-to-null object skips both routing and
                // tracking; when logged out, the click is tracked after sending the user to the
                // login route.
                if (AccountHelper.isLogin()) {
                    (event.`object` as ProductItemList?)?.let {
                        viewModel.routeByUserState(it)
                        HomePageStatic.trackPageEvent(event.extra)
                    }
                } else {
                    val bundle = Bundle()
                    // This is the same marker string that the key_login_success branch checks for
                    // in the event object.
                    bundle.putString("action", "need_jump_action")
                    RouterUtils.navigate(
                        StackManager.getInstance().topActivity,
                        "/app/page_login_with_code",
                        bundle,
                        FLAG_ACTIVITY_CLEAR_TOP
                    )
                    HomePageStatic.trackPageEvent(event.extra)
                }
            }
            "key_on_card_item_quota_click" -> {
                RouterUtils.navigate(activity, "/app/page_quota_center_page")
            }
            "key_login_success" -> {
                // A need_jump_action object calls refreshData(true) and returns, which skips the
                // plain refresh at the end. A need_jump_web_page object opens the page parsed from
                // extra and then falls through to refreshData(). Any other object, or none, just
                // refreshes.
                event.`object`?.let {
                    if ("need_jump_action" == event.`object`!!) {
                        viewModel.refreshData(true)
                        return
                    }

                    if ("need_jump_web_page" == event.`object`!!) {
                        JsonUtil.getInstance().fromJson(event.extra, WebViewParams::class.java)?.let {
                            ActivityHelper.openWebViewWithParams(it)
                        }
                    }
                }
                viewModel.refreshData()
            }

            "key_logout_success" -> {
                // Logout reloads the default data with no progress dialog.
                viewModel.getHomeDefData()
            }

            "KEY_SHOW_TOAST" -> {
                if(null == event.`object`){
                    return
                }
                // Setting value feeds the toast observer, so a posted toast also ends any refresh
                // and dismisses the dialog.
                viewModel.toastLiveData.value = event.`object`?.toString()

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName(): String {
        return "首页"
    }
}
