/*
 * Navigates from the current top activity to the code-login route with FLAG_ACTIVITY_CLEAR_TOP and
 * attaches ResetDoraemonCallback18, so DoraemonHelper.reset() runs on arrival.
 */
package pp.elvodex.credit.h5.view

import android.content.Intent
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

internal object LoginRouteRunnable18 : Runnable {

    override fun run() {
        // 跳转登录页面
        RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,null, ResetDoraemonCallback18())
    }
}
