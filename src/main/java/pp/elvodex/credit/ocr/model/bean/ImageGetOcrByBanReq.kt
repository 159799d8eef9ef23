/*
 * Request carrying a single Base64 picture plus token and user id.
 */
package pp.elvodex.credit.ocr.model.bean

import com.elvodex.framework.network.bean.BaseReq

class ImageGetOcrByBanReq(
    var tokenId: String,
    var fkUserGid: String,
    var picBase64: String
): BaseReq()
