/*
 * Recognises an overdue card for a logged-in user by matching userState against a fixed set of
 * codes, and builds a CardStatus50DayOverdueItem showing the available amount and total credit
 * line. obtainViewModel also writes sensorStatus 7 back onto the input's product item. It then
 * sends a load event whose code depends on the userState group and marks the account as having a
 * limit. Its click posts to "key_on_card_item_button_click" rather than the quota-click key used
 * by the progress-tip statuses.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatus50DayOverdueItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 逾期
 */
class Card50DayStatusOverdue : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // Codes are compared as exact strings, so "50002" matches while "050002" does not. A
        // logged-out user or a missing product item never matches.
        return if (status?.productItemListBean != null && AccountHelper.isLogin() && (status.productItemListBean?.userState == "050001"
                        || status.productItemListBean?.userState ==  "50002"
                        || status.productItemListBean?.userState ==  "50003"
                        || status.productItemListBean?.userState ==  "50004"
                        || status.productItemListBean?.userState ==  "050103"
                        || status.productItemListBean?.userState ==  "050399")) this else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        return CardStatus50DayOverdueItem()
                .apply {
                    t?.productItemListBean?.let {
                        // A null amount or credit line becomes an empty string instead of the text
                        // "null".
                        this.limitText = it.canBorrowAmt?.toString() ?: ""
                        this.totalLimitText = it.creditline?.toString() ?: ""
                    }

                    clickObserver = Observer {
                        t?.productItemListBean?.let {
                            // Inside the Observer lambda, this refers to the item being built, so
                            // buttonText is read at click time.
                            EventBusManager.postEventWithExtra("key_on_card_item_button_click", it, this.buttonText)
                        }
                    }

                    questionObserver = Observer { }
                }.apply {
                    // The second apply runs after the item is set up and changes the caller's
                    // CardDataBean, not the item.
                    t?.productItemListBean?.sensorStatus = 7
                    // For example, userState "50003" sends code "7.1" and "050103" sends "7.2",
                    // while a state outside the listed codes sends "7". Every branch sets the
                    // has-limit flag to true.
                    when(t?.productItemListBean?.userState) {
                        "050001", "50002", "50003", "50004" -> {
                            SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("7.1", t?.productItemListBean?.productType,
                                    t?.productItemListBean?.canBorrowAmt
                            ))
                            AccountHelper.setHasLimit(true)
                        }
                        "050103", "050399" -> {
                            SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("7.2", t?.productItemListBean?.productType,
                                    t?.productItemListBean?.canBorrowAmt
                            ))
                            AccountHelper.setHasLimit(true)
                        }
                        "050399", "050103" -> {
                            SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("7.3", t?.productItemListBean?.productType,
                                    t?.productItemListBean?.canBorrowAmt
                            ))
                            AccountHelper.setHasLimit(true)
                        }
                        else -> {
                            SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("7", t?.productItemListBean?.productType,
                                    t?.productItemListBean?.canBorrowAmt
                            ))
                            AccountHelper.setHasLimit(true)
                        }
                    }
                }
    }
}
