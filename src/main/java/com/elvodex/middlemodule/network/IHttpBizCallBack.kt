package com.elvodex.middlemodule.network

import com.elvodex.framework.network.IHttpCallBack
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.utils.HttpUtils

/**
 * Callback of the business requests: a harbor answer first goes through HttpUtils.handleLoanResp
 * (an expired session logs the user out), then reaches onSuccess whatever its status.
 */
abstract class IHttpBizCallBack<T> : IHttpCallBack<T>() {
    override fun handleResult(code: Int, obj: T) {
        if (obj is BaseLoanResp<*>) {
            HttpUtils.handleLoanResp(obj)
        }
        super.handleResult(code, obj)
    }
}
