package pp.elvodex.credit.cash.model.bean.resp

import java.io.Serializable

/**
 * @description 获取渠道响应数据类
 * @param state 订单状状态1:未下单;2:已下单
 * @param capitalChannel 资金渠道id
 * @param feeType 收费参数
 * @param orderGid 订单id
 * @param guaranteeAmount 当前已担保金额
 * @param delayType 展期类型 0 未展期 1 按天展期 2 按月展期
 * @param delayValue 展期时长
 * @param channelRate 月利率
 * @param url 支付渠道协议
 * @param fees 费用集合
 * @param needcrediMark 是否需要认证，1=不需要，2=需要
 */
data class LoanGetWthdrawChannelResp(
    val state: Int,
    val capitalChannel: Int,
    val feeType: Int,
    val orderGid: String,
    val guaranteeAmount: Double,
    val delayType: Int,
    val delayValue: Int,
    val channelRate: Double,
    val url: String,
    val fees: String,
    val needcrediMark: Int,
    val prefixRate: Double,
    val singleInsurance: Double,
    val singleFee: Double,
    val SingleDiscountAmount: Double,
    val couponId: String,
    val validType: Int,
    val dynamicType: Int,
    val capital: Double,
    val realInterest: Double,
    val feeExcInterest: Double,
    val beforeGuarantee: Boolean,
    val voucherInfo: VoucherInfoBean,
    val subLoanInfo: SubLoanInfoBean,
    var contractTemplates: List<ContractTemplatesBean>
) : Serializable
