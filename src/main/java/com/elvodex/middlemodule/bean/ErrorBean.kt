package com.elvodex.middlemodule.bean

/**
 * A failed request as a view shows it: the message and the status or error code.
 */
data class ErrorBean(val message: String?, val code: Int?)
