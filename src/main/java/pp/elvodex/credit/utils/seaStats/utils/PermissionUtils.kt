/*
 * Reports which permissions the app's own package declares and whether each one is currently
 * granted. checkPermissionStatus first gets the declared list from getRequestedPermissions, then
 * asks the package manager about each entry. Both methods swallow failures, so an error yields an
 * empty array or a partly filled map instead of an exception.
 */
package pp.elvodex.credit.utils.seaStats.utils

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {

    // 当前程序申请的每个权限及其授予状态
    fun checkPermissionStatus(context: Context): HashMap<String, Int> {
        val permissions = getRequestedPermissions(context)

        val hashMap = hashMapOf<String, Int>()

        try {
            val pkgManager = context.packageManager
            val packageName = pkgManager.getPackageInfo(context.packageName, 0).packageName
            permissions.forEach {
                // Each value is PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1),
                // keyed by the permission name.
                val pm = pkgManager.checkPermission(it, packageName)
                hashMap[it] = pm
            }
        } catch (e: Throwable) {
        }

        return hashMap
    }

    /**
     * 查询当前程序申请使用的所有权限；
     * @param context
     * @return 当前程序申请使用的权限列表
     */
    fun getRequestedPermissions(context: Context): Array<String> {
        var requestedPermissions = arrayOf<String>()
        try {
            val pkgManager = context.packageManager
            val packageInfo = pkgManager.getPackageInfo(
                pkgManager.getPackageInfo(
                    context.packageName, 0
                ).packageName, PackageManager.GET_PERMISSIONS
            )
            // This field is null when the package declares no permissions. Kotlin's null check on
            // this assignment then throws, the catch swallows it, and the empty array is returned.
            requestedPermissions = packageInfo.requestedPermissions
        } catch (e: Exception) {
        }
        return requestedPermissions
    }


}
