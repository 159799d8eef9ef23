package com.elvodex.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Device identifiers and screen metrics. Identifiers the app may not read (no permission, or
 * Android 10+ for IMEI/IMSI/SIM serial) come back empty.
 */
@SuppressLint("HardwareIds", "MissingPermission")
object HardwareUtil {
    private var context: Context? = null

    /** Set by AppSdkUtil from the OAID SDK. */
    @JvmField var oaid: String? = ""
    @JvmField var oma: String? = ""
    /** Huawei store attribution mark, empty on other devices. */
    @JvmField var huaweiMark: String = ""

    private var width = 0
    private var height = 0
    private var screenDensity = 0f
    private var screenDensityDpi = 0

    @JvmStatic
    fun init(ctx: Context) {
        context = ctx.applicationContext
        val metrics = ctx.resources.displayMetrics
        setScreenWidth(metrics.widthPixels)
        setScreenHeight(metrics.heightPixels)
        setDensity(metrics.density)
        setDensityDpi(metrics.densityDpi)
    }

    @JvmStatic fun getScreenWidth(): Int = width
    @JvmStatic fun setScreenWidth(value: Int) { width = value }
    @JvmStatic fun getScreenHeight(): Int = height
    @JvmStatic fun setScreenHeight(value: Int) { height = value }
    @JvmStatic fun getDensity(): Float = screenDensity
    @JvmStatic fun setDensity(value: Float) { screenDensity = value }
    @JvmStatic fun getDensityDpi(): Int = screenDensityDpi
    @JvmStatic fun setDensityDpi(value: Int) { screenDensityDpi = value }

    @JvmStatic
    val androidId: String
        get() = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    @JvmStatic
    fun getImei(): String = telephony { it.imei }

    @JvmStatic
    fun getImsi(): String = telephony { it.subscriberId }

    @JvmStatic
    fun getSimSerialNumber(): String = telephony { it.simSerialNumber }

    /** Brand, model, board and hardware, e.g. "google|Pixel 6|oriole|oriole". */
    @JvmStatic
    fun getHardwareInfo(): String = listOf(Build.BRAND, Build.MODEL, Build.BOARD, Build.HARDWARE).joinToString("|")

    /** The first IPv4 address of an interface that is up, not loopback; empty when none. */
    @JvmStatic
    fun getIpAddress(): String = try {
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    private fun telephony(read: (TelephonyManager) -> String?): String = try {
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let(read) ?: ""
    } catch (e: Exception) {
        ""
    }
}
