package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

/**
 * Only idCard, cardNo, mobile, cardHolderName and bankName must be given; every other field
 * defaults to zero, false or an empty string, and all fields are read-only once built.
 */
class BindBankCardReq(// 身份证号码
    val idCard: String,
    // 银行卡号
    val cardNo: String,
    // 手机号
    val mobile: String,
    // 银行卡类型
    val cardType: Int = 0,
    // CVN2
    val cvn2: String = "",
    // 信用卡有效期
    val expiryDate: String = "",
    // 银行卡开户名
    val cardHolderName: String,
    // 银行卡绑定银行名
    val bankName: String,
    // 运营商类型
    val operatorType: Int = 0,
    // 请求渠道
    val reqChannel: Int = 0,
    // 授权类型
    val reqGrantType: Int = 0,
    // 请求子渠道
    val reqSubChannel: String = "",
    // 是否已迁移
    val migrated: Boolean = false,
    // 迁移时间
    val migrateTime: Int = 0,
    // 认证类型
    val authType: Int = 0,
    // 绑卡时间
    val bindCardTime: Int = 0,
    // 是否免短信验证
    val isNoSms: Int = 0,
    // 是否已删除
    val deleted: Boolean = false,
    // 银行编码
    val bankCode: String = "",
    // 是否为提现渠道
    val isWithdrawChannel: String = "",
    // 是否是再次认证
    val hasReAuth: Boolean = false
) : BaseReq()
