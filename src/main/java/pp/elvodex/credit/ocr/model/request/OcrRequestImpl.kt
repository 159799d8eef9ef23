/*
 * Implements the OCR calls over one shared IHttpManager. Calls given a signed URL go through
 * getData with the response class. Calls given a request bean go through postRequest to a fixed
 * endpoint from HttpUtils. Each passes the caller's callback straight on.
 */
package pp.elvodex.credit.ocr.model.request

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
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

internal class OcrRequestImpl : IOcrRequest {

    /**
     * Taken once per instance from the HttpmanagerImpl singleton and returned unchanged by
     * getHttpManager.
     */
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun fetchOcrData(signUrl: String, callback: IHttpBizCallBack<OcrData>) {
        // All four signed-URL fetches pass true as the final flag, while all four posts pass
        // false.
        httpManager.getData(signUrl, OcrData::class.java, callback, true)
    }

    override fun fetchOcrResult(signUrl: String, callback: IHttpBizCallBack<OcrResultData>) {
        httpManager.getData(signUrl, OcrResultData::class.java, callback, true)
    }

    override fun fetchBankOcrResult(signUrl: String, callback: IHttpBizCallBack<OcrBankResultData>) {
        httpManager.getData(signUrl, OcrBankResultData::class.java, callback, true)
    }

    override fun getHttpManager(): IHttpManager {
        return httpManager
    }

    override fun fetchWbOcrParams(signUrl: String, callback: IHttpBizCallBack<WbOcrParamsBean>) {
        httpManager.getData(signUrl, WbOcrParamsBean::class.java, callback, true)
    }

    override fun submitSaveData(request: OcrSaveDataReq, callback: IHttpBizCallBack<SaveDataResp>) {
        // A null type argument leaves parsing to the response class alone; only getUserOcrAuth
        // supplies one.
        httpManager.postRequest(HttpUtils.reportUrl(), request, SaveDataResp::class.java, null, callback, false)
    }

    override fun fetchImageOcr(request: ImageGetOcrReq, callback: IHttpBizCallBack<ImageGetOcrResp>) {
        httpManager.postRequest(HttpUtils.submitOcrForSfzzpUrl(), request, ImageGetOcrResp::class.java, null, callback, false)
    }

    override fun getUserOcrAuth(request: UserOcrAuthDataReq, callback: IHttpBizCallBack<BaseLoanResp<UserOcrAuthResp>>) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseLoanResp<UserOcrAuthResp>, which a Class object cannot carry because of type
        // erasure, so the parser can build the wrapper the callback expects.
        val typeToken = object : TypeToken<BaseLoanResp<UserOcrAuthResp>>() {}
        httpManager.postRequest(HttpUtils.userOcrAuthUrl(), request, UserOcrAuthResp::class.java, typeToken.type, callback, false)
    }

    override fun fetchImageOcrByBank(request: ImageGetOcrByBanReq, callback: IHttpBizCallBack<ImageGetOcrResp>) {
        // Same response type as fetchImageOcr, but posted to the submitOcrDataUrl endpoint instead
        // of submitOcrForSfzzpUrl.
        httpManager.postRequest(HttpUtils.submitOcrDataUrl(), request, ImageGetOcrResp::class.java, null, callback, false)
    }

    override fun evictCall(urlKey: String?) {

    }
}
