package com.elvodex.middlemodule.interpreter.events

object EventProtocolUtil {

    /**
     * A reply bean for the page's callback.
     */
    @JvmStatic
    fun <T> creatEventBean(code: Int, message: String?, data: T?): BaseEventBean<T> {
        val bean = BaseEventBean<T>()
        bean.code = code
        bean.message = message
        bean.data = data
        return bean
    }

    /** [creatEventBean] under the name NativeWebActivity calls it by. */
    @JvmStatic
    fun <T> generateProtocol(code: Int, message: String?, data: T?): BaseEventBean<T> =
        creatEventBean(code, message, data)
}
