/*
 * Request body that carries one non-null loanGid along with the BaseReq fields.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseReq

data class LoanStatusReq(var loanGid: String) :
    BaseReq()
