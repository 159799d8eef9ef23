/*
 * Declares the network calls for the liveness flow: saving liveness data, uploading a file, and
 * fetching OCR parameters from a URL the caller supplies. Each call hands its typed result to an
 * IHttpBizCallBack instead of returning it.
 */
package pp.elvodex.credit.liveness.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.liveness.model.bean.LivenessSaveDataReq
import pp.elvodex.credit.liveness.model.bean.UploadFileDataReq
import pp.elvodex.credit.liveness.model.bean.UploadFileResultData
import pp.elvodex.credit.ocr.model.bean.SaveDataResp
import pp.elvodex.credit.ocr.model.bean.WbOcrParamsBean

interface ILivenessRequest : IBaseRequest {

    fun saveLivenessData(request: LivenessSaveDataReq, callback: IHttpBizCallBack<SaveDataResp>)

    fun uploadFileData(request: UploadFileDataReq, callback: IHttpBizCallBack<UploadFileResultData>)

    fun getWbOcrParams(url: String, callback: IHttpBizCallBack<WbOcrParamsBean>)
}
