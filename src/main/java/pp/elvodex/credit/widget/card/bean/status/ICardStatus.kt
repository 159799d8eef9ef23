/*
 * Defines the contract each card status implements, plus shared code constants in the companion.
 * In the implementations shown, obtainCardStatus returns the implementation itself when the
 * CardDataBean fits that status, and null otherwise. obtainViewModel turns the data into an
 * ICardStatusItem.
 */
package pp.elvodex.credit.widget.card.bean.status

import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 卡片的状态
 */
interface ICardStatus<T> {
    /**
     * Takes CardDataBean rather than T, so a status is always selected from card data, whatever T
     * is.
     */
    fun obtainCardStatus(
        status: CardDataBean
    ): ICardStatus<CardDataBean>?
    fun obtainViewModel(t: T): ICardStatusItem

    companion object{
        const val QUOTA_NO_LIMIT = "040102" //无额度
        const val QUOTA_LIMIT_USE = "040101" //01 有额度可用	可用
        const val QUOTA_LIMIT_REVIEW = "040002" //01 有额度可用	正在审核 待开放足额
        const val QUOTA_LIMIT_RECOVER = "049999" // 01 有额度可用 额度恢复中 待开放足额

        const val IS_APPROVEL_NORMAL = 1000 //是否是并行机器
        const val IS_APPROVEL_MACHINE = 1001 //是否是串行机器
        const val REVIEW_STATUS = "040002"
        const val LIMIT_RECOVER = "049999"
        const val AUTH_NAME_STATUS=2 /*认证状态、  注册资料状态、   审核状态*/
        const val REG_STATUS=1
        const val NEW_CLIENT_STATUS = 0
        const val UN_AUTH_STATUS = 3

        /**
         * These codes are compared to userState as exact strings, so length and leading zeros must
         * match character for character; "50002" and "050002" are different values.
         */
        const val OVERDUE_ONE_TO_TWO = "50002" //逾期1-2
        const val OVERDUE_THIRD_TO_FOUR = "50003" //逾期3-4月
        const val OVERDUE_ONE_MONTH = "50004" //逾期一个月
        const val OVERDUE_M1 = "050001" //逾期1个月内
        const val OVERDUE_M1_TO_M3= "050103" //逾期1-3个月
        const val OVERDUE_M3_TO_FOREVER= "050399"//逾期3个月-永久

    }

}
