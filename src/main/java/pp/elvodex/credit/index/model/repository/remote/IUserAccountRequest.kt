/*
 * A one-method request interface for the user base-info call only, implemented by
 * UserAccountRequestImpl.
 */
package pp.elvodex.credit.index.model.repository.remote

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.index.model.bean.UserAccountBaseInfoResp

interface IUserAccountRequest : IBaseRequest {
    fun tryGetBaseInfo(callBack: IHttpBizCallBack<BaseLoanResp<UserAccountBaseInfoResp>>)
}
