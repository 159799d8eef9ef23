package com.elvodex.framework.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtilKotlin {
    companion object {
        /**
         * Whether the active network is connected. Without a context (before init) the
         * network is taken as up, so requests are not refused for that alone.
         */
        fun isNetworkConnected(): Boolean {
            val manager = ContextUtil.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return true
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
