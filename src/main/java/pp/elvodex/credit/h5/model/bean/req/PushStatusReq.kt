/*
 * Request body extending BaseReq with a single mutable device type, defaulting to 1.
 */
package pp.elvodex.credit.h5.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class PushStatusReq(var deviceType: Int = 1
): BaseReq()
