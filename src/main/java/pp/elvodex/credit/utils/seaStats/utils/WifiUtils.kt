/*
 * Lists the distinct SSIDs from the Wi-Fi manager's latest scan results and returns an empty list
 * on any failure.
 */
package pp.elvodex.credit.utils.seaStats.utils

import android.content.Context
import android.net.wifi.WifiManager

object WifiUtils {

    // ACCESS_WIFI_STATE
    fun getWifiSsidList(context: Context): List<String> {
        return try {
            val applicationContext = context.applicationContext
            val systemService = applicationContext.getSystemService(Context.WIFI_SERVICE)
            val wifiManager = systemService as WifiManager
            // The map keys remove duplicate SSIDs, so a network seen through several access points
            // appears once. The order follows the hash map, not the scan.
            val hashMap = hashMapOf<String, Boolean>()
            val scanResults = wifiManager.scanResults
            scanResults.forEach {
                val ssid = it.SSID
                hashMap[ssid] = true
            }
            hashMap.toList().map { it.first }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
