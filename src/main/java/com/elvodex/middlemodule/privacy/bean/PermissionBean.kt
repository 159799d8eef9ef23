/*
 * Immutable-field data holder of an Int icon, a name and a description.
 */
package com.elvodex.middlemodule.privacy.bean

import com.elvodex.middlemodule.recycleview.TypeBaseBean

/**
 * type defaults to 10001 and is passed to TypeBaseBean's constructor.
 */
data class PermissionBean(val iconUrl:Int, val name:String, val des:String, var type:Int = 10001):TypeBaseBean(type)
