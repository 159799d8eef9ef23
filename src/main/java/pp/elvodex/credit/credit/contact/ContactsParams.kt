/*
 * Carries one contact's name, phone numbers and time and count values as strings. Phones are a
 * set, so duplicate numbers collapse. It is Serializable, so instances can be passed through Java
 * serialization.
 */
package pp.elvodex.credit.credit.contact

import java.io.Serializable

/**
 * 联系人
 */
class ContactsParams : Serializable {
    /**
     * 联系人姓名
     */
    var name: String? = null
    /**
     * 电话号码
     */
    var phones: MutableSet<String> = mutableSetOf()
    /**
     * 联系人创建时间
     */
    var contactCreateTime: String? = null
    /**
     * 联系人最后一次联系时间
     */
    var lastContactTime: String? = null
    /**
     * 联系人联系次数
     */
    var contactTimes: String? = null

    companion object {
        /**
         * Fixed value keeps serialized instances compatible while it stays unchanged.
         */
        private const val serialVersionUID = -5390146893153042478L
    }
}
