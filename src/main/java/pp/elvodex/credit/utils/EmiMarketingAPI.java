/*
 * Builds and sends an app-registration conversion report. buildTrackingParams assembles a query
 * string from an MD5 of the IMEI, the OAID, the current time in milliseconds, the client IP and
 * the HTTP user agent, appends an MD5 sign of its URL-encoded form, and passes the whole string
 * through xorEncodeUrl before adding conversion type and customer fields. sendMarketingConversion
 * puts that result into the request URL and sends it through CommonRequestImpl.upMarket, with
 * callbacks that ignore both outcomes.
 */
package pp.elvodex.credit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.elvodex.framework.Md5Utils;
import com.elvodex.framework.network.bean.BaseResp;
import com.elvodex.framework.network.security.Base64Encoder;
import com.elvodex.framework.utils.HardwareUtil;
import com.elvodex.middlemodule.network.IHttpBizCallBack;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import pp.elvodex.credit.h5.model.request.impl.CommonRequestImpl;

public class EmiMarketingAPI {
    public static String xorEncodeUrl(String input, String key)
    {
        try {
            // Returns null for an empty input or key and for any exception; each character is
            // XORed with the key character at i modulo key length, keeping the low 8 bits, then
            // Base64-encoded and URL-encoded as UTF-8.
            if ("".equals(input) || "".equals(key)) return null;

            char[] input_char = input.toCharArray();
            char[] key_char = key.toCharArray();
            byte[] tmp_byte = new byte[input_char.length];
            for (int i = 0; i < input_char.length; i++)
            {
                tmp_byte[i] = (byte) ((input_char[i] ^ key_char[i % key_char.length]) & 0xFF);
            }
            return URLEncoder.encode(Base64Encoder.encode(tmp_byte), String.valueOf(StandardCharsets.UTF_8));

        } catch (Exception e) {
            return null;
        }
    }
    public static String buildTrackingParams()
    {
        String deviceInfoStr = "";
        StringBuilder deviceInfoBuilder = new StringBuilder(deviceInfoStr);

        // The IMEI is only sent as an MD5 hash and only when non-empty; the OAID is sent as is and
        // only when exactly 16 characters long.
        if (!TextUtils.isEmpty(HardwareUtil.getImei())) {
            String tmpImeiStr = "imei" + "=" + Md5Utils.md5String(HardwareUtil.getImei()) + "&";
            deviceInfoBuilder.append(tmpImeiStr);
        }

        if (!TextUtils.isEmpty(HardwareUtil.oaid) && HardwareUtil.oaid.length() == 16) {
            String tmpOaidStr = "oaid" + "=" + HardwareUtil.oaid + "&";
            deviceInfoBuilder.append(tmpOaidStr);
        }

        String convTimeStr = "conv_time" + "=" + System.currentTimeMillis() + "&";
        deviceInfoBuilder.append(convTimeStr);
        String clientIpStr = "client_ip" + "=" + HardwareUtil.getIpAddress();

        deviceInfoBuilder.append(clientIpStr);

        deviceInfoBuilder.append("&ua=" + System.getProperty("http.agent"));
        String tmpSignKey = "";
        try {
            // The sign covers the URL-encoded form of every field appended so far, so it must be
            // computed after all fields and appended last; if hashing or encoding throws, the sign
            // is sent empty.
            tmpSignKey = Md5Utils.md5String("" +
                    URLEncoder.encode(deviceInfoBuilder.toString(), String.valueOf(StandardCharsets.UTF_8)));
            Log.i("EmiMarketingAPI", "" + tmpSignKey);
        } catch (Exception e) {

        }
        deviceInfoBuilder.append("&sign" + "=" + tmpSignKey);
        String originInfoStr = deviceInfoBuilder.toString();
        // conv_type and customer_id are added after encoding, so they stay readable in the URL.
        String encodedInfoStr = xorEncodeUrl(originInfoStr, "") + "&conv_type=APP_REGISTER&customer_id=YOUR_CUSTOMER_ID";

        Log.i("EmiMarketingAPI", "" + originInfoStr);
        Log.i("EmiMarketingAPI", "" + encodedInfoStr);
        return encodedInfoStr;
    }

    public static void sendMarketingConversion() {
        String url = "http://trail.e.mi.com/global/log?appId=YOUR_APP_ID&info="+EmiMarketingAPI.buildTrackingParams();
        CommonRequestImpl commonRequest = new CommonRequestImpl();
        commonRequest.upMarket(url, new IHttpBizCallBack<BaseResp>() {
            @Override
            public void onSuccess(int public_code_result, BaseResp entity) {

            }

            @Override
            public void onError(String public_code_msg, int public_code) {

            }
        });
    }
}
