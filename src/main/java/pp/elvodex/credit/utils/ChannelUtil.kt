/*
 * Maps store channel names to numeric channel codes, which fetchFeatureConfig sends as the "ch"
 * URL parameter. The fixed table is filled once when the object is first used.
 */
package pp.elvodex.credit.utils

object ChannelUtil {
    private val channelCodes: MutableMap<String?, String> = java.util.HashMap()

    init {
        channelCodes["HYJQ_MZ"] = "421"
        channelCodes["HYJQ_SX"] = "415"
        channelCodes["HYJQ_BD"] = "414"
        channelCodes["HYJQ_OPPO"] = "417"
        channelCodes["HYJQ_XM"] = "418"
        channelCodes["HYJQ_360"] = "413"
        channelCodes["HYJQ_YYB"] = "419"
        channelCodes["HYJQ_VIVO"] = "416"
        channelCodes["HYJQ_HW"] = "420"
        channelCodes["HYJQ_JD_DAOLIU"] = "44316"
        channelCodes["HYJQ_CJ"] = "432011"
        channelCodes["HYJQ"] = "411"
        channelCodes["HYJQ_GW"] = "422"
        channelCodes["HYJQ_RY"] = "441195"
    }

    /**
     * This scans every entry instead of using a map lookup and returns "" for unknown names. For
     * example, "HYJQ_VIVO" gives "416".
     */
    fun getChannelCode(channelName: String): String {
        var code = ""
        for ((key, value) in channelCodes) {
            if (channelName == key) {
                code = value
            }
        }
        return code
    }
}
