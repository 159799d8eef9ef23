/*
 * Response with a nullable retCode and a Boolean retMsg defaulting to false; toString shows both.
 */
package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

class SaveDataResp: Serializable {
    var retCode: String? = null
    var retMsg: Boolean? = false

    override fun toString(): String {
        return "SaveDataResp(retCode=$retCode, retMsg=$retMsg)"
    }

}
