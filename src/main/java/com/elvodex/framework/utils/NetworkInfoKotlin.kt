/*
 * Mutable pair of flags recording whether a refresh succeeded and whether one is running.
 */
package com.elvodex.framework.utils

data class NetworkInfoKotlin(var refreshSuccess: Boolean = false) {// 刷新是否成功

    var refreshing: Boolean = false

}
