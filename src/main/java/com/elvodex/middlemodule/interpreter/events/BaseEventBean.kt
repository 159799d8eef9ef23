package com.elvodex.middlemodule.interpreter.events

/**
 * The reply a native job sends to the page's callback: a result code (CODE_H5_*), a message and
 * the job's data, serialized with Gson.
 */
class BaseEventBean<T> {
    var code: Int = CODE_H5_SUCCESS
    var message: String? = ""
    var data: T? = null
}
