/*
 * Converts decimal rate strings to percent text and rounds amounts down to whole hundreds.
 */
package pp.elvodex.credit.utils

/**
 * 还款计划页面工具类
 * 包含利率格式转换、借款金额取整等工具方法
 */
class RepaymentPlanUtil {
    companion object {
        const val DEFAULT_SCALE = 2
        const val ROUND_UNIT = 3

        /**
         * 将小数利率转换为百分比字符串
         * @param value 利率小数值
         * @return 百分比字符串
         */
        fun formatPercent(value: String): String {
            // Parsed with scale 5 (DEFAULT_SCALE + ROUND_UNIT), multiplied by 100 and printed with
            // Float.toString, with no percent sign.
            val rate = FormatUtil.parseFloatScaled(value, DEFAULT_SCALE + ROUND_UNIT, 0f)
            val percent = rate * 100
            return percent.toString()
        }

        /**
         * 将借款金额向下取整到百位
         * @param text 原始金额字符串
         * @return 取整后的金额（Int类型）
         */
        fun truncateToHundreds(text: String): Int {
            val moneyNum = FormatUtil.parseIntValue(text, 0)
            // Kotlin % keeps the dividend's sign: 1234 gives 1200, and -150 gives -100.
            val remainder = moneyNum % 100 // 不足百位的部分
            return (moneyNum - remainder)
        }
    }
}
