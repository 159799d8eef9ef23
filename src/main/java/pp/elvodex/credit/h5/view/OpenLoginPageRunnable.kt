/*
 * Navigates from the activity on top of StackManager's stack to "/app/page_login_with_code" with
 * FLAG_ACTIVITY_CLEAR_TOP, and DoraemonHelper is reset on arrival.
 */
package pp.elvodex.credit.h5.view

import android.content.Intent
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

// 从栈顶页面跳转到验证码登录页
internal class OpenLoginPageRunnable : Runnable {
    override fun run() {
        RouterUtils.navigate(
            StackManager.getInstance().getTopActivity(),
            "/app/page_login_with_code",
            null,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            null,
            LoginPageArrivalCallback()
        )
    }

    companion object{
        /**
         * The class holds no state, so one shared instance can serve every caller.
         */
        val instance = OpenLoginPageRunnable()
    }
}
