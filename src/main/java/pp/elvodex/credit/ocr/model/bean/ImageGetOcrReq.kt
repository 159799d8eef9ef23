/*
 * Request with front and back pictures as URL and Base64; every field is non-null, so each must be
 * supplied.
 */
package pp.elvodex.credit.ocr.model.bean

import com.elvodex.framework.network.bean.BaseReq

class ImageGetOcrReq(
    var tokenId: String,
    var fkUserGid: String,
    var frontPicUrl: String,
    var frontPicBase64: String,
    var backPicUrl: String,
    var backPicBase64: String,
    var route: String//识别模式
) : BaseReq()
