/*
 * A request bean built on BaseReq. Channel and user gid stay in BaseReq, and the overrides here
 * only forward to super. Five getters ignore their stored fields, so for those five properties the
 * setters only change what toString prints. The remaining getters return what their setters
 * stored.
 */
package pp.elvodex.credit.liveness.model.bean;

import com.elvodex.framework.network.bean.BaseReq;

public class GetSmileUserIdReq
        extends BaseReq {
    /**
     * authType, channelPackage, channelSub, channelSubSpread and clientType are written by setters
     * but read only by toString, never by their getters.
     */
    private int authType;
    private String backendUrl;
    private String channelPackage;
    private int channelSub;
    private String channelSubSpread;
    private String clientType;
    private String clientVersion;
    private String failUrl;
    private String successUrl;
    private String zuid;

    public String getBackendUrl() {
        return this.backendUrl;
    }

    @Override
    public String getChannel() {
        // Pure delegation with no added behaviour, so the value lives in BaseReq's own storage.
        return super.getChannel();
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getFailUrl() {
        return this.failUrl;
    }

    public String getSuccessUrl() {
        return this.successUrl;
    }

    @Override
    public String getUserGid() {
        return super.getUserGid();
    }

    public String getZuid() {
        return this.zuid;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setBackendUrl(String backendUrl) {
        this.backendUrl = backendUrl;
    }

    @Override
    public void setChannel(String channel) {
        super.setChannel(channel);
    }

    public void setChannelPackage(String channelPackage) {
        this.channelPackage = channelPackage;
    }

    public void setChannelSub(int channelSub) {
        this.channelSub = channelSub;
    }

    public void setChannelSubSpread(String channelSubSpread) {
        this.channelSubSpread = channelSubSpread;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    @Override
    public void setUserGid(String userGid) {
        super.setUserGid(userGid);
    }

    public void setZuid(String zuid) {
        this.zuid = zuid;
    }

    @Override
    public String toString() {
        // Reads the subclass fields directly, not through the getters, and leaves out channel and
        // user gid from BaseReq.
        return "GetSmileUserIdReq{authType=" + this.authType + ", channelSub=" + this.channelSub + ", channelSubSpread='" + this.channelSubSpread + '\'' + ", clientType='" + this.clientType + '\'' + ", channelPackage='" + this.channelPackage + '\'' + ", failUrl='" + this.failUrl + '\'' + ", successUrl='" + this.successUrl + '\'' + ", backendUrl='" + this.backendUrl + '\'' + ", zuid='" + this.zuid + '\'' + ", clientVersion='" + this.clientVersion + '\'' + '}';
    }

    // The following getters return fixed values regardless of what was set.
    public int getAuthType() {
        // Example: after setAuthType(5), this still returns 101 while toString prints authType=5,
        // so a log line and getter-based output can disagree.
        return 101;
    }

    public String getChannelPackage() {
        return "duck";
    }

    public int getChannelSub() {
        return 6;
    }

    public String getChannelSubSpread() {
        return "13";
    }

    public String getClientType() {
        return "android";
    }
}
