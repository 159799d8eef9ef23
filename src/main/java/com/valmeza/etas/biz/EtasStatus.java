/*
 * Drives the client side of a registration-status query. It checks whether a token is registered
 * locally, builds the "request/cap" server request and turns the server's reply into an
 * EtasResult. buildRequest decides whether the device signature key, hardware key or per-token
 * user key must be restored, and if so it attaches a Base64 JSON sync request carrying a fresh key
 * exchange. processSyncResponse and parseResult then use the same EtasMasterSecret to derive a
 * session key from the server's key exchange, decrypt the returned keys and store them through
 * DeviceManager, UserManager and PwdHandleManager. The sync flags and masterSecret are instance
 * state set by buildRequest, so buildRequest must run before either of the other two on the same
 * object.
 */
package com.valmeza.etas.biz;

import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.implememt.Common;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.KeyExchange;
import com.valmeza.etas.model.json.SessionKey;
import com.valmeza.etas.model.json.SyncRequest;
import com.valmeza.etas.model.json.SyncResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.GsonUtil;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasContextManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasMasterSecret;
import com.zenletra.sdk.authenticatorservice.compat.manager.PwdHandleManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.CommonUtils;
import com.zenletra.sdk.util.StringUtils;

import org.ifaa.android.manager.IFAAManager;

public class EtasStatus {

    /**
     * Caller-supplied configuration (authenticator, auth type, app id, context, transaction data)
     * read by every public method; it stays null when the constructor receives null.
     */
    private IfaaBaseInfo baseInfo = null;

    /**
     * Stores the token between calls: checkLocalRegistration saves it on status 2, buildRequest
     * reads it, and several paths clear it by saving null.
     */
    private IfaaSharedPreferences sharedPreferences = null;

    /**
     * Client half of the key exchange, created by buildRequest only when a sync is requested; the
     * same instance must later derive the session key from the server's KeyExchange, otherwise the
     * server's encrypted keys cannot be decrypted. Reset to null at the start of each
     * buildRequest.
     */
    private EtasMasterSecret masterSecret = null;

    /**
     * Set by buildRequest when the device signature key or the hardware key is absent; it makes
     * the response handlers demand and import the key and hwKey fields of the sync response.
     */
    private boolean deviceKeyMissing = false;

    /**
     * Set by buildRequest when no token is saved or no user key exists for the saved token; it
     * makes the response handlers demand key and authInfo and import the user certificate.
     */
    private boolean userSyncNeeded = false;


    // 构造方法 ，保存调用方传入的 ifaaBaseInfo 对象
    public EtasStatus(IfaaBaseInfo ifaaBaseInfo){
        // 判断 是否 调用了初始化函数
        if (!ETASManager.initialized) {
            // Only logs; construction still goes on even when initialization has not happened.
            MyLog.error("请在Application中调用ETASManager.IFAAInit(context);进行IFAA初始化，否则将会出现不可预测的异常");
        }

        // 判断传入的 ifaaBaseInfo 是否 为空
        if (IfaaCommonUtils.isNull(ifaaBaseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            // Returning here leaves baseInfo and sharedPreferences null, and every public method
            // dereferences baseInfo, so a non-null argument is a precondition.
            return;
        }

        // 创建 sharedPreferences 对象
        sharedPreferences = new IfaaSharedPreferences(ifaaBaseInfo);

        // 保存ifaaBaseInfo，以备后用
        baseInfo = ifaaBaseInfo;
    }

    // 查询 本地注册状态。
    public EtasResult checkLocalRegistration(String token){
        EtasResult etasResult = null;

        MyLog.debug("开始检查本地注册状态：token = " + token);

        // The authenticator reports the token's local state as an integer code, which the switch
        // below maps to a result.
        int status = baseInfo.getAuthenticator().getCode(token);
        MyLog.debug("本地注册状态： status = " + status);
        // -1 与 1：已注册但数据已删除；0：尚未注册；2：已注册
        switch (status) {
            // Status -1 and 1 both map to STATUS_DELETED; the token already saved in preferences
            // is kept for these codes, because the clearing step below skips them.
            case -1:
            case 1: {
                String msg = "本地" + baseInfo.getAuthType().getDisplayName() + "已经注册，但是注册的" + baseInfo
                    .getAuthType().getDisplayName() + "数据已经被删除";
                MyLog.info(msg);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_DELETED, msg);
                break;
            }
            case 0: {
                String msg = "本地" + baseInfo.getAuthType().getDisplayName() + "尚未注册";
                MyLog.info(msg);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
                break;
            }
            case 2:
                // Saving the token here is what lets a later buildRequest find it and check for
                // its user key.
                sharedPreferences.saveToken(token);
                MyLog.info("账号本地已经注册，注册的 TOKEN 为 ： " + token);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, token);
                break;
            default:
                // Any code outside -1..2 becomes CLIENT_ERROR, and the step below then clears the
                // saved token.
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, "错误 ： 本地注册状态异常");
        }

        // Clears the saved token for every status except 2, 1 and -1. For example, status 0 gives
        // STATUS_NOT_REGISTERED and clears the token, status 5 gives CLIENT_ERROR and clears it,
        // and status 1 gives STATUS_DELETED and leaves it in place.
        if (status != 2 &&
            status != 1 &&
            status != -1) {
            MyLog.info("清除本地保存的 token 信息, token = " + token);
            sharedPreferences.saveToken(null);
        }
        return etasResult;
    }

    // 构造请求
    public EtasResult buildRequest(){
        EtasResult etasResult = null;

        // Without an authenticator tag there is no device id to send, so the method stops before
        // building anything.
        if (CommonUtils.isBlank(baseInfo.getAuthenticator().getTag())) {
            String msg = "TEE 错误:deviceId == null";
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, msg);
            return etasResult;
        }

        // May be null or empty; both cases lead to userSyncNeeded in the compat branch below.
        String token = sharedPreferences.getToken();
        boolean isSyncUser;                  //用户信息是否已经同步
        boolean isDeviceKeyExist; 		     //设备密钥是否存在
        boolean isCompatAuthenticator = true; //返回authenticator兼容状态

        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
        // The request and transaction parts below are filled in the same way whether or not a sync
        // request is added later.
        ifaaServerRequest.setOperation("request/cap");
        ifaaServerRequest.setVersion(baseInfo.getVersion());

        IfaaRequest ifaaRequest = new IfaaRequest();
        ifaaRequest.setAppId(baseInfo.getAppId());
        ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
        ifaaRequest.setDeviceId(baseInfo.getAuthenticator().getTag());
        ifaaRequest.setExtInfo(baseInfo.getExtInfo());
        ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext()));
        // The authenticator info string is sent as Base64 with Base64.DEFAULT, which inserts line
        // breaks in long output.
        ifaaRequest.setData(Base64.encodeToString(AuthenticatorManager.getAuthenticatorInfo(baseInfo.getContext(), null).getBytes(), Base64.DEFAULT));
        ifaaServerRequest.setRequest(ifaaRequest);

        // 创建 Transaction 对象，并添加该对象到 ifaaServerRequest
        Transaction transaction = new Transaction();
        transaction.setTransactionId(baseInfo.getTransactionId());
        transaction.setTransactionPayload(baseInfo.getTransactionPayload());
        transaction.setTransactionType(baseInfo.getTransactionType());
        ifaaServerRequest.setTransaction(transaction);

        //重置同步状态
        userSyncNeeded = false;
        deviceKeyMissing = false;
        masterSecret = null;

        // With no IFAAManager, isCompatAuthenticator keeps its initial true, so the key checks and
        // sync logic below run.
        IFAAManager ifaaManager = IFAAFwFactory.getIFAAManager(baseInfo.getContext());
        if(ifaaManager != null) {
            int authenticator = ifaaManager.getSupportBIOTypes(baseInfo.getContext());
            // True only when the auth type bit is absent from the supported mask. For example,
            // auth value 1 with mask 3 gives 1&3=1, so the result is false and no sync is built;
            // mask 2 gives 1&2=0, so the result is true.
            isCompatAuthenticator = (baseInfo.getAuthType().getValue() & authenticator) == 0;
        }
        MyLog.debug("查询状态 isCompatAuthenticator: " + isCompatAuthenticator);

        // Only this branch can set the sync flags or create masterSecret, so outside it the
        // response handlers skip all key imports.
        if (isCompatAuthenticator) {
            if(StringUtils.isEmpty(token)) {
                userSyncNeeded = true;
            } else {
                // The user key is looked up by the token's bytes in the platform default charset;
                // the same token.getBytes() form is used in the UserManager.importCertificate
                // calls later on.
                isSyncUser = UserManager.keyExists(token.getBytes());
                MyLog.debug("查询状态 isSyncUser: " + isSyncUser);
                if(!isSyncUser) {
                    userSyncNeeded = true;
                }
            }
            //检查 ETAS 中心密钥状态
            EtasContextManager.getInstance().setContext(baseInfo.getContext());

            // Both the signature key and the hardware key must be present; if either is missing,
            // the whole device-key set is requested from the server.
            isDeviceKeyExist = DeviceManager.hasSignatureKey();
            boolean isHwKeyExist = DeviceManager.hasHwKey();
            if(!isDeviceKeyExist || !isHwKeyExist) {
                deviceKeyMissing = true;
            }

            MyLog.debug("查询状态 isDeviceKeyExist: " + isDeviceKeyExist);
            MyLog.debug("查询状态 isHwKeyExist: " + isHwKeyExist);
            if(userSyncNeeded || deviceKeyMissing) {
                //同步信息
                masterSecret = new EtasMasterSecret();
                KeyExchange keyExchange = masterSecret.createKeyExchange();
                SyncRequest syncRequest = new SyncRequest();
                // Tells the server whether to include the device and hardware keys; the user key
                // and auth info are covered by the key exchange alone.
                syncRequest.setSyncDeviceKey(deviceKeyMissing);
                syncRequest.setKeyExchange(keyExchange);
                int[] cipherSuites = null;
                // On API level 23 and above, ECDSA is offered ahead of RSA; on older levels only
                // RSA is offered.
                if (Build.VERSION.SDK_INT >= 23) {
                    cipherSuites = new int[]{IfaaCommon.EtasCipherSuite.ECDSA_AES256_SHA256.getValue(), IfaaCommon.EtasCipherSuite.RSA_AES256_SHA256.getValue()};
                } else {
                    cipherSuites = new int[] { IfaaCommon.EtasCipherSuite.RSA_AES256_SHA256.getValue() };
                }
                syncRequest.setCipherSuites(cipherSuites);
                // The sync request travels as Base64 of its JSON form, nested inside the outer
                // request.
                String jsonData = GsonUtil.getGson().toJson(syncRequest);
                String base64Data = Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT);
                ifaaServerRequest.setSyncRequest(base64Data);
            }
        }

        // The outer request is serialized after every field, including any syncRequest, has been
        // set.
        String ifaaRequestData = ifaaServerRequest.toJson3();
        MyLog.debug("查询状态 ifaaRequestData is : \n" + ifaaRequestData);

        // With a saved token, the authenticator is asked again: code 2 yields STATUS_REGISTERED,
        // and any other code clears the token and yields SUCCESS. Either way the result carries
        // the request JSON. An empty but non-null token still goes through getCode.
        if(token != null){
            if (2 == baseInfo.getAuthenticator().getCode(token)) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED, ifaaRequestData);
            } else{
                sharedPreferences.saveToken(null);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaRequestData);
            }
        } else {
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaRequestData);
        }

        return etasResult;
    }


    // 处理同步响应
    public EtasResult processSyncResponse(String syncResponse, String token){
        EtasResult etasResult = null;

        // Device-key pass: runs only when buildRequest found a missing device or hardware key, and
        // it reads the sync response independently of the user pass below.
        if (deviceKeyMissing) {
            if (StringUtils.isEmpty(syncResponse)) {
                MyLog.error("system error,syncResponse is null.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,syncResponse is null.");
                return etasResult;
            }

            // Base64-decodes the response and parses it as JSON; a null parse result or an empty
            // field is rejected just after.
            String decodesyncResponse = new String(Base64.decode(syncResponse, Base64.DEFAULT));
            SyncResponse syncResponseObject = GsonUtil.getGson().fromJson(decodesyncResponse, SyncResponse.class);
            // This pass needs both key and hwKey; authInfo is not needed until the user pass.
            if (syncResponseObject == null || StringUtils.isEmpty(syncResponseObject.getKey()) || StringUtils.isEmpty(syncResponseObject.getHwKey())) {
                MyLog.error("system error,synchronous response parameter is empty.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous response parameter is empty.");
                return etasResult;
            }
            KeyExchange keyExchange = syncResponseObject.getKeyExchange();
            // The server's random and IV are both required to derive the session key; each missing
            // part returns its own SERVER_ERROR message.
            if(keyExchange == null) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "keyExchange is null");
                return etasResult;
            } else if(keyExchange.getRandom() == null) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server Random is null");
                return etasResult;
            } else if(keyExchange.getIv() == null){
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server iv is null");
                return etasResult;
            }

            SessionKey sessionKey = null;
            try {
                // Relies on masterSecret from buildRequest, which exists whenever deviceKeyMissing
                // is true; a derivation exception's message becomes the SERVER_ERROR text.
                sessionKey = masterSecret.deriveSessionKey(keyExchange);
            } catch (Exception e) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, e.getMessage());
                return etasResult;
            }

            // In this pass the decrypted key field is stored as the device signature key; an empty
            // or null decryption stops the method before anything is stored.
            byte[] encryptedDeviceKey = Base64.decode(syncResponseObject.getKey(), Base64.DEFAULT);
            byte[] deviceKey = masterSecret.decryptData(sessionKey, encryptedDeviceKey);
            if (deviceKey == null || deviceKey.length < 1) {
                MyLog.error("system error,decrypt device key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt device key failed.");
                return etasResult;
            }

            if (!DeviceManager.storeSignatureKey(deviceKey)) {
                MyLog.error("system error,import device key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import device key failed.");
                return etasResult;
            }

            // The hardware key is imported only after the signature key import has succeeded, so a
            // failure here leaves the signature key already stored.
            byte[] encryptedHwKey = Base64.decode(syncResponseObject.getHwKey(), Base64.DEFAULT);
            byte[] hwKey = masterSecret.decryptData(sessionKey, encryptedHwKey);

            if (hwKey == null || hwKey.length < 1) {
                MyLog.error("system error,decrypt hardware key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt hardware key failed.");
                return etasResult;
            }

            if (!DeviceManager.saveHwKey(hwKey)) {
                MyLog.error("system error,import hardware key  failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import hardware key  failed.");
                return etasResult;
            }
        }

        // Runs when either flag is set, so when deviceKeyMissing is true the response is parsed,
        // decrypted and imported a second time. The non-short-circuit | gives the same result as
        // || here because both operands are plain fields.
        if (userSyncNeeded | deviceKeyMissing) {
            if (StringUtils.isEmpty(syncResponse)) {
                MyLog.error("system error,syncResponse is null.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,syncResponse is null.");
                return etasResult;
            }

            String decodesyncResponse = new String(Base64.decode(syncResponse, Base64.DEFAULT));
            SyncResponse syncResponseObject = GsonUtil.getGson().fromJson(decodesyncResponse, SyncResponse.class);
            // This pass needs key and authInfo; hwKey is checked only later, and only if
            // deviceKeyMissing is set.
            if (syncResponseObject == null || StringUtils.isEmpty(syncResponseObject.getKey()) || StringUtils.isEmpty(syncResponseObject.getAuthInfo())) {
                MyLog.error("system error,synchronous response parameter is empty.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous response parameter is empty.");
                return etasResult;
            }

            KeyExchange keyExchange = syncResponseObject.getKeyExchange();

            if (keyExchange == null) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "keyExchange is null");
                return etasResult;
            } else if (keyExchange.getRandom() == null) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server Random is null");
                return etasResult;
            } else if (keyExchange.getIv() == null) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server iv is null");
                return etasResult;
            }

            SessionKey sessionKey = null;
            try {
                // A new session key is derived from the same KeyExchange; the values from the
                // first pass are block-local and not reused.
                sessionKey = masterSecret.deriveSessionKey(keyExchange);
            } catch (Exception e) {
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, e.getMessage());
                return etasResult;
            }

            // Here the key field is treated as the user key; it is stored as the signature key and
            // then imported as the certificate for the token.
            byte[] encryptedUserKey = Base64.decode(syncResponseObject.getKey(), Base64.DEFAULT);
            byte[] userKey = masterSecret.decryptData(sessionKey, encryptedUserKey);
            if (userKey == null || userKey.length < 1) {
                MyLog.error("system error,decrypt user key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt user key failed.");
                return etasResult;
            }

            // The decrypted authInfo is persisted only for PIN and gesture auth types further
            // down, but it must decrypt to a non-empty value for every auth type.
            byte[] encryptedAuthInfo = Base64.decode(syncResponseObject.getAuthInfo(), Base64.DEFAULT);
            byte[] authInfo = masterSecret.decryptData(sessionKey, encryptedAuthInfo);
            if (authInfo == null || authInfo.length < 1) {
                MyLog.error("system error,decrypt authInfo failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt authInfo failed.");
                return etasResult;
            }

            // The hardware key is imported before the user key, so a failure here returns before
            // any user-key import.
            if (deviceKeyMissing) {
                if (StringUtils.isEmpty(syncResponseObject.getHwKey())) {
                    MyLog.error("system error,synchronous hwKey is empty.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous hwKey is empty.");
                    return etasResult;
                }

                byte[] encryptedHwKey = Base64.decode(syncResponseObject.getHwKey(), Base64.DEFAULT);
                byte[] hwKey = masterSecret.decryptData(sessionKey, encryptedHwKey);

                if (hwKey == null || hwKey.length < 1) {
                    MyLog.error("system error,decrypt hardware key failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt hardware key failed.");
                    return etasResult;
                }

                if (!DeviceManager.saveHwKey(hwKey)) {
                    MyLog.error("system error,import hardware key failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import hardware key failed.");
                    return etasResult;
                }
            }

            // The signature key is stored before the certificate import, so a failed certificate
            // import leaves the signature key in place.
            if (!DeviceManager.storeSignatureKey(userKey)) {
                MyLog.error("system error,import device key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import device key failed.");
                return etasResult;
            }

            // The token argument must be non-null here because getBytes is called on it; it
            // identifies the certificate, matching the keyExists lookup in buildRequest.
            if (!UserManager.importCertificate(token.getBytes(), userKey)) {
                MyLog.error("system error,import user key failed.");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import user key failed.");
                return etasResult;
            }

            // Only PIN and gesture auth types store the decrypted authInfo; other types stop after
            // the certificate import.
            if (baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue() ||
                baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                PwdHandleManager pwdHandler = new PwdHandleManager(
                    baseInfo.getContext(), baseInfo.getAuthType().getValue(),
                    baseInfo.getTransactionType(),
                    baseInfo.getExtInfo());
                if (!pwdHandler.persistHandleSafely(authInfo)) {
                    MyLog.error("system error,import authInfo failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import authInfo failed.");
                    return etasResult;
                }
            }
        }


        // When nothing fails, including when neither flag is set, no result is ever assigned, so
        // this returns null; a null return means no step failed.
        return etasResult;
    }


    // 解析结果
    public EtasResult parseResult(String strServerResponse){
        EtasResult etasResult = null;

        // Only the response length is logged here; the full text is logged only if parsing fails.
        MyLog.debug("parseResult msg length = " + (strServerResponse == null ? 0 : strServerResponse.length()));
        // A null return covers both unparsable text and an empty input; either one gives
        // SERVER_ERROR with the raw text in the message.
        IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(strServerResponse);
        if (ifaaServerResponse == null) {
            String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + strServerResponse;
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
            return etasResult;
        }

        IfaaResponse ifaaResponse = ifaaServerResponse.getResponse();
        if (ifaaResponse == null) {
            MyLog.error("ifaaServerResponse.ifaa == null ");
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
            return etasResult;
        }

        MyLog.debug("ifaa.code = " + ifaaResponse.getResultCode());
        // Each of these specific server codes maps one-to-one to a client error code and passes
        // the server message through; none of them touches keys or the saved token.
        if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, msg);
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String msg = ifaaResponse.getMessage();
            MyLog.error(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, msg);
        } else if (!Common.isSuccessCode(ifaaResponse.getResultCode())) {
            String msg = ifaaResponse.getMessage();
            MyLog.error("错误，错误信息为 ： " + msg);
            if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
                // When buildRequest asked for device keys, a TOKEN_NOT_FOUND reply must carry
                // them; otherwise this is treated as a server error.
                if (deviceKeyMissing && StringUtils.isEmpty(ifaaServerResponse.getSyncResponse())) {
                    MyLog.error("system error,syncResponse is null.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,syncResponse is null.");
                    return etasResult;
                }

                // A present sync response is processed even when deviceKeyMissing is false, and
                // only the device and hardware keys are imported; no user key or authInfo is
                // handled on this path.
                if(StringUtils.isNotEmpty(ifaaServerResponse.getSyncResponse())) {
                    String decodesyncResponse = new String(Base64.decode(ifaaServerResponse.getSyncResponse(), Base64.DEFAULT));
                    SyncResponse syncResponseObject = GsonUtil.getGson().fromJson(decodesyncResponse, SyncResponse.class);
                    // Same field rule as the device-key pass in processSyncResponse: key and hwKey
                    // are required, and authInfo is ignored.
                    if(syncResponseObject == null || StringUtils.isEmpty(syncResponseObject.getKey()) || StringUtils.isEmpty(syncResponseObject.getHwKey())) {
                        MyLog.error("system error,synchronous response parameter is empty.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous response parameter is empty.");
                        return etasResult;
                    }
                    KeyExchange keyExchange = syncResponseObject.getKeyExchange();

                    if (keyExchange == null) {
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "keyExchange is null");
                        return etasResult;
                    } else if (keyExchange.getRandom() == null) {
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server Random is null");
                        return etasResult;
                    } else if (keyExchange.getIv() == null) {
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server iv is null");
                        return etasResult;
                    }

                    SessionKey sessionKey = null;
                    try {
                        // Uses the masterSecret created by buildRequest for this request round.
                        sessionKey = masterSecret.deriveSessionKey(keyExchange);
                    } catch (Exception e) {
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, e.getMessage());
                        return etasResult;
                    }

                    // In this branch the key field is the device signature key, unlike the success
                    // branch, where it is the user key and also becomes a certificate.
                    byte[] encryptedDeviceKey = Base64.decode(syncResponseObject.getKey(), Base64.DEFAULT);
                    byte[] deviceKey = masterSecret.decryptData(sessionKey, encryptedDeviceKey);
                    if (deviceKey == null || deviceKey.length < 1) {
                        MyLog.error("system error,decrypt device key failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt device key failed.");
                        return etasResult;
                    }

                    if (!DeviceManager.storeSignatureKey(deviceKey)) {
                        MyLog.error("system error,import device key failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import device key failed.");
                        return etasResult;
                    }

                    byte[] encryptedHwKey = Base64.decode(syncResponseObject.getHwKey(), Base64.DEFAULT);
                    byte[] hwKey = masterSecret.decryptData(sessionKey, encryptedHwKey);
                    if (hwKey == null || hwKey.length < 1) {
                        MyLog.error("system error,decrypt hardware key failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt hardware key failed.");
                        return etasResult;
                    }

                    if (!DeviceManager.saveHwKey(hwKey)) {
                        MyLog.error("system error,import hardware key  failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import hardware key  failed.");
                        return etasResult;
                    }

                }
                // After any device keys are restored, the device is reported as not registered and
                // the saved token is dropped, so the next buildRequest marks the user for sync.
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, "您的设备尚未注册 :(");
                sharedPreferences.saveToken(null);
            } else {
                // Keeps the server's own message for all other failure codes.
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
            }

        } else {
            // On success the server's token, not the saved one, is the identity for the user-key
            // import and the returned result.
            String token = ifaaResponse.getToken();
            if (CommonUtils.isBlank(token)) {
                MyLog.error("token 字段为空，参数异常");
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "token 字段为空，参数异常");
                return etasResult;
            }

            // Same full import as the user pass of processSyncResponse, but driven by the sync
            // response inside the server reply and keyed by the server token.
            if (userSyncNeeded | deviceKeyMissing) {
                if (StringUtils.isEmpty(ifaaServerResponse.getSyncResponse())) {
                    MyLog.error("system error,syncResponse is null.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,syncResponse is null.");
                    return etasResult;
                }

                String decodesyncResponse = new String(Base64.decode(ifaaServerResponse.getSyncResponse(), Base64.DEFAULT));
                SyncResponse syncResponseObject = GsonUtil.getGson().fromJson(decodesyncResponse, SyncResponse.class);
                // key and authInfo are required; hwKey is demanded only when deviceKeyMissing is
                // set.
                if (syncResponseObject == null || StringUtils.isEmpty(syncResponseObject.getKey()) || StringUtils.isEmpty(syncResponseObject.getAuthInfo())) {
                    MyLog.error("system error,synchronous response parameter is empty.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous response parameter is empty.");
                    return etasResult;
                }
                KeyExchange keyExchange = syncResponseObject.getKeyExchange();

                if (keyExchange == null) {
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "keyExchange is null");
                    return etasResult;
                } else if (keyExchange.getRandom() == null) {
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server Random is null");
                    return etasResult;
                } else if (keyExchange.getIv() == null) {
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "server iv is null");
                    return etasResult;
                }

                SessionKey sessionKey = null;
                try {
                    // The session key comes from the masterSecret made by buildRequest; an
                    // exception's message becomes the SERVER_ERROR text.
                    sessionKey = masterSecret.deriveSessionKey(keyExchange);
                } catch (Exception e) {
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, e.getMessage());
                    return etasResult;
                }

                // The key field here is the user key; it is stored as the signature key and as the
                // token's certificate below.
                byte[] encryptedUserKey = Base64.decode(syncResponseObject.getKey(), Base64.DEFAULT);
                byte[] userKey = masterSecret.decryptData(sessionKey, encryptedUserKey);
                if (userKey == null || userKey.length < 1) {
                    MyLog.error("system error,decrypt user key failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt user key failed.");
                    return etasResult;
                }

                byte[] encryptedAuthInfo = Base64.decode(syncResponseObject.getAuthInfo(), Base64.DEFAULT);
                byte[] authInfo = masterSecret.decryptData(sessionKey, encryptedAuthInfo);
                if (authInfo == null || authInfo.length < 1) {
                    MyLog.error("system error,decrypt authInfo failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt authInfo failed.");
                    return etasResult;
                }

                // The hardware key is restored before the user key, so a hardware failure returns
                // before anything user-related is stored.
                if (deviceKeyMissing) {
                    if (StringUtils.isEmpty(syncResponseObject.getHwKey())) {
                        MyLog.error("system error,synchronous hwKey is empty.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,synchronous hwKey is empty.");
                        return etasResult;
                    }

                    byte[] encryptedHwKey = Base64.decode(syncResponseObject.getHwKey(), Base64.DEFAULT);
                    byte[] hwKey = masterSecret.decryptData(sessionKey, encryptedHwKey);
                    if (hwKey == null || hwKey.length < 1) {
                        MyLog.error("system error,decrypt hardware key failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,decrypt hardware key failed.");
                        return etasResult;
                    }

                    if (!DeviceManager.saveHwKey(hwKey)) {
                        MyLog.error("system error,import hardware key failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import hardware key failed.");
                        return etasResult;
                    }
                }

                if (!DeviceManager.storeSignatureKey(userKey)) {
                    MyLog.error("system error,import device key failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import device key failed.");
                    return etasResult;
                }

                // The certificate is keyed by the server token's bytes, so a later buildRequest
                // with this token saved would find the user key.
                if (!UserManager.importCertificate(token.getBytes(), userKey)) {
                    MyLog.error("system error,import user key failed.");
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import user key failed.");
                    return etasResult;
                }

                // Only PIN and gesture types persist authInfo, using the current transaction type
                // and extInfo.
                if (baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue() ||
                    baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                    PwdHandleManager pwdHandler = new PwdHandleManager(
                        baseInfo.getContext(), baseInfo.getAuthType().getValue(), baseInfo.getTransactionType(),
                        baseInfo.getExtInfo());
                    if (!pwdHandler.persistHandleSafely(authInfo)) {
                        MyLog.error("system error,import authInfo failed.");
                        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "system error,import authInfo failed.");
                        return etasResult;
                    }
                }
            }

            MyLog.debug("账号服务器已经注册，注册的 TOKEN 为 ： " + token);
            // The token goes back to the caller in the result message; this method does not write
            // it to sharedPreferences.
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, token);
        }

        return etasResult;
    }
}
