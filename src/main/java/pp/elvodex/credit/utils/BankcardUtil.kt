/*
 * Looks up the logo, border, faded logo, colour and background drawables for a bank by its name,
 * and checks bank card number length. A table of 15 short bank names is filled once when the
 * object is first used. getBankLogo first passes the caller's name through normalizeBankName,
 * which reduces a full or long-form name to one of those short keys. For example, "中国邮政储蓄银行股份有限公司"
 * contains "邮政储蓄银行", which becomes "邮储银行" and matches a table entry. A name that cannot be reduced
 * becomes an empty string, and the lookup returns null.
 */
package pp.elvodex.credit.utils

import com.elvodex.credit.R
import com.elvodex.framework.utils.StringUtil
import pp.elvodex.credit.bankcard.model.bean.BankLogoBean

object BankcardUtil {
    /**
     * The keys are short bank names only. Each value holds, in order, the logo, the bordered logo,
     * the faded logo, a colour and a background drawable resource.
     */
    private val bankLogos: MutableMap<String, BankLogoBean> = HashMap()

    init {
        bankLogos["工商银行"] = BankLogoBean(
            R.drawable.icbc_logo,
            R.drawable.icbc_logo_border,
            R.drawable.icbc_logo_alpha,
            R.color.color_d0545e,
            R.drawable.bg_rectangle_dc5661
        )
        bankLogos["农业银行"] = BankLogoBean(
            R.drawable.agricultural_logo,
            R.drawable.abc_logo_border,
            R.drawable.abc_logo_alpha,
            R.color.color_489970,
            R.drawable.bg_rectangle_52a46b
        )
        bankLogos["招商银行"] = BankLogoBean(
            R.drawable.cmbc_logo,
            R.drawable.cmb_logo_border,
            R.drawable.cmb_logo_alpha,
            R.color.color_d0545e, R.drawable.bg_rectangle_dc5661
        )
        bankLogos["中国银行"] = BankLogoBean(
            R.drawable.china_logo,
            R.drawable.boc_logo_border,
            R.drawable.boc_logo_alpha,
            R.color.color_d0545e, R.drawable.bg_rectangle_dc5661
        )
        bankLogos["邮储银行"] = BankLogoBean(
            R.drawable.postal_logo,
            R.drawable.psbc_logo_border,
            R.drawable.psbc_logo_alpha,
            R.color.color_489970, R.drawable.bg_rectangle_52a46b
        )
        bankLogos["民生银行"] = BankLogoBean(
            R.drawable.cmsb_logo,
            R.drawable.cmbc_logo_border,
            R.drawable.cmbc_logo_alpha,
            R.color.color_489970, R.drawable.bg_rectangle_52a46b
        )
        bankLogos["平安银行"] = BankLogoBean(
            R.drawable.pingan_logo,
            R.drawable.pab_logo_border,
            R.drawable.pab_logo_alpha,
            R.color.color_e28055, R.drawable.bg_rectangle_bea860
        )
        bankLogos["兴业银行"] = BankLogoBean(
            R.drawable.cib_logo,
            R.drawable.cib_logo_border,
            R.drawable.cib_logo_alpha,
            R.color.color_4972b8, R.drawable.bg_rectangle_5688dc
        )
        bankLogos["光大银行"] = BankLogoBean(
            R.drawable.ceb_logo,
            R.drawable.ceb_logo_border,
            R.drawable.ceb_logo_alpha,
            R.color.color_947bd5, R.drawable.bg_rectangle_7452a4
        )
        bankLogos["中信银行"] = BankLogoBean(
            R.drawable.chinacitic_logo,
            R.drawable.citic_logo_border,
            R.drawable.citic_logo_alpha,
            R.color.color_d0545e, R.drawable.bg_rectangle_dc5661
        )
        bankLogos["浦发银行"] = BankLogoBean(
            R.drawable.spdb_logo,
            R.drawable.spdb_logo_border,
            R.drawable.spdb_logo_alpha,
            R.color.color_4972b8, R.drawable.bg_rectangle_5688dc
        )
        bankLogos["广发银行"] = BankLogoBean(
            R.drawable.cgb_logo,
            R.drawable.cgb_logo_border,
            R.drawable.cgb_logo_alpha,
            R.color.color_d0545e, R.drawable.bg_rectangle_dc5661
        )
        bankLogos["建设银行"] = BankLogoBean(
            R.drawable.ccb_logo,
            R.drawable.ccb_logo_border,
            R.drawable.ccb_logo_alpha,
            R.color.color_4972b8, R.drawable.bg_rectangle_5688dc
        )
        bankLogos["交通银行"] = BankLogoBean(
            R.drawable.bocom_logo,
            R.drawable.bcm_logo_border,
            R.drawable.bcm_logo_alpha,
            R.color.color_4972b8, R.drawable.bg_rectangle_5688dc
        )
        bankLogos["华夏银行"] = BankLogoBean(
            R.drawable.hxb_logo,
            R.drawable.hxb_logo_border,
            R.drawable.hxb_logo_alpha,
            R.color.color_d0545e, R.drawable.bg_rectangle_dc5661
        )
    }

    /**
     * Maps a full bank name to the short name used as key of the logo table.
     */
    private fun normalizeBankName(fullName: String): String {
        // "上海银行" can be matched here but has no entry in bankLogos, so it normalizes and then
        // gives a null logo. The longer forms "邮政储蓄银行", "浦东发展银行", "广东发展银行" and "国家邮政局邮政储汇局" are
        // rewritten below to their short keys.
        val bankNames = arrayOf(
            "工商银行",
            "农业银行",
            "中国银行",
            "建设银行",
            "邮政储蓄银行",
            "平安银行",
            "民生银行",
            "光大银行",
            "广东发展银行",
            "中信银行",
            "兴业银行",
            "华夏银行",
            "浦东发展银行",
            "国家邮政局邮政储汇局",
            "上海银行",
            "交通银行",
            "招商银行"
        )
        // These three short names do not appear in bankNames as written, so they are returned
        // unchanged instead of being searched for.
        if ("邮储银行" != fullName &&
            "浦发银行" != fullName &&
            "广发银行" != fullName
        ) {
            var bankCode = ""
            if (StringUtil.isNotEmpty(fullName) && fullName.isNotEmpty()) {
                var idx = -1
                // The loop does not stop at the first hit, so when a name contains several listed
                // names, the one latest in the array wins.
                for (i in bankNames.indices) {
                    if (fullName.indexOf(bankNames[i]) > -1) {
                        idx = i
                    }
                }
                if (idx != -1) {
                    bankCode = bankNames[idx]
                    if ("浦东发展银行" == bankCode) {
                        bankCode = "浦发银行"
                    } else if ("广东发展银行" == bankCode) {
                        bankCode = "广发银行"
                    } else if ("邮政储蓄银行" == bankCode || "国家邮政局邮政储汇局" == bankCode) {
                        bankCode = "邮储银行"
                    }
                } else {
                    // If nothing matches, or the input is empty, the result is "", which has no
                    // entry in the map.
                    bankCode = ""
                }
            }
            return bankCode
        }
        return fullName
    }

    fun getBankLogo(bankName: String): BankLogoBean? {
        return bankLogos[normalizeBankName(bankName)]
    }

    /**
     * This counts characters, not digits, so spaces or letters count toward the 15 to 19 range.
     * For example, "6222 0212 3456 78" is 17 characters long and passes.
     */
    fun isValidBankCard(bankCard: String): Boolean {
        return bankCard.length in 15..19
    }
}
