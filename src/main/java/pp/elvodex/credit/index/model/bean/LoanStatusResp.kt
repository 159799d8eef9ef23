package pp.elvodex.credit.index.model.bean

class LoanStatusResp {
    var pageUrl: String? = null   /* 不为空跳转到页面*/
    var failReason: String? = null   /* 授信失败 返回状态*/
    var loanStatus: Int = 0    /* 状态 0借款状态 1放款状态*/
    /**
     * As an Int, this holds at most 2,147,483,647 ms, about 24.8 days.
     */
    var loanTime: Int = 0   /*借款时间 单位毫秒*/
    var withdrawStatus: Int = 0    /* 放款状态 0无提现  1待提现  2提现中  3成功*/
    /**
     * A Double here, while LoanOrderItem holds it as a String.
     */
    var withdrawExpiredTime: Double = 0.toDouble()  /* 提现截止时间*/
    var withdrawPhone: String? = null   /* 提现预留手机号*/
    var withdrawalType: String? = null   /* 提现类型   值: FXP（飞象）*/
    var isAuthorizeApp: Boolean = false   /*  是否已授权 false 不跳转页面*/
    var isIfFirstLoan: Boolean = false   /* 是否属性借款 true 埋点*/
    var delayTransferTime: Double = 0.toDouble() // 延迟到账时间数，单位毫秒
}
