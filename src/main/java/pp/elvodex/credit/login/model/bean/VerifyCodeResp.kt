/*
 * Response bean extending BaseResp that carries a single codeToken string.
 */
package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

data class VerifyCodeResp(var codeToken: String) : BaseResp()
