/*
 * Response that adds an array of ContractStatus entries to BaseResp.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class CheckContractStatusResp(val content: Array<ContractStatus>) : BaseResp()
