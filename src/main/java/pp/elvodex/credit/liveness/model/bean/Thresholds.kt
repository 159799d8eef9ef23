/*
 * Holds four optional threshold strings, le3 to le6, each null by default.
 */
package pp.elvodex.credit.liveness.model.bean

class Thresholds(
    var le3: String? = null,
    var le4: String? = null,
    var le5: String? = null,
    var le6: String? = null,
)
