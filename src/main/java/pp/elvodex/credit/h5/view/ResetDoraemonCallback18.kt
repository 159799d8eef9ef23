/*
 * A route callback that calls DoraemonHelper.reset() once navigation reaches its target; other
 * RouteCallBack hooks keep their base behaviour.
 */
package pp.elvodex.credit.h5.view

import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.middlemodule.ali.DoraemonHelper
import com.elvodex.middlemodule.router.RouteCallBack

class ResetDoraemonCallback18 : RouteCallBack() {
    override fun onArrival(postcard: Postcard?) {
        DoraemonHelper.reset()
    }
}
