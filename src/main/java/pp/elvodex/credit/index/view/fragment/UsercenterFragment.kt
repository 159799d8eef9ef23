/*
 * Shows the user-center menu that UserCenterViewModel builds, and reacts to bank-card events from
 * the event bus. initView creates the adapter, observes the view model's items, toast and loading
 * LiveData, and makes pull-to-refresh call loadItems. onResume reloads the list each time the
 * fragment comes back to the foreground. An event with key "key_useraccount_bankcard" opens the
 * bank-card page for a user who has passed real-name verification; otherwise it shows a dialog
 * that leads to the pre-credit page.
 */
package pp.elvodex.credit.index.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentUsercenterBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import pp.elvodex.credit.index.model.UserCenterAdapter
import pp.elvodex.credit.index.viewmodel.UserCenterViewModel

/**
 * 用户中心 我页
 */
class UsercenterFragment : BaseMVVMFragment<UserCenterViewModel, FragmentUsercenterBinding>() {

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded only once the base class has set up the view and view model. The
        // view model's init block also calls loadItems, so the first resume loads the list a
        // second time.
        if (rootView != null && viewModel != null) {
            viewModel.loadItems()
        }
    }

    override fun initView() {
        dataBinding.adapter = UserCenterAdapter()
        // Every list that arrives ends the pull-to-refresh state, including lists from onResume
        // reloads.
        viewModel.items.observe(this, Observer { list ->
            dataBinding.refreshLayout.finishRefresh()
            // The !! relies on the adapter being assigned above, before this observer is
            // registered.
            dataBinding.adapter!!.setData(list)
        })

        viewModel.toastMessage.observe(this, Observer { ToastUtil.showText(context, it) })

        viewModel.loadingState.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(context)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        dataBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.loadItems()
            }
        })
    }

    override fun onEventMainThread(eventBusParams: EventBusParams?) {
        super.onEventMainThread(eventBusParams)

        // A null event gives a null key, which, like any other key, matches no branch and is
        // ignored.
        when(eventBusParams?.key) {
            "key_useraccount_bankcard" -> {
                if (AccountHelper.isRealNamOauth()) {
                    // The cast requires a non-null context that is an Activity, so the fragment
                    // must be attached to an Activity.
                    RouterUtils.navigate(context as Activity, "/app/page_my_bankcard")
                } else {
                    // The dialog has an empty title. Its confirm button opens the pre-credit page,
                    // and its cancel button has no listener.
                    DialogHelper.getInstance().showMessageAlertDialog("", "请先进行实名认证",
                        "确定", object : IBaseDialogOnClickListener {
                            override fun onClick(dialog: BaseDialog, view: View): Boolean {
                                RouterUtils.navigate(context as Activity, "/app/page_pre_credit")
                                return false
                            }
                        }, "取消", null)
                }
            }
        }
    }

    override fun getPageName(): String {
        return "我页"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_usercenter
    }

    override fun createViewModel(): UserCenterViewModel {
        return UserCenterViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
