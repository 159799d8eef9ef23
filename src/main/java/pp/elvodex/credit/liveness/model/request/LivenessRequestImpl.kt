/*
 * Implements the liveness request interface by passing each call to one shared HTTP manager. Each
 * call pairs the request with the response class the manager should parse into and with the
 * caller's callback.
 */
package pp.elvodex.credit.liveness.model.request

import com.elvodex.framework.network.IHttpManager
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.liveness.model.bean.LivenessSaveDataReq
import pp.elvodex.credit.liveness.model.bean.UploadFileDataReq
import pp.elvodex.credit.liveness.model.bean.UploadFileResultData
import pp.elvodex.credit.ocr.model.bean.SaveDataResp
import pp.elvodex.credit.ocr.model.bean.WbOcrParamsBean

class LivenessRequestImpl : ILivenessRequest {
    /**
     * Read once when the object is built, so the instance keeps whatever manager the
     * HttpmanagerImpl singleton returns at that moment.
     */
    override val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun saveLivenessData(request: LivenessSaveDataReq, callback: IHttpBizCallBack<SaveDataResp>) {
        // The save and upload calls send request bodies to endpoints taken from HttpUtils. The OCR
        // parameter call instead takes its URL from the caller.
        httpManager.request(HttpUtils.getReportUrl(), request, SaveDataResp::class.java, callback)
    }

    override fun uploadFileData(request: UploadFileDataReq, callback: IHttpBizCallBack<UploadFileResultData>) {
        httpManager.request(HttpUtils.getUploadFileUrl(), request, UploadFileResultData::class.java, callback)
    }

    override fun getWbOcrParams(url: String, callback: IHttpBizCallBack<WbOcrParamsBean>) {
        // Sends only the URL, with no body, and passes the trailing true straight to the manager.
        httpManager.getData(url, WbOcrParamsBean::class.java, callback, true)
    }

    override fun evictCall(urlKey: String?) {

    }
}
