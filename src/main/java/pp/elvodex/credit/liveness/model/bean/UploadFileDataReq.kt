/*
 * Upload request carrying imageBase and token, both nullable and null by default.
 */
package pp.elvodex.credit.liveness.model.bean

import com.elvodex.framework.network.bean.BaseReq

class UploadFileDataReq(
    val imageBase: String? = null,
    val token: String? = null
) : BaseReq()
