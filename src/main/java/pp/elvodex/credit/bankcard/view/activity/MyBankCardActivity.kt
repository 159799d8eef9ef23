/*
 * Shows the user's bank cards from MyBankCardViewModel, switching between an empty-state view and
 * a list bound to MyBankCardAdapter. The activity observes the view model's error, loading and
 * card-list LiveData. It loads once in initView, again on pull-to-refresh, and one second after
 * each onResume. The add button, wired through ClickDelegate in the layout binding, opens the
 * bind-card route.
 */
package pp.elvodex.credit.bankcard.view.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityMyBankcardBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.bankcard.model.MyBankCardAdapter
import pp.elvodex.credit.bankcard.viewmodel.MyBankCardViewModel

@Route(path = "/app/page_my_bankcard")
class MyBankCardActivity : BaseMVVMActivity<MyBankCardViewModel, ActivityMyBankcardBinding>() {

    override fun getLayoutId(): Int
        = R.layout.activity_my_bankcard

    override fun createViewModel(): MyBankCardViewModel {
        return MyBankCardViewModel()
    }

    override fun initView() {
        super.initView()

        dataBinding.clickDelegate = ClickDelegate()

        // Both containers stay hidden until the first card list arrives, so neither state shows
        // before loading.
        dataBinding.myBankcardNoCards.visibility = View.GONE
        dataBinding.myBankcardHasCards.visibility = View.GONE
        dataBinding.adapter = MyBankCardAdapter()

        viewModel.errorLiveData.observe(this, Observer {
            ToastUtil.showText(this, it)
        })

        viewModel.loadingLiveData.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }

        })

        viewModel.bankCardListLiveData.observe(this, Observer {
            // Ends the pull-to-refresh animation on every result, whether the load came from a
            // refresh or elsewhere.
            dataBinding.refreshLayout.finishRefresh()
            // A null or empty list shows the empty state, and the adapter keeps whatever data it
            // held before.
            if (it.isNullOrEmpty()) {
                dataBinding.myBankcardNoCards.visibility = View.VISIBLE
                dataBinding.myBankcardHasCards.visibility = View.GONE
            } else {
                dataBinding.myBankcardNoCards.visibility = View.GONE
                dataBinding.myBankcardHasCards.visibility = View.VISIBLE
                dataBinding.adapter?.setData(it)
            }
        })

        viewModel.loadBankCards()
        dataBinding.refreshLayout.setOnRefreshListener { refresh -> viewModel.loadBankCards() }
    }

    override fun getTitleText(): String? {
        return "银行卡"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads one second after each resume, so a card bound on the other page appears on
        // return. This also runs on the first resume, after the load in initView. If mContentView
        // is null, no reload is scheduled.
        mContentView?.postDelayed({
            ProgressDialogUtil.showProgressDialog(this)
            viewModel.loadBankCards()
        },1000)
    }

    override fun onExceptionButtonClick() {

    }

    inner class ClickDelegate {
        fun onAddBankCardClick(view: View) {
            // Ignores rapid repeat taps so the bind page is not opened twice.
            if (!DoubleClickUtil.getInstance().isClickAllowed()) {
                return
            }
            SensorsManager.trackIconClick("银行卡-添加银行卡", "银行卡")
            // Same route path as declared on BindBankCardActivity.
            RouterUtils.navigate(this@MyBankCardActivity, "/app/page_bind_bankcard")
        }
    }
}
