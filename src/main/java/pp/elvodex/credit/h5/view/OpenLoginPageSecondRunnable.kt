/*
 * Does the same navigation as OpenLoginPageRunnable, from the top activity to
 * "/app/page_login_with_code" with FLAG_ACTIVITY_CLEAR_TOP, but hands arrival to
 * LoginPageThirdArrivalCallback.
 */
package pp.elvodex.credit.h5.view

import android.content.Intent
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

// 从栈顶页面跳转到验证码登录页
internal class OpenLoginPageSecondRunnable:Runnable {
    override fun run() {
        RouterUtils.navigate(
            StackManager.getInstance().getTopActivity(),
            "/app/page_login_with_code",
            null,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            null,
            LoginPageThirdArrivalCallback()
        )
    }
    companion object{
        /**
         * The class holds no state, so one shared instance can be reused by every caller.
         */
        val instance = OpenLoginPageSecondRunnable()
    }
}
