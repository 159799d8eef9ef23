/*
 * Carries a payload string and a sign type and serializes them to JSON with the shared Gson
 * instance.
 */
package com.valmeza.etas.custom.hke;

import com.valmeza.etas.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class HKEPayloadType {
    // JSON 键名保持为 "a"
    @SerializedName("a")
    private String payload;

    @SerializedName("sign-type")
    private String signType;

    public String getPayload() {
        return payload;
    }

    public String getSignType() {
        return signType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String toJson2(){
        return GsonUtil.getGson().toJson(this);
    }

}
