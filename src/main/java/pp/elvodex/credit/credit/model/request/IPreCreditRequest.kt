/*
 * Declares the pre-credit network calls: fetching SDK info, and getting bank card information,
 * checking card status and binding a card. Each call is asynchronous and reports through an
 * IHttpBizCallBack. The three bank card calls expect a BaseLoanResp envelope, while
 * getPreCreditSdkInfo's callback takes TencentSdkInfo, which carries its own code, msg and data
 * fields.
 */
package pp.elvodex.credit.credit.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardInfoReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.resp.AddBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.credit.model.bean.req.BindBankCardReq
import pp.elvodex.credit.credit.model.bean.resp.TencentSdkInfo

/**
 * 授信SDK相关Http事件处理统一接口
 */
interface IPreCreditRequest : IBaseRequest {


    /**
     * Takes no request bean, and its result type TencentSdkInfo is its own envelope, so no
     * BaseLoanResp wrapping applies.
     */
    fun getPreCreditSdkInfo(callback : IHttpBizCallBack<TencentSdkInfo>)


    /**
     * 获取银行卡信息
     *
     * @param request 获取银行卡信息的请求
     * @param callback 回调
     */
    fun getBankCardInfo(request: GetBankCardInfoReq,
                        callback : IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>)

    /**
     * 获取银行卡状态
     * @param request 获取银行卡状态的请求
     * @param callback 回调
     */
    fun getBankCardStatus(request: GetBankCardStatusReq,
                          callback : IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>)

    /**
     * 绑卡
     *
     * @param request 绑卡请求
     * @param callback 回调
     */
    fun bindBankCard(request: BindBankCardReq,
                     callback: IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>)
}
