/*
 * Opens the code-login route on StackManager's top activity with FLAG_ACTIVITY_CLEAR_TOP, and each
 * run passes a fresh LoginRouteCallBack that resets DoraemonHelper once the route arrives.
 */
package pp.elvodex.credit.h5.view

import android.content.Intent
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

internal object LoginRedirectRunnable : Runnable {
    override fun run() {
        RouterUtils.navigate(
                StackManager.getInstance().topActivity,
                "/app/page_login_with_code",
                null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                null,
                LoginRouteCallBack()
        )
    }
}
