/*
 * Holds a reply made of a code, a message and one data block, the nested static SdkInfoBean. That
 * bean gathers identifiers and signing values as strings, among them ids, a nonce and its sign, a
 * sign and sign version, an app id, a user id, a name, an id number and face parameters. Nothing
 * here builds or checks a signature: every value is stored and read back unchanged. Both classes
 * implement Serializable, so SdkInfoBean has to stay Serializable for a WbOcrParamsBean to
 * serialize.
 */
package pp.elvodex.credit.ocr.model.bean;

import java.io.Serializable;

public class WbOcrParamsBean
        implements Serializable {
    private String code;
    /**
     * Typed as a single SdkInfoBean, so one reply carries one parameter set; it stays null until
     * setData is called.
     */
    private WbOcrParamsBean.SdkInfoBean data;
    private String msg;

    public String getCode() {
        return this.code;
    }

    public WbOcrParamsBean.SdkInfoBean getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(WbOcrParamsBean.SdkInfoBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String toString() {
        // Uses colons where the other beans use equals signs. It delegates to
        // SdkInfoBean.toString, so every data field, sign and nonce included, ends up in the
        // returned text.
        return "WbOcrParamsBean{code:'" + this.code + '\'' + ", msg:'" + this.msg + '\'' + ", data:" + this.data + '}';
    }

    /**
     * Static nested, so it can be created and filled without a WbOcrParamsBean.
     */
    public static class SdkInfoBean
            implements Serializable {
        /**
         * All fourteen fields are Strings with no defaults, so any field that was never set reads
         * as null.
         */
        private String bizToken;
        private String faceId;
        private String faceParameters;
        private String idcardNum;
        private String name;
        private String nonce;
        private String nonceTypeSign;
        private String orderNo;
        private String requestId;
        private String sdkType;
        private String sign;
        private String signVersion;
        private String userId;
        private String webankAppId;

        public String getBizToken() {
            return this.bizToken;
        }

        public String getFaceId() {
            return this.faceId;
        }

        public String getFaceParameters() {
            return this.faceParameters;
        }

        public String getIdcardNum() {
            return this.idcardNum;
        }

        public String getName() {
            return this.name;
        }

        public String getNonce() {
            return this.nonce;
        }

        public String getNonceTypeSign() {
            return this.nonceTypeSign;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getRequestId() {
            return this.requestId;
        }

        public String getSdkType() {
            return this.sdkType;
        }

        public String getSign() {
            return this.sign;
        }

        public String getSignVersion() {
            return this.signVersion;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getWebankAppId() {
            return this.webankAppId;
        }

        public void setBizToken(String bizToken) {
            this.bizToken = bizToken;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public void setFaceParameters(String faceParameters) {
            this.faceParameters = faceParameters;
        }

        public void setIdcardNum(String idcardNum) {
            this.idcardNum = idcardNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setNonceTypeSign(String nonceTypeSign) {
            this.nonceTypeSign = nonceTypeSign;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSdkType(String sdkType) {
            this.sdkType = sdkType;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignVersion(String signVersion) {
            this.signVersion = signVersion;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWebankAppId(String webankAppId) {
            this.webankAppId = webankAppId;
        }

        public String toString() {
            // Prints all fourteen fields in quotes, in an order unlike their declaration; a null
            // prints as 'null' inside the quotes.
            return "SdkInfoBean{sdkType='" + this.sdkType + '\'' + ", nonceTypeSign='" + this.nonceTypeSign + '\'' + ", nonce='" + this.nonce + '\'' + ", orderNo='" + this.orderNo + '\'' + ", userId='" + this.userId + '\'' + ", webankAppId='" + this.webankAppId + '\'' + ", faceId='" + this.faceId + '\'' + ", name='" + this.name + '\'' + ", idcardNum='" + this.idcardNum + '\'' + ", sign='" + this.sign + '\'' + ", bizToken='" + this.bizToken + '\'' + ", signVersion='" + this.signVersion + '\'' + ", faceParameters='" + this.faceParameters + '\'' + ", requestId='" + this.requestId + '\'' + '}';
        }
    }
}
