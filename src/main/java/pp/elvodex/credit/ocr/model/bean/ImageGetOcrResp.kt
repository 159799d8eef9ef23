/*
 * Serializable response whose fields are all nullable and start as null.
 */
package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

class ImageGetOcrResp : Serializable {
    var code: String? = null
    // 当前返回数据的处理步骤
    var processStep: String? = null
    var taskId: String? = null
}
