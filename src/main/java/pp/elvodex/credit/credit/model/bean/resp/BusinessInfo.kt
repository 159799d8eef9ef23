/*
 * Serializable holder for one business gid string, listed in GetUserGidResp.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class BusinessInfo(val businessGid: String) : Serializable
