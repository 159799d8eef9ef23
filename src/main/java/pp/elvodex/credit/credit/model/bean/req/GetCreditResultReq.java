/*
 * Request bean that adds four values (channelSub, channelSubSpread, productType, transSys) to the
 * fields it inherits from BaseReq. Callers fill it through setters before it is sent. Int fields
 * that are never set stay 0, and channelSubSpread stays null.
 */
package pp.elvodex.credit.credit.model.bean.req;

import com.elvodex.framework.network.bean.BaseReq;

public class GetCreditResultReq extends BaseReq {

    private int channelSub;
    private String channelSubSpread;
    private int productType;
    private int transSys;

    /**
     * This and the other three overrides only forward to BaseReq, so channel and userGid behave
     * exactly as inherited and are stored by the parent, not by this class.
     */
    @Override
    public String getChannel() {
        return super.getChannel();
    }

    public int getChannelSub() {
        return this.channelSub;
    }

    public String getChannelSubSpread() {
        return this.channelSubSpread;
    }

    public int getProductType() {
        return this.productType;
    }

    public int getTransSys() {
        return this.transSys;
    }

    @Override
    public String getUserGid() {
        return super.getUserGid();
    }

    @Override
    public void setChannel(String channel) {
        super.setChannel(channel);
    }

    public void setChannelSub(int channelSub) {
        this.channelSub = channelSub;
    }

    public void setChannelSubSpread(String channelSubSpread) {
        this.channelSubSpread = channelSubSpread;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTransSys(int transSys) {
        this.transSys = transSys;
    }

    @Override
    public void setUserGid(String userGid) {
        super.setUserGid(userGid);
    }
}
