package pp.elvodex.credit.ocr.model.bean

import java.io.Serializable

/**
 * Bank-card OCR status answer: code "1000" means the query went through, status 1 that the card
 * was recognised (then bankCard and bankName hold the result), any other status that it is still
 * being recognised; msg is the server's text on failure.
 */
class OcrBankResultData : Serializable {
    var code: String? = null
    var status: Int = 0
    var msg: String? = null
    var bankCard: String? = null
    var bankName: String? = null
}
