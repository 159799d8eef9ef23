/*
 * Mutable holder for one product's state from a response, with nullable fields except sensorStatus
 * (default 0) and bizStatus (default -1).
 */
package pp.elvodex.credit.index.model.bean

class ProductItemList {
    var hasShopBill: String? = null
    var productName: String? = null
    var productType: String? = null
    var userState: String? = null
    var quotaState: String? = null
    var creditLine: String? = null
    /**
     * creditLine and creditline are separate properties that differ only in case, and each is set
     * on its own.
     */
    var creditline: String? = null
    var sensorStatus: Int = 0
    var bizStatus: Int = -1
    var refuseReason: String? = null
    var canBorrowAmount: String? = null
    var loanOrderItem: LoanOrderItem? = null
    var canBorrowAmt: String? = null
    var creditState: Int? = null
    var productAuditStatus: Int? = null
    var productId: String? = null
}
