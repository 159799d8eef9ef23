/*
 * Open, serializable report pairing photo URLs with identity card fields.
 */
package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

open class ReportData(
    var photoData: PhotoData,
    var idcardData: IdCardData
) : Serializable
