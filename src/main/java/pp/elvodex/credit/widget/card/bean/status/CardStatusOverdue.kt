/*
 * Detects a logged-in user whose product userState is one of six overdue codes, and renders an
 * overdue item showing available and total limits. obtainViewModel fills the item from
 * productItemListBean and wires the button to post a button-click event with the product item. It
 * also marks the product's sensorStatus, logs a load event whose code depends on the overdue
 * bucket, and flags the account as having a limit. It mutates both the passed bean and
 * AccountHelper state, so each build has side effects beyond returning the item.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_M1
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_ONE_TO_TWO
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_THIRD_TO_FOUR
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_ONE_MONTH
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_M1_TO_M3
import pp.elvodex.credit.widget.card.bean.status.ICardStatus.Companion.OVERDUE_M3_TO_FOREVER

class CardStatusOverdue : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(
        status: CardDataBean
    ): ICardStatus<CardDataBean>? {
        status.apply {
            productItemListBean?.apply {
                //已登录且处于逾期状态
                if (AccountHelper.isLogin() &&
                    (userState == ICardStatus.OVERDUE_M1 || userState == ICardStatus.OVERDUE_ONE_TO_TWO
                            || userState == ICardStatus.OVERDUE_THIRD_TO_FOUR
                    || userState == ICardStatus.OVERDUE_ONE_MONTH|| userState==ICardStatus.OVERDUE_M1_TO_M3
                            ||userState==ICardStatus.OVERDUE_M3_TO_FOREVER)
                ) {
                    return this@CardStatusOverdue
                }
            }
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {

        val cardStatusOverdueItem = CardStatusOverdueItem()
        t.productItemListBean?.apply {
            cardStatusOverdueItem.apply {
                // Null amounts become empty strings, so the item shows blank text instead of the
                // word null.
                limitText = canBorrowAmt?.toString() ?: ""
                totalLimitText = creditline?.toString() ?: ""
            }
        }
        // The listener reads buttonText when the click happens, not when it is set, so it posts
        // whatever the item's button text is at that moment.
        cardStatusOverdueItem.clickObserver = Observer {
            t.productItemListBean?.apply {
                EventBusManager.postEventWithExtra(
                    "key_on_card_item_button_click",
                    this,
                    cardStatusOverdueItem.buttonText
                )
            }
        }
        cardStatusOverdueItem.questionObserver = Observer { }


        t.productItemListBean?.apply {
            // Writes into the caller's product bean; anything reading sensorStatus after this item
            // is built sees 7.
            sensorStatus = 7
        }

        // Branches are tested in order. The four shorter-overdue codes log "7.1", the two longer
        // ones log "7.2", and any other or null userState logs "7".
        when(t.productItemListBean?.userState){
            OVERDUE_M1,OVERDUE_ONE_TO_TWO,OVERDUE_THIRD_TO_FOUR,OVERDUE_ONE_MONTH->{
                SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("7.1",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
            }
            OVERDUE_M1_TO_M3, OVERDUE_M3_TO_FOREVER->{
                SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("7.2",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
            }
            OVERDUE_M3_TO_FOREVER, OVERDUE_M1_TO_M3->{
                SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("7.3",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
            }
            else->{
                SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("7",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
            }
        }

        // Set on every build, regardless of the amounts shown.
        AccountHelper.setHasLimit(true)

        return cardStatusOverdueItem
    }

}
