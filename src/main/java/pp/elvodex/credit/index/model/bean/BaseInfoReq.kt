/*
 * Request body carrying a product type; data-class equality compares only productType.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseReq

data class BaseInfoReq(var productType: Int) : BaseReq()
