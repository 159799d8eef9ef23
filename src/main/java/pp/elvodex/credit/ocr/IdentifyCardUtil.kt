package pp.elvodex.credit.ocr

object IdentifyCardUtil {

    /**
     * 验证有效的身份证号。
     */
    fun isValidIdNumber(text: String): Boolean {
        // 18位身份证（末位为x）
        val regex1 = Regex("[0-9]{17}[xX]")
        // 15位身份证
        val regex2 = Regex("[0-9]{15}")
        // 18位身份证
        val regex3 = Regex("[0-9]{18}")
        // The whole text must match, so surrounding spaces fail.
        return regex1.matches(text) || regex2.matches(text) || regex3.matches(text)
    }
}
