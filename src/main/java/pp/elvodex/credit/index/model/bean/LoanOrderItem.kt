/*
 * Loan order holder. Every constructor parameter is a nullable var that defaults to null.
 */
package pp.elvodex.credit.index.model.bean

class LoanOrderItem(var loanGid: String? = null, var productType: String? = null, var status: Int? = null, var loanAmount:String? = null, var withdrawExpiredTime:String? = null,
var  bankShortName: String? = null, var cardNo:String? = null)
