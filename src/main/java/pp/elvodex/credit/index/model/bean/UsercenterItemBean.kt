/*
 * Describes one user-center list entry and passes its type to TypeBaseBean.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.middlemodule.recycleview.TypeBaseBean

import java.io.Serializable

/**
 * Infix calls group left to right, so the default type is (1 shl 16) or 2 = 65536 or 2 = 65538.
 */
data class UsercenterItemBean(
        val title: String = "",
        val iconId: Int = -1,
        val desc: String = "",
        val type: Int = 1 shl 16 or 2
) : TypeBaseBean(type), Serializable
