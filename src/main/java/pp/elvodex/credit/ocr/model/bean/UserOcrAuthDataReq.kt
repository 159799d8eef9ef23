/*
 * Request whose idCard and userName may be null but must still be passed explicitly.
 */
package pp.elvodex.credit.ocr.model.bean

import com.elvodex.framework.network.bean.BaseReq

class UserOcrAuthDataReq (
    val idCard: String?,
    val userName: String?
) :BaseReq()
