/*
 * Application subclass that, when the process is created, stores itself in a static field and
 * passes that instance to each framework helper in a fixed order: networking, shared storage,
 * hardware, context, router, resources, then system app info. Further SDKs are started only when
 * the account helper reports that this is not the first start. On terminate it destroys the router
 * instance.
 */
package pp.elvodex.credit

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.elvodex.framework.network.HttpManager
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.ContextUtil
import com.elvodex.framework.utils.HardwareUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import pp.elvodex.credit.utils.AppSdkUtil

class CreditApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException,
         * because it is lateinit.
         */
        lateinit var mInstance: CreditApplication

    }

    /**
     * Reads mInstance, so it must run after onCreate has assigned it.
     */
    private fun initRouter() {
        ARouter.init(mInstance)
    }

    /**
     * True only if a running process has this pid and is named com.elvodex.credit, ignoring case.
     * An empty process list gives false.
     */
    private fun isMainProcess(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcessInfos = activityManager.runningAppProcesses
        if (!appProcessInfos.isEmpty()) {
            appProcessInfos.forEach { appProcess ->
                if (appProcess.pid == pid && appProcess.processName.equals("com.elvodex.credit", true)) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first, because every init call below receives mInstance.
        mInstance = this
        HttpManager.getInstance().init(mInstance)
        SharedManager.init(mInstance)
        HardwareUtil.init(mInstance)
        ContextUtil.init(mInstance)
        initRouter()
        ResourceUtil.init(mInstance)
        SystemUtil.initAppInfo(mInstance)
        //首次启动不需要初始化
        if (!AccountHelper.isFirstStart()) {
            AppSdkUtil.initSdks()
        }
    }

    /**
     * The platform calls onTerminate only in emulated processes, so the router teardown does not
     * run on real devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }
}
