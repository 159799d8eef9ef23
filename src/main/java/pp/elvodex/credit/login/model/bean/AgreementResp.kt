/*
 * Response body carrying three optional lists of agreement entries, each entry having a nullable
 * name, type and url.
 */
package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

class AgreementResp : BaseResp() {
    var authorization: MutableList<AgreementData>? = null
    var information: MutableList<AgreementData>? = null
    var register: MutableList<AgreementData>? = null

    class AgreementData {
        var name: String? = null
        var type: String? = null
        var url: String? = null
    }
}
