package pp.elvodex.credit.h5.view

import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.middlemodule.ali.DoraemonHelper
import com.elvodex.middlemodule.router.RouteCallBack

/**
 * Route callback for the login page redirect.
 */
class LoginRouteCallBack : RouteCallBack() {
    /**
     * Resets DoraemonHelper once the login route has arrived.
     */
    override fun onArrival(postcard: Postcard?) {
        DoraemonHelper.reset()
    }
}
