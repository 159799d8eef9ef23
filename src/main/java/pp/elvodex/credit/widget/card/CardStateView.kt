/*
 * Picks and shows one card layout for the given data. Init draws a default layout through data
 * binding and fills an ordered list of status matchers. setCardViewData walks that list and
 * renders the view model of the first status that accepts the data. It then passes the data's
 * sensor status to HomePageStatic. Rendering always swaps out the card's only child.
 */
package pp.elvodex.credit.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.elvodex.middlemodule.account.AccountHelper
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.index.model.statics.HomePageStatic
import pp.elvodex.credit.widget.card.bean.CardStatusDefItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.status.CardStatusApprovalNormal
import pp.elvodex.credit.widget.card.bean.status.CardStatusApprovalWithoutMachine
import pp.elvodex.credit.widget.card.bean.status.CardStatusDef
import pp.elvodex.credit.widget.card.bean.status.CardStatusHasLimit
import pp.elvodex.credit.widget.card.bean.status.CardStatusLimitRecover
import pp.elvodex.credit.widget.card.bean.status.CardStatusLimitUseOut
import pp.elvodex.credit.widget.card.bean.status.CardStatusNoLimitWithData
import pp.elvodex.credit.widget.card.bean.status.CardStatusNoLimitWithoutData
import pp.elvodex.credit.widget.card.bean.status.CardStatusOverdue
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

class CardStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        CardView(context, attrs, defStyleAttr) {

    init {

        // Runs before registerCardStatus, which is fine because rendering does not touch the
        // matcher list.
        renderViewAndData(CardStatusDefItem())
        registerCardStatus()
    }

    /**
     * Assigned only in registerCardStatus; reading it before init finishes would throw.
     */
    private lateinit var cardStatusData: ArrayList<ICardStatus<CardDataBean>>

    private fun registerCardStatus() {
        cardStatusData = ArrayList()
        cardStatusData.add(CardStatusOverdue())
        cardStatusData.add(CardStatusHasLimit())
        cardStatusData.add(CardStatusApprovalNormal())
        cardStatusData.add(CardStatusApprovalWithoutMachine())
        cardStatusData.add(CardStatusLimitRecover())
        // CardStatusDef sits sixth, so the three statuses after it are tried only when it returns
        // null for the data.
        cardStatusData.add(CardStatusDef())
        cardStatusData.add(CardStatusNoLimitWithData())
        cardStatusData.add(CardStatusNoLimitWithoutData())
        cardStatusData.add(CardStatusLimitUseOut())

    }

    /**
     * The binding is inflated without a parent and given item as its variable. Pending bindings
     * are executed before the old child is removed, so the new root is complete when it is added.
     */
    private fun renderViewAndData(item: ICardStatusItem) {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), item.layoutID, null, false
        )
        binding.setVariable(item.variableId, item)
        binding.executePendingBindings()
        removeAllViews()
        addView(binding.root)
    }

    /**
     * 设置卡片各状态数据
     *
     * @param data 数据源
     */
    fun setCardViewData(data: CardDataBean) {
        // The limit flag is reset to false on every call, before any status is tried.
        AccountHelper.setHasLimit(false)
        var status: ICardStatus<CardDataBean>? = null
        // Order decides ties: data that is both overdue and has a limit renders as
        // CardStatusOverdue, the first entry.
        for (cardStatus in cardStatusData) {
            status = cardStatus.obtainCardStatus(data)
            if (status != null) {
                break
            }
        }
        // If nothing matched, the earlier layout stays and HomePageStatic is not updated.
        status ?: return
        renderViewAndData(status.obtainViewModel(data))
        //记录状态
        val sensorStatus = data.productItemListBean?.sensorStatus
        if (sensorStatus != null) {
            HomePageStatic.setBizStatus(sensorStatus)
        }
    }

}
