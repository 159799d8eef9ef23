/*
 * Immutable, serializable holder of five integer values, including a background colour id and a
 * drawable id.
 */
package pp.elvodex.credit.bankcard.model.bean

import java.io.Serializable

data class BankLogoBean(
    val basic: Int,
    val border: Int,
    val alpha: Int,
    val backColorId: Int,
    val backDrawableId: Int
) : Serializable
