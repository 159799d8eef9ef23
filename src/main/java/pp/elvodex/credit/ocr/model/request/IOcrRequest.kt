/*
 * Declares the OCR network calls that callers program against. Four take a signed URL and fetch a
 * response bean from it, four post a request bean, and each one hands its result to an
 * IHttpBizCallBack typed to that response.
 */
package pp.elvodex.credit.ocr.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrByBanReq
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrReq
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrResp
import pp.elvodex.credit.ocr.model.bean.OcrBankResultData
import pp.elvodex.credit.ocr.model.bean.OcrData
import pp.elvodex.credit.ocr.model.bean.OcrResultData
import pp.elvodex.credit.ocr.model.bean.OcrSaveDataReq
import pp.elvodex.credit.ocr.model.bean.SaveDataResp
import pp.elvodex.credit.ocr.model.bean.UserOcrAuthDataReq
import pp.elvodex.credit.ocr.model.bean.UserOcrAuthResp
import pp.elvodex.credit.ocr.model.bean.WbOcrParamsBean

interface IOcrRequest : IBaseRequest {

    fun fetchOcrData(signUrl: String, callback: IHttpBizCallBack<OcrData>)

    fun fetchOcrResult(signUrl: String, callback: IHttpBizCallBack<OcrResultData>)

    fun fetchWbOcrParams(signUrl: String, callback: IHttpBizCallBack<WbOcrParamsBean>)

    fun fetchBankOcrResult(signUrl: String, callback: IHttpBizCallBack<OcrBankResultData>)

    fun submitSaveData(request: OcrSaveDataReq, callback: IHttpBizCallBack<SaveDataResp>)

    /**
     * Both image-recognition calls report through the same ImageGetOcrResp type.
     */
    fun fetchImageOcr(request: ImageGetOcrReq, callback: IHttpBizCallBack<ImageGetOcrResp>)

    fun fetchImageOcrByBank(request: ImageGetOcrByBanReq, callback: IHttpBizCallBack<ImageGetOcrResp>)

    /**
     * Only this call's callback receives the response wrapped in BaseLoanResp rather than the bare
     * bean.
     */
    fun getUserOcrAuth(request: UserOcrAuthDataReq, callback: IHttpBizCallBack<BaseLoanResp<UserOcrAuthResp>>)

}
