/*
 * RPC contract for sending one data-collection request, with the outcome delivered to an
 * IHttpBizCallBack typed to BaseResp.
 */
package pp.elvodex.credit.utils.stats.request;

import com.elvodex.framework.network.IBaseRequest;
import com.elvodex.framework.network.bean.BaseResp;
import com.elvodex.middlemodule.network.IHttpBizCallBack;

import pp.elvodex.credit.utils.stats.req.StatsReq;

/**
 * <pre>
 *     @desc desc: 数据采集RPC
 * </pre>
 */
public interface IStatsRequest extends IBaseRequest {

    void sendStats(StatsReq statsReq, IHttpBizCallBack<BaseResp> callBack);
}
