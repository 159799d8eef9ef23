/*
 * Reads the device's cellular state: the operator codes, the identity and signal of one reported
 * cell, the full cell list, and the operator name. Each method fetches the TelephonyManager
 * through ContextUtil and returns an empty or default result when that service is missing. Cell
 * data is read only when ACCESS_COARSE_LOCATION is granted, so without it getBaseStationInfo
 * returns just mcc and mnc. Nothing is cached between calls.
 */
package pp.elvodex.credit.utils.seaStats.utils

import android.Manifest.permission
import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.core.content.PermissionChecker

import com.elvodex.framework.utils.ContextUtil

object TelephonyUtils {

    // 基站信息
    // mcc: 移动国家码
    // mnc: 移动网络码
    // lac: 位置区码
    // cid: 基站小区标识
    // css: 信号强度等级
    data class BaseStationInfo(
        var mcc: Any? = null,
        var mnc: Any? = null,
        var lac: Any? = null,
        var cid: Any? = null,
        var css: Any? = null,
        var cidInfo: Any? = null,
        var cssInfo: Any? = null
    )

    /**
     * 获取基站相关信息
     */
    fun getBaseStationInfo(): BaseStationInfo {
        val result = BaseStationInfo()

        val mTelephony = ContextUtil.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (mTelephony == null) {
            return result
        }
        val operator = mTelephony.networkOperator
        try {
            // networkOperator is the MCC followed by the MNC, so "46000" gives mcc "460" and mnc
            // "00". A string shorter than three characters, such as an empty one, throws here, and
            // mcc and mnc both stay null.
            result.mcc = operator.substring(0, 3)
            result.mnc = operator.substring(3)
        } catch (e: StringIndexOutOfBoundsException) {
        }

        val location = PermissionChecker.checkSelfPermission(
            ContextUtil.getContext(),
            permission.ACCESS_COARSE_LOCATION
        ) == PermissionChecker.PERMISSION_GRANTED

        if (location) {
            var cellList: MutableList<CellInfo>? = null

            try {
                // A SecurityException is swallowed here, which leaves cellList null and returns
                // the result with only the operator codes.
                cellList = mTelephony.allCellInfo
            } catch (e: SecurityException) {
            }
            if (cellList == null || (cellList.isEmpty())) return result

            val didx = try {
                // Only the first cell in the list is used. Its runtime type decides which identity
                // fields are mapped to cid and lac.
                cellList.first()
            } catch (e: NoSuchElementException) {
                null
            }
            // A cell of any type other than these four leaves cid, lac, css and both info strings
            // null.
            when (didx) {
                is CellInfoCdma -> {
                    // For CDMA, the base station ID fills cid, the network ID fills lac, and the
                    // level comes from cdmaLevel.
                    result.cid = didx.cellIdentity.basestationId
                    result.lac = didx.cellIdentity.networkId
                    result.css = didx.cellSignalStrength.cdmaLevel
                    result.cidInfo = didx.cellIdentity.toString()
                    result.cssInfo = didx.cellSignalStrength.toString()
                }
                is CellInfoGsm -> {
                    result.cid = didx.cellIdentity.cid
                    result.lac = didx.cellIdentity.lac
                    result.css = didx.cellSignalStrength.level
                    result.cidInfo = didx.cellIdentity.toString()
                    result.cssInfo = didx.cellSignalStrength.toString()
                }
                is CellInfoLte -> {
                    // For LTE, the cell identity ci fills cid and the tracking area code tac fills
                    // lac.
                    result.cid = didx.cellIdentity.ci
                    result.lac = didx.cellIdentity.tac
                    result.css = didx.cellSignalStrength.level
                    result.cidInfo = didx.cellIdentity.toString()
                    result.cssInfo = didx.cellSignalStrength.toString()
                }
                is CellInfoWcdma -> {
                    result.cid = didx.cellIdentity.cid
                    result.lac = didx.cellIdentity.lac
                    result.css = didx.cellSignalStrength.level
                    result.cidInfo = didx.cellIdentity.toString()
                    result.cssInfo = didx.cellSignalStrength.toString()
                }
            }
        }

        return result
    }

    fun getCellInfoList(): List<CellInfo> {
        val result = mutableListOf<CellInfo>()
        val mTelephony = ContextUtil.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (mTelephony == null) {
            return result
        }

        val location = PermissionChecker.checkSelfPermission(
            ContextUtil.getContext(),
            permission.ACCESS_COARSE_LOCATION
        ) == PermissionChecker.PERMISSION_GRANTED

        if (location) {
            // Unlike getBaseStationInfo, a SecurityException here is not caught and reaches the
            // caller. A null list gives an empty result.
            val cellInfoList = mTelephony.allCellInfo
            if (cellInfoList != null) result.addAll(cellInfoList)
        }

        return result
    }

    // 网络运营商名称
    fun getNetworkOperatorName(): String {
        val mTelephony = ContextUtil.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (mTelephony == null) {
            // The empty string for a missing service looks the same to callers as an empty
            // operator name.
            return ""
        }
        return mTelephony.networkOperatorName
    }
}
