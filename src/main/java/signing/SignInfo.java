/*
 * Holds the signing data and its type as strings, and encode serializes the whole object through
 * the serializer returned by JsonUtils.getObjectGson.
 */
package signing;

import f3.c_2;
import app.log.JsonUtils;

public class SignInfo {
    public String signData;

    @c_2("sign-type")
    public String signType;

    public String getSignData() {
        return signData;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String encode() {
        return JsonUtils.getObjectGson().z(this);
    }
}
