/*
 * Sends the single user base-info request through a manager taken from the HttpmanagerImpl
 * singleton. It posts an empty BaseReq, and a TypeToken lets the reply be parsed into
 * BaseLoanResp<UserAccountBaseInfoResp>. evictCall here has an empty body, whereas
 * HomePageRequestImpl forwards it to its manager.
 */
package pp.elvodex.credit.index.model.repository.remote

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.index.model.bean.UserAccountBaseInfoResp

class UserAccountRequestImpl : IUserAccountRequest {
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun tryGetBaseInfo(callBack: IHttpBizCallBack<BaseLoanResp<UserAccountBaseInfoResp>>) {
        // The call has no parameters, so an empty BaseReq is sent as the body.
        httpManager.request(HttpUtils.userBaseInfoUrl(),
                BaseReq(),
                BaseLoanResp<UserAccountBaseInfoResp>()::class.java,
                object : TypeToken<BaseLoanResp<UserAccountBaseInfoResp>>() {}.type,
                callBack)
    }

    override fun evictCall(urlKey: String?) {

    }

    override fun getHttpManager(): IHttpManager {
        return httpManager
    }
}
