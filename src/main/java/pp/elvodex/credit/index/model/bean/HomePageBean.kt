/*
 * Home page response that adds user state, business status and a product list to the base response
 * fields.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseResp
import java.util.ArrayList

class HomePageBean : BaseResp() {
    /** None//初始化None
     *  register//注册
     *  certificated//认证
     *   loaned//借款
     *   repay//逾期
     */
    var userState: String? = null
    var bizStatus: Int? = null
    var productItemList: ArrayList<ProductItemList>? = null
}
