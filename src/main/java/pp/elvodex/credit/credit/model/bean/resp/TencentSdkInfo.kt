/*
 * Serializable response holder that pairs a code and a message with an SdkInfo payload.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

class TencentSdkInfo(val code: String, val msg: String, val data: SdkInfo) : Serializable
