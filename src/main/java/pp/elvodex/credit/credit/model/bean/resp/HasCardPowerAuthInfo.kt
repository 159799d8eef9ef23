package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

/**
 * Auth info entry of the getUserGid resp
 */
@Suppress("unused")
class HasCardPowerAuthInfo(
        val authExpireTime: String
        ,
        val authType: Int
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
