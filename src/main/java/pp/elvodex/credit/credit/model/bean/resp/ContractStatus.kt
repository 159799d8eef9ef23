/*
 * Serializable entry pairing a contract type and template URL with a confirmation flag.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class ContractStatus(val contractType: String, val templateUrl: String, val isConfirmed: Boolean) : Serializable
