/*
 * Serializable status payload, not a BaseResp, with flags, workflow gid, status and message. Card
 * and no-card lists reuse the same entry types: power lists hold HasCardPowerAuthInfo, mid lists
 * hold HasCardMidAuthInfo.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class GetUserGidResp(
        val isGray: String,
        val isPayed: Int,
        val authTitleGray: Int,
        val workflowGid: String,
        val status: String,
        val message: String,
        val hasCardPowerAuthInfo: List<HasCardPowerAuthInfo>,
        val hasCardMidAuthInfo: List<HasCardMidAuthInfo>,
        val noCardPowerAuthInfo: List<HasCardPowerAuthInfo>,
        val noCardMidAuthInfo: List<HasCardMidAuthInfo>,
        val userStatus: List<UserStatus>,
        val businessInfo: List<BusinessInfo>
) : Serializable
