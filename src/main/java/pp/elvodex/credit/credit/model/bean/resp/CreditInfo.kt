/*
 * Data class pairing a product type with a Double credit amount.
 */
package pp.elvodex.credit.credit.model.bean.resp

@Suppress("unused")
data class CreditInfo(
        val productType: String,
        val creditAmount: Double
) : java.io.Serializable
