package com.elvodex.middlemodule.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * A navigation callback where only the arrival matters: the other outcomes do nothing unless
 * overridden.
 */
abstract class RouteCallBack : NavigationCallback {
    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onInterrupt(postcard: Postcard?) {}
}
