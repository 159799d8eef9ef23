/*
 * Shows one card whose layout is chosen from the data it is given. Construction inflates a default
 * layout through data binding, then builds an ordered list of status matchers. setCardViewData
 * asks each matcher in turn, renders the view model of the first one that answers, and reports the
 * data's sensor status to HomePageStatic. Each render replaces the card's single child view.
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
import pp.elvodex.credit.widget.card.bean.CardStatus50DayLimitItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusApprovalNormal
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusApprovalWithoutMachine
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusHasLimit
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusLimitRecover
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusLimitUseOut
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusNoLimitWithData
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusNoLimitWithoutData
import pp.elvodex.credit.widget.card.bean.status.Card50DayStatusOverdue
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

class Card50DayStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        CardView(context, attrs, defStyleAttr) {

    /**
     * The default layout needs no matchers, so it is drawn first and stays on screen until
     * setCardViewData finds a match.
     */
    init {

        renderViewAndData(CardStatus50DayLimitItem())
        registerCardStatus()
    }

    /**
     * Built once in init; list order is priority, because matching stops at the first hit.
     */
    private lateinit var cardStatusData: ArrayList<ICardStatus<CardDataBean>>

    private fun registerCardStatus() {
        cardStatusData = ArrayList()
        cardStatusData.add(Card50DayStatusOverdue())
        cardStatusData.add(Card50DayStatusHasLimit())
        cardStatusData.add(Card50DayStatusApprovalNormal())
        cardStatusData.add(Card50DayStatusApprovalWithoutMachine())
        cardStatusData.add(Card50DayStatusLimitRecover())
        cardStatusData.add(Card50DayStatusNoLimitWithData())
        cardStatusData.add(Card50DayStatusNoLimitWithoutData())
        cardStatusData.add(Card50DayStatusLimitUseOut())

    }

    /**
     * Inflates item.layoutID without a parent and binds item to item.variableId. The bindings run
     * at once, so the view is filled before it replaces the current child.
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
        // Cleared at the start of every call, before any matcher runs, so each data set starts
        // with the flag false.
        AccountHelper.setHasLimit(false)
        var status: ICardStatus<CardDataBean>? = null
        // First match wins: if data fits both Card50DayStatusOverdue and Card50DayStatusHasLimit,
        // only the overdue layout is shown.
        for (cardStatus in cardStatusData) {
            status = cardStatus.obtainCardStatus(data)
            if (status != null) {
                break
            }
        }
        // With no match, the card keeps what it showed before and no biz status is recorded.
        status ?: return
        renderViewAndData(status.obtainViewModel(data))
        //记录状态
        val sensorStatus = data.productItemListBean?.sensorStatus
        if (sensorStatus != null) {
            HomePageStatic.setBizStatus(sensorStatus)
        }
    }

}
