package pp.elvodex.credit.quota.view

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityQuotaCenterBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.MultiTypeAsyncAdapter
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.index.model.bean.Action
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.quota.model.QuotaViewModel

/**
 * 额度管理: the quota centre. QuotaViewModel builds the list (the quota status card, then the
 * get-limit and improve-limit strategy cards) and fills the status card from the sub credit line;
 * this screen shows that list, refreshes it on pull, opens the routes the view model posts and
 * shows its messages and the cards'. The status card's button goes on by the user's state, as the
 * home card's does.
 */
@Route(path = "/app/page_quota_center_page")
class QuotaActivity : BaseMVVMActivity<QuotaViewModel, ActivityQuotaCenterBinding>() {

    private var adapter: MultiTypeAsyncAdapter<IItem>? = null

    override fun getLayoutId(): Int = R.layout.activity_quota_center

    override fun getTitleText(): String? = "额度管理"

    override fun createViewModel(): QuotaViewModel = QuotaViewModel(application)

    override fun onExceptionButtonClick() {
        viewModel.getHomeDefData()
    }

    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        when (event.key) {
            "key_on_card_item_button_quota_click" ->
                (event.`object` as ProductItemList?)?.let { viewModel.routeByUserState(it) }
            // The cards' buttons that have nothing to open yet say so, as on the home page.
            "KEY_SHOW_TOAST" -> event.`object`?.let { viewModel.toastLiveData.value = it.toString() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items match by identity and are always rebound, as on the home tab the view model
        // comes from.
        adapter = MultiTypeAsyncAdapter(object : DiffUtil.ItemCallback<IItem>() {
            override fun areItemsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                return false
            }
        })
        dataBinding.recyclerContainer.apply {
            adapter = this@QuotaActivity.adapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
        }
        dataBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshData()
            }
        })
        viewModel.itemsLiveData.observe(this, Observer<ArrayList<IItem>> { list ->
            dataBinding.refreshLayout.finishRefresh()
            adapter?.setItems(list)
            ProgressDialogUtil.dismissProgressDialog()
        })
        viewModel.actionLiveData.observe(this, Observer<Action> { action ->
            RouterUtils.navigate(this, action.action, action.data)
            ProgressDialogUtil.dismissProgressDialog()
        })
        viewModel.toastLiveData.observe(this, Observer<String> { s ->
            dataBinding.refreshLayout.finishRefresh()
            ProgressDialogUtil.dismissProgressDialog()
            if (!s.isNullOrEmpty()) {
                ToastUtil.showText(this, s)
            }
        })
        ProgressDialogUtil.showProgressDialog(this)
    }

    override fun onResume() {
        super.onResume()
        // Loaded on each return too, as the home page is, so the card goes on from the user's state now.
        viewModel.getHomeDefData()
    }
}
