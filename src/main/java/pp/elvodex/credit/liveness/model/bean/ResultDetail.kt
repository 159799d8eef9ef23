/*
 * Pairs an optional confidence string with a required Thresholds instance.
 */
package pp.elvodex.credit.liveness.model.bean

class ResultDetail(
    var confidence: String? = null,
    var thresholds: Thresholds,
)
