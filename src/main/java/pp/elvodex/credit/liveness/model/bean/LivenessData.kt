/*
 * Holds a nullable creditOrderId that defaults to an empty string.
 */
package pp.elvodex.credit.liveness.model.bean

class LivenessData(
    var creditOrderId: String? = "",
)
