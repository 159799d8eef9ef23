/*
 * Chooses the card layout for quota data and draws it. Construction shows QuotaCardStatusDefItem,
 * then registers the quota status matchers in priority order. setCardViewData renders the view
 * model of the first matcher that returns a status and passes the data's sensor status to
 * HomePageStatic. This path does not reset any account flag before matching.
 */
package pp.elvodex.credit.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.index.model.statics.HomePageStatic
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.QuotaCardStatusDefItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusApprovalMachine
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusApprovalNormal
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusDef
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusHasLimit
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusLimitRecover
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusLimitUseOut
import pp.elvodex.credit.widget.card.bean.status.quota.QuotaCardStatusNoLimitWithData

class QuotaCardStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        CardView(context, attrs, defStyleAttr) {

    init {

        // The default quota layout is visible until the first successful match.
        renderViewAndData(QuotaCardStatusDefItem())
        registerCardStatus()
    }

    /**
     * Holds matchers in priority order; it is assigned only during init.
     */
    private lateinit var cardStatusData: ArrayList<ICardStatus<CardDataBean>>

    private fun registerCardStatus() {
        cardStatusData = ArrayList()
        // The two approval statuses come first, so they win over any limit status that would also
        // accept the same data.
        cardStatusData.add(QuotaCardStatusApprovalNormal())
        cardStatusData.add(QuotaCardStatusApprovalMachine())
        cardStatusData.add(QuotaCardStatusLimitRecover())
        // QuotaCardStatusDef is fourth; HasLimit, NoLimitWithData and LimitUseOut are tried only
        // when it returns null.
        cardStatusData.add(QuotaCardStatusDef())
        cardStatusData.add(QuotaCardStatusHasLimit())
        cardStatusData.add(QuotaCardStatusNoLimitWithData())
        cardStatusData.add(QuotaCardStatusLimitUseOut())
    }

    /**
     * Inflates the item's layout with no parent, binds item under its variable id and runs the
     * bindings immediately. The new root then replaces whatever child the card held.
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
        var status: ICardStatus<CardDataBean>? = null
        for (cardStatus in cardStatusData) {
            status = cardStatus.obtainCardStatus(data)
            if (status != null) {
                break
            }
        }
        // No matching status leaves the current layout in place and skips the biz status record.
        status ?: return

        renderViewAndData(status.obtainViewModel(data))
        //记录状态
        val sensorStatus = data.productItemListBean?.sensorStatus
        if (sensorStatus != null) {
            HomePageStatic.setBizStatus(sensorStatus)
        }
    }

}
