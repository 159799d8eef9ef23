/*
 * Serializable liveness report: the photo URL, match flag and detailPhotos are required, while the
 * scores, sdkType and nested ResultDetail are optional.
 */
package pp.elvodex.credit.liveness.model.bean

import java.io.Serializable

open class ReportData(
    var livePhotoUrl: String,
    var matchResult: Boolean,
    var livenessScore: String? = null,
    var similarity: String? = null,
    var sdkType: String? = null,
    var detailPhotos:List<String>,
    var resultDetail: ResultDetail? = null,
) : Serializable
