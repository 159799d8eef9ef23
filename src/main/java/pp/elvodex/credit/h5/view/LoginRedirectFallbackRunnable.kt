/*
 * Sends the user to the code-login route from StackManager's top activity with
 * FLAG_ACTIVITY_CLEAR_TOP; as a singleton object, one instance serves every place this runnable is
 * posted.
 */
package pp.elvodex.credit.h5.view

import android.content.Intent
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

internal object LoginRedirectFallbackRunnable : Runnable {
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
