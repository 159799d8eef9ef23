package pp.elvodex.credit.utils.seaStats.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter

/**
 * Bluetooth part of the device data the location job collects: a discovery of nearby devices,
 * through the device's own adapter. Nothing happens without an adapter, with Bluetooth off, or
 * without the scan permission.
 */
object BluetoothUtils {

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun startScan(activity: Activity) {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        try {
            if (adapter.isEnabled && !adapter.isDiscovering) {
                adapter.startDiscovery()
            }
        } catch (e: SecurityException) {
            // no scan permission
        }
    }
}
