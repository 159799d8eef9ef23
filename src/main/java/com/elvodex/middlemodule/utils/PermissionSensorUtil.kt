/*
 * Reports the outcome of a runtime permission request as a SensorsManager analytics event. A map
 * from Android permission strings to display labels fills one event field, and several permissions
 * share a label, such as read and write storage. The init block fills that map on first use of the
 * object, and the setter can swap in a whole new map that affects all later reports. The title
 * falls back to the top activity's name when none is given.
 */
package com.elvodex.middlemodule.utils

import android.Manifest
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.PermissionAuthBean

object PermissionSensorUtil {

    /**
     * The getter returns this same map, so entries a caller adds or removes change later reports.
     */
    private var permissionLabels: HashMap<String, String> = HashMap()

    /**
     * setPermissionLabels replaces the whole map, so these entries are lost unless the new map
     * contains them.
     */
    init {
        permissionLabels[Manifest.permission.READ_PHONE_STATE] = "设备号"
        permissionLabels[Manifest.permission.WRITE_EXTERNAL_STORAGE] = "存储"
        permissionLabels[Manifest.permission.READ_EXTERNAL_STORAGE] = "存储"
        permissionLabels[Manifest.permission.ACCESS_FINE_LOCATION] = "定位"
        permissionLabels[Manifest.permission.ACCESS_COARSE_LOCATION] = "定位"
        permissionLabels[Manifest.permission.READ_CONTACTS] = "通讯录"
        permissionLabels[Manifest.permission.WRITE_CONTACTS] = "通讯录"
        permissionLabels[Manifest.permission.CAMERA] = "相机"
        permissionLabels[Manifest.permission.RECORD_AUDIO] = "录音"
        permissionLabels[Manifest.permission.SEND_SMS] = "发短信"
        permissionLabels[Manifest.permission.READ_CALENDAR] = "日历"
        permissionLabels[Manifest.permission.WRITE_CALENDAR] = "日历"
        permissionLabels[Manifest.permission.READ_CALL_LOG] = "通话记录"
        permissionLabels[Manifest.permission.WRITE_CALL_LOG] = "通话记录"
        permissionLabels[Manifest.permission.CALL_PHONE] = "电话"
    }

    /**
     * Get permissionLabels
     *
     * @return HashMap<String, String>
     */
    fun getPermissionLabels(): HashMap<String, String> {
        return permissionLabels
    }

    /**
     * Set permissionLabels
     *
     * @param permissionLabels HashMap<String,String>
     */
    fun setPermissionLabels(permissionLabels: HashMap<String, String>) {
        this.permissionLabels = permissionLabels
    }

    fun reportPermission(
        permission: String,
        result: Boolean,
        title: String?
    ) {
        // 未传标题时使用当前页面名称
        val activityName = if (title == null || title.isEmpty()) {
            // The name is that of whichever activity is on top at the moment of reporting.
            StackManager.getInstance()
                .getActivityName(StackManager.getInstance().topActivity)
        } else {
            title
        }

        // The raw permission string always goes in Authorization_extra. Authorization_item holds
        // the label, or null for an unlisted permission. Result_v33 is "1" or "0".
        val bean = PermissionAuthBean(
            Title_v33 = activityName,
            Result_v33 = if (result) "1" else "0",
            Authorization_item = permissionLabels[permission],
            Authorization_extra = permission,
            Belongsource_v33 = "示例应用"
        )
        // Every report uses this one event name. Only the bean's fields tell permissions and
        // outcomes apart.
        SensorsManager.trackEventWithData("Permission_authorization_galrirex", bean)
    }

}
