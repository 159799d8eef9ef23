/*
 * Serializable entry pairing a reminder key with an on/off flag and optional phone and
 * verification values.
 */
package pp.elvodex.credit.h5.model.bean.req

import java.io.Serializable

data class UpdateItem(
    val reminderItem:String,
    /**
     * 是否开启 0-关闭、1 －开启,
     *  注意：如果是手机提醒的开关则表示是否绑定手机号
     */
    val isOpen:Int,
    /**
     * 如果是手机提醒的开关，接口需要手机号、验证码
     */
    val phone: String? = "",
    val vertify: String? = "",
    ):Serializable
