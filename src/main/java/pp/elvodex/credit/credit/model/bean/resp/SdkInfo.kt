/*
 * Serializable bundle of SDK type, nonceTypeSign, nonce, order number, userId and webankAppId
 * strings.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class SdkInfo(val sdkType: String, val nonceTypeSign: String, val nonce: String, val orderNo: String, val userId: String, val webankAppId: String) : Serializable
