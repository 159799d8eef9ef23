package pp.elvodex.credit.ocr.model.bean

import com.elvodex.framework.network.bean.BaseResp

/**
 * OCR调用封装的返回JavaBean
 */
data class UserOcrAuthResp(
    val userGid: String,//用户gid
    val state: Int = -1,//状态
    val failReason: String//失败原因
) : BaseResp()
