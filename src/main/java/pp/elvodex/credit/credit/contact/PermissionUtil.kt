/*
 * Checks and requests Android runtime permissions, and shows a one-button notice dialog.
 * hasPermission and isPermissionUsable only query state. The two request methods ask the system
 * through ActivityCompat with distinct request codes, so their results arrive in the calling
 * Activity's permission callback.
 */
package pp.elvodex.credit.credit.contact

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

import com.elvodex.credit.R
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener

object PermissionUtil {

    /**
     * Request code sent with READ_CONTACTS; compare against it in onRequestPermissionsResult.
     */
    val readContactsRequestCode = 3

    /**
     * Kept different from readContactsRequestCode so the two results can be told apart.
     */
    val permissionsRequestCode = 4

    @Synchronized
    fun hasPermission(context: Context?, permission: String): Boolean {
        // A null context yields false without querying the system.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取权限是否被禁用
     *
     * @param context    上下文对象
     * @param permission 权限名称
     * @return true:启用, false: 禁用
     */
    fun isPermissionUsable(context: Context, permission: String): Boolean {
        // An empty permission name counts as usable.
        if (StringUtil.isEmpty(permission)) {
            return true
        }
        // Stays 0 if the package lookup fails, which sends the check to the PermissionChecker
        // branch below.
        var targetSdkVersionCode = 0
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            targetSdkVersionCode = info.applicationInfo.targetSdkVersion
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (if (targetSdkVersionCode >= Build.VERSION_CODES.M) {
                    // When the app targets API 23 or higher, the plain runtime grant decides.
                    context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                } else {
                    // For older targets PermissionChecker is used, which also takes permissions
                    // revoked through app ops into account.
                    PermissionChecker.checkSelfPermission(context,
                            permission) != PackageManager.PERMISSION_GRANTED
                })) {
            return false
        }
        return true
    }

    /**
     * 动态申请读取联系人权限。
     */
    fun requestContactsPermission(context: Context) {
        // Throws ClassCastException unless the context is an Activity.
        ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_CONTACTS), readContactsRequestCode)
    }

    /**
     * 显示提示对话框
     */
    @JvmOverloads
    fun tryShowPermissionDialog(context: Context, content: String, runnable: Runnable? = null) {
        // The single button runs the optional runnable when tapped, and the message is centered.
        BaseDialog(context)
                .builder()!!
                .setMsg(content)
                .setMsgCenter(true)
                .setNegTextColor(R.color.common_color_555555)
                .setPosTextColor(R.color.white)
                .setSingleButton(ResourceUtil.getString(R.string.know), IBaseDialogOnClickListener { _, _ -> runnable?.run(); false })
                .show()
    }

    /**
     * 发起权限申请
     *
     * @param permissions 所需要的权限
     */
    fun requestPermissions(context: Context, vararg permissions: String) {
        // Requests only when the device runs API 23 or higher; on lower levels nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // As in requestContactsPermission, this needs an Activity context or the cast throws.
            ActivityCompat.requestPermissions(context as Activity, permissions, permissionsRequestCode)
        }
    }
}
