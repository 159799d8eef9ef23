/*
 * A plain holder for a face verification outcome: a success flag plus an order number, a sign,
 * similarity, live rate and an image, all kept as strings. Nothing here parses or checks them, so
 * similarity and liveRate stay text, and any numeric comparison needs parsing by the reader.
 */
package pp.elvodex.credit.liveness.model.bean;

public class WbFaceVerifyResult {
    private boolean isSuccess;
    private String liveRate;
    private String orderNo;
    private String sign;
    private String similarity;
    private String userImageString;

    public String getLiveRate() {
        return this.liveRate;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSimilarity() {
        return this.similarity;
    }

    public String getUserImageString() {
        return this.userImageString;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setLiveRate(String liveRate) {
        this.liveRate = liveRate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    /**
     * The isSuccess()/setSuccess pair follows the JavaBeans naming for a boolean property called
     * success.
     */
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setUserImageString(String userImageString) {
        this.userImageString = userImageString;
    }
}
