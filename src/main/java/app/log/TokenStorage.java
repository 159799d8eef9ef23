/*
 * Saves and loads an auth token in a private SharedPreferences file named after this class's
 * package. getToken and saveToken both rebuild the key from the device OAID, user id, protocol
 * name and auth type. A saved token is therefore found again only when all four values match.
 */
package app.log;

import android.app.Activity;
import android.content.SharedPreferences;

import com.valmeza.etas.IfaaBaseInfo;

public class TokenStorage {

    public SharedPreferences prefs = null;

    public IfaaBaseInfo info = null;

    public String prefsName;

    public String tokenKey;

    public TokenStorage(IfaaBaseInfo baseInfo) {
        prefsName = TokenStorage.class.getPackage().getName();
        info = baseInfo;
        prefs = info.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
    }

    /**
     * Returns null when no token has been saved under the current key.
     */
    public String getToken() {
        tokenKey = "KEY_IFAA_TOKEN_" + OaidHelper.getOaid(info.getContext()) + info.getUserId() +
                info.getProtocolName() + info.getAuthType();
        String value = prefs.getString(tokenKey, null);
        IfaaLogger.logDebug("key:" + tokenKey);
        IfaaLogger.logVerbose("获取" + "ifaaToken" + " : " + value);
        return value;
    }

    public final boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded; saveToken passes
        // that result back.
        return editor.commit();
    }

    public boolean saveToken(String ifaaToken) {
        boolean isSuccess = false;
        tokenKey = "KEY_IFAA_TOKEN_" + OaidHelper.getOaid(info.getContext()) + info.getUserId()
                + info.getProtocolName() + info.getAuthType();
        IfaaLogger.logDebug("保存 ifaaToken = " + ifaaToken);

        isSuccess = putString(tokenKey, ifaaToken);
        if (!isSuccess) {
            IfaaLogger.logError("ifaaToken 保存失败");
        }

        return isSuccess;
    }
}
