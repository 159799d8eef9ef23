/*
 * Holds sub-credit-line fields as nullable strings, plus a nullable integer sensorStatus; every
 * field starts as null until it is assigned.
 */
package pp.elvodex.credit.quota.model.bean

/**
 *
 * 子额度实体
 */
class SubCreditLineBean {
    var refuseReason: String? = null
    var bizStatus: String? = null
    var creditLine: String? = null
    var quotaState: String? = null
    var productType //产品类型
            : String? = null
    var productAuditStatus: String? = null
    var canBorrowAmount //可借额度
            : String? = null
    var shopCreditLine: String? = null
    var subFrozenCreditLine: String? = null
    var sensorStatus: Int? = null
}
