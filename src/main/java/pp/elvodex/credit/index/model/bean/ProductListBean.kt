/*
 * Response extending BaseResp, with a nullable product list and a special white-list flag string.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseResp

class ProductListBean : BaseResp() {
    var productItemList: ArrayList<ProductItemList>? = null
    var isSpecialWhiteList: String? = null
}
