package pp.elvodex.credit.credit.model.bean.req

/**
 * Mutable holder; both images default to empty strings when not supplied.
 */
class AuthData(
    // 正面图片的 Base64 编码
    var frontPicBase64: String = "",
    // 反面图片的 Base64 编码
    var backPicBase64: String = ""
)
