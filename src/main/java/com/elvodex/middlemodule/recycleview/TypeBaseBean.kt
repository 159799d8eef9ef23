package com.elvodex.middlemodule.recycleview

/**
 * A list item that knows its view type, the value its adapter picks the view holder by.
 */
open class TypeBaseBean(private val viewType: Int) {
    open fun getItemType(): Int = viewType
}
