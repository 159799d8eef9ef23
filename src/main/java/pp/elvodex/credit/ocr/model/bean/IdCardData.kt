package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

/**
 * Every field is nullable; sex defaults to 1, the rest to null.
 */
class IdCardData(
    var name: String? = null,//真实姓名
    var sex: Int? = 1,//性别
    var nation: String? = null,//民族
    var birthDay: String? = null,//出生日期
    var address: String? = null,//地址
    var idcardNumber: String? = null,//身份证号
    var office: String? = null,//身份证签发机关
    var period: String? = null//身份证有效期
) : Serializable
