/*
 * Serializable record of one detection result: type and key, score, similarity, confidence,
 * le3..le6 values and SDK type.
 */
package pp.elvodex.credit.liveness.model.bean

import java.io.Serializable

class FaceDetectInfoBean : Serializable {
    var objectType = 0.0
    var objectKey: String? = null
    var livenessScore: String? = null
    var similarity: String? = null
    var confidence: String? = null
    var le3: String? = null
    var le4: String? = null
    var le5: String? = null
    var le6: String? = null

    var sdkType: String? = null

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances compatible.
         */
        private const val serialVersionUID = -2707637771455101287L
    }
}
