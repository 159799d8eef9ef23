/*
 * Immutable, serializable record of one bank card that can serve as a typed list item, reporting
 * item type 4097 through both the base constructor and the getItemType override.
 */
package pp.elvodex.credit.bankcard.model.bean

import com.elvodex.middlemodule.recycleview.TypeBaseBean
import java.io.Serializable

data class BankCardInfoBean(
    val bankcardGid: String,
    val bankShortName: String,
    val mobile: String,
    val cardNo: String,
    val cardType: Int,
    val cardGid: String,
    val logoUrl: String,
    val isAvailable: Boolean,
    val description: String,
    val canGuarantee: Boolean,
    val bankStatus: Boolean,
    val debitSingleQuota: Int,
    val realNameBindCard: Boolean
) :
    TypeBaseBean(4097), Serializable {

    override fun getItemType(): Int = 4097
}
