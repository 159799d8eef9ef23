package pp.elvodex.credit.h5.model.bean

import java.io.Serializable

/**
 * Description:This is PushStatusBean
 */
data class PushStatusBean(
        val userGid: String,
        val deviceId: Int,
        val appSwitchStatus: Int) : Serializable
