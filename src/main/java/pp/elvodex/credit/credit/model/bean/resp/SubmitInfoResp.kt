/*
 * Response carrying one order id, which has a default so construction may omit it.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
public class SubmitInfoResp(val orderId: String = "") : BaseResp()
