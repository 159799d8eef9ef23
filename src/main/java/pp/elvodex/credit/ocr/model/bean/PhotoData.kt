/*
 * Serializable pair of front and back photo URLs, both defaulting to null.
 */
package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

class PhotoData(
    var frontUrl: String? = null,//正面照url
    var backUrl: String? = null//背面照url
) : Serializable
