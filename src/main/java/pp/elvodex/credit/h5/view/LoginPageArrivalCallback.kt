/*
 * Resets DoraemonHelper once ARouter reports that navigation reached its target, and ignores the
 * Postcard.
 */
package pp.elvodex.credit.h5.view

import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.middlemodule.ali.DoraemonHelper
import com.elvodex.middlemodule.router.RouteCallBack

class LoginPageArrivalCallback : RouteCallBack() {
    override fun onArrival(postcard: Postcard?) {
        DoraemonHelper.reset()
    }
}
