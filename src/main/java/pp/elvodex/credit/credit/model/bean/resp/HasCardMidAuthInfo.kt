/*
 * Serializable auth entry with expiry, type, description, image, two status codes, title and user
 * gid; unlike HasCardPowerAuthInfo, it has a desc field.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class HasCardMidAuthInfo(
        val authExpireTime: String
        ,
        val authType: Int
        ,
        val desc: String
        ,
        val imageUrl: String
        ,
        val maintenanceStatus: Int
        ,
        val textStatus: Int
        ,
        val title: String

        ,
        val userGid: String
) : Serializable
