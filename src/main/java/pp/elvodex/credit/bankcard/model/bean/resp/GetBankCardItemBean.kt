/*
 * Holds one bank card record: card identity, flags for loan, guarantee and repayment use, debit
 * and credit quotas, and display assets such as logo, watermark and background colour. It passes
 * 131073 to TypeBaseBean and returns the same number from getItemType, so a list built on
 * TypeBaseBean can treat these cards as one item type. Only logoBean is mutable; it stays null
 * until set after construction.
 */
package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.middlemodule.recycleview.TypeBaseBean

import java.io.Serializable

import pp.elvodex.credit.bankcard.model.bean.BankLogoBean

/** 常规银行卡的数据 **/
data class GetBankCardItemBean(
        val bankcardGid: String,
        val bankShortName: String, //兴业银行
        val cardNo: String,
        val cardType: Int, //2
        val logoUrl: String,
        val isLoanOccupy: Boolean, //false
        val isGuaranteeOccupy: Boolean, //true
        val isRepaymentOccupy: Boolean, //false
        val createTime: Int,
        val bankcardStatus: Int, //1
        val debitCanloan: Boolean, //false
        val debitCandeduct: Boolean, //false
        val creditCanloan: Boolean, //false
        val mobile: String,
        val watermarkUrl: String,
        val backgroundColour: String,
        val cvn2: String,
        val expiryDate: String,
        val description: String,
        val deletedStatus: Boolean,
        val bankId: Int, //100
        val canGuarantee: Boolean,
        val isRealNameBindCard: Boolean,
        val debitSingleQuota: Double, //500.00
        val debitDailyQuota: Double, //1000.00
        val bankCardType: String, //创建银行卡类型        1：常规银行卡           2：分期银行卡           4：分期担保卡           8：招行卡（招行一网通或者一网通未开通的招行卡）
        val creditSingleQuota: Double,
        val creditDialyQuota: Double,
        var logoBean: BankLogoBean? = null
) : TypeBaseBean(131073), Serializable {

    /**
     * Keep this value equal to the one passed to the TypeBaseBean constructor, or the two item
     * types disagree.
     */
    override fun getItemType(): Int {
        return 131073
    }

}
