/*
 * Shows the user's loan bills in a list fed by ReplaymentViewModel, with pull-to-refresh and an
 * empty state that can switch HomeActivity to its first page. Bills load on every resume and
 * whenever setUserVisibleHint reports the fragment visible. Only the first resume, tracked by the
 * inherited loaded flag, shows a progress dialog. The loans observer hands the data to the
 * ReplaymentAdapter stored on the binding and toggles between the list and the status view. The
 * errorMessage observer ends loading and shows a toast.
 */
package pp.elvodex.credit.index.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentRepaymentBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.index.model.ReplaymentAdapter
import pp.elvodex.credit.index.view.activity.HomeActivity
import pp.elvodex.credit.index.viewmodel.ReplaymentViewModel
import pp.elvodex.credit.repayment.model.bean.resp.LoanItemBean

class RepaymentFragment() :
    BaseMVVMFragment<ReplaymentViewModel, FragmentRepaymentBinding>() {

    /**
     * Copied from the binding in initView and null until then; the safe calls cover that window.
     */
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    override fun createViewModel(): ReplaymentViewModel {
        return ReplaymentViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_repayment
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    fun onViewClick(view: View?) {
    }

    override fun onResume() {
        super.onResume()
        // Both paths load bills; only the first resume adds the progress dialog.
        if (loaded) {
            viewModel.loadBills()
            return
        }

        loaded = true
        viewModel.loadBills()
        ProgressDialogUtil.showProgressDialog(context)
    }

    override fun initView() {
        recyclerView = dataBinding.recyclerContainer
        recyclerView?.run {
            // Fixed size, a 30-view cache and no item animator are set once, before any data
            // arrives.
            setHasFixedSize(true)
            itemAnimator = null
            setItemViewCacheSize(30)
        }

        refreshLayout = dataBinding.refreshLayout
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.loadBills()
            }
        })

        // The adapter lives on the binding variable, and the observer reads it back from there
        // with !!.
        dataBinding.adapter = ReplaymentAdapter()
        viewModel.loans.observe(this, object : Observer<List<LoanItemBean>> {
            override fun onChanged(loans: List<LoanItemBean>?) {
                refreshLayout?.finishRefresh()
                ProgressDialogUtil.dismissProgressDialog()
                dataBinding.adapter!!.setData(loans)
                // Emptiness is judged from the adapter's data after setData, not from the emitted
                // list itself.
                if (dataBinding.adapter!!.getData().size == 0) {
                    dataBinding.recyclerContainer.visibility = View.GONE
                    dataBinding?.statusView?.show(8)
                    // The click listener is attached again on each empty emission. It switches
                    // pages only when the host is a HomeActivity, but it tracks the icon click
                    // either way.
                    dataBinding?.statusView?.setOnclickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Tracker.l(v)
                            activity?.run {
                                if (this is HomeActivity) {
                                    this.selectPage(0)
                                }
                            }
                            val page = pageName
                            SensorsManager.trackIconClick(page + "-立即借款", page)

                        }
                    })
                } else {
                    dataBinding.recyclerContainer.visibility = View.VISIBLE
                    dataBinding?.statusView?.hide()
                }
            }
        })

        viewModel.errorMessage.observe(
            this,
            object : Observer<String> {
                // The error text is toasted as given, and the current list is left untouched.
                override fun onChanged(t: String?) {
                    refreshLayout?.finishRefresh()
                    ProgressDialogUtil.dismissProgressDialog()
                    ToastUtil.showText(context, t)
                }
            })

        dataBinding.titleBar.setTitle("账单")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName(): String {
        return "账单"
    }

    /**
     * Becoming visible loads bills again, so a fragment that is resumed and shown can request
     * bills twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            viewModel.loadBills()
        }
    }
}
