/*
 * Home request whose productId defaults to 1 when the caller does not pass one.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseReq

data class MainHomeReq(var productId: Int = 1) :
    BaseReq()
