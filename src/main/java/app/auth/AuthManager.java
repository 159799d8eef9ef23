/*
 * Runs one authentication request at a time against a trusted application (TA). beginOperation
 * stores the operation code, JSON data and listener, and the matching processOperation call passes
 * them to executeCommand. executeCommand parses the request, sends the mapped TA command, checks
 * the reply and builds the result. Its exits go through finishOperation, which clears the stored
 * state before the listener hears the outcome.
 */
package app.auth;

import android.content.Context;
import android.util.Base64;

import base.AuthListener;
import base.LogUtils;
import builder.ResponseBuilder;
import com.google.gson.Gson;
import device.DeviceInfo;
import device.DeviceInfoFactory;
import request.RequestData;
import response.TaResult;
import result.AuthResult;
import tee.TaClient;
import tee.TaCommand;

public class AuthManager {

    public String logTag = "AuthManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile AuthManager instance;

    public Context context;
    /**
     * Operation code set by beginOperation; 0 when idle.
     */
    public int operation;
    public String operationData;
    /**
     * A non-null listener is what marks the manager busy in beginOperation, so a request begun
     * with a null listener leaves it looking idle.
     */
    public AuthListener callback;
    /**
     * Supplies the TA id for sending commands and the device id placed in responses.
     */
    public DeviceInfo deviceInfo;

    public AuthManager(Context context) {
        this.context = context;
        this.deviceInfo = DeviceInfoFactory.create(context);
        this.callback = null;
        this.operation = 0;
        this.operationData = null;
    }

    /**
     * Returns the singleton without creating it, so it is null until getInstance has run.
     */
    public synchronized static AuthManager peekInstance() {
        return instance;
    }

    /**
     * Only the first call's context reaches the constructor; contexts passed later are ignored.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Precondition: beginOperation was called with operation 3. On a mismatch the stored request
     * is dropped and its listener gets 101.
     */
    public void processOperation3() {
        if (this.operation != 3) {
            String info = "Internal error, operation does not match. expect operation is " + this.operation + " current operation is2";
            finishOperation(this.operation, 101, info, null, callback);
            return;
        }
        executeCommand(context, this.operation, this.operationData, callback);
    }

    /**
     * Ends the stored request with code 102 and no message, clearing state so a new request can
     * begin.
     */
    public void reportAborted() {
        this.finishOperation(this.operation, 102, null, null, this.callback);
    }

    /**
     * Any code other than 100 makes notifyResult log errMsg.
     */
    public void reportError(int resultCode, String errMsg) {
        this.finishOperation(this.operation, resultCode, errMsg, null, this.callback);
    }

    public void processOperation2() {
        if (this.operation != 2) {
            String info = "Internal error, operation does not match. expect operation is " + this.operation + " current operation is2";
            finishOperation(this.operation, 101, info, null, callback);
            return;
        }
        executeCommand(context, this.operation, this.operationData, callback);
    }

    public void processOperation4() {
        if (this.operation != 4) {
            String info = "Internal error, operation does not match. expect operation is " + this.operation + " current operation is2";
            finishOperation(this.operation, 101, info, null, callback);
            return;
        }
        executeCommand(context, this.operation, this.operationData, callback);
    }

    /**
     * Leaves the stored state alone, so code that ends a request uses finishOperation instead.
     * Code 100 is the only one not logged, and with a null listener the result is dropped.
     */
    public final void notifyResult(int operaion, int resultCode, String errMsg, String resultData, AuthListener callback) {
        AuthResult result = new AuthResult();
        result.setOperation(operaion);
        result.setResultCode(resultCode);
        result.setErrorMessage(errMsg);
        result.setData(resultData);
        if (resultCode != 100) {
            LogUtils.errorWithTag(logTag, errMsg);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public final void executeCommand(Context context, int operation, String data, AuthListener callback) {
        RequestData reqeustData;
        byte[] authenticateData;
        try {
            // A null or empty data string makes Gson return null, and missing authData or bad
            // base64 also throw, so each malformed request reaches the catch and ends with 101.
            reqeustData = (new Gson()).fromJson(data, RequestData.class);
            //any authenticate data should be transfered to TA
            authenticateData = Base64.decode(reqeustData.getAuthData().getValue(), Base64.URL_SAFE);
        } catch (RuntimeException e) {
            LogUtils.error("Invalid request data");
            finishOperation(operation, 101, "Invalid request data", null, callback);
            return;
        }
        int command;
        // Maps operations 2, 3 and 4 to register, authenticate and deregister; any other code ends
        // with 101 before anything is sent.
        switch (operation) {
            case 2:
                command = TaCommand.REGISTER;

                break;
            case 3:
                command = TaCommand.AUTHENTICATE;
                break;
            case 4:
                command = TaCommand.DEREGISTER;
                break;
            default:
                String errMsg = "Unsupported command " + operation;
                LogUtils.error(errMsg);
                finishOperation(operation, 101, errMsg, null, callback);
                return;
        }

        // A null reply means the command was not delivered and a non-zero status is a TA-side
        // failure; both end with 101.
        TaResult fidoResult = TaClient.sendCommandWithData(context, this.deviceInfo.getTaId(), command, authenticateData);

        if (fidoResult == null) {
            LogUtils.error("Failed to send command to TA ");
            finishOperation(operation, 101, "Failed to send command to TA ", null, callback);
            return;
        }
        if (fidoResult.getStatus() != 0) {
            String statusString = TaResult.statusToString(fidoResult.getStatus());
            String errMsg = "TA result is " + statusString;
            LogUtils.error(errMsg);
            finishOperation(operation, 101, errMsg, null, callback);
            return;
        }
        // Deregister succeeds with code 100 and no result data; its reply data is not checked.
        if (command == TaCommand.DEREGISTER) {
            finishOperation(operation, 100, null, null, callback);
            return;
        }

        String resultData = null;
        if (command == TaCommand.REGISTER ||
                command == TaCommand.AUTHENTICATE) {
            byte[] identifyData = fidoResult.getData();
            if (identifyData == null) {
                LogUtils.error("identifyData is null");
                finishOperation(operation, 101, "identifyData is null", null, callback);
                return;
            } else if (identifyData.length < 32 || identifyData.length > 1024) {
                String errMsg = "\u8fd4\u56de\u7684\u6570\u636e\u957f\u5ea6\u4e0d\u6b63\u786e : identifyData.length = " + identifyData.length;
                LogUtils.error(errMsg);
                finishOperation(operation, 101, errMsg, null, callback);
                return;
            }

            // first tag, stored little-endian in the first two bytes
            int tag = (identifyData[0] & (0xFF)) + ((identifyData[1] & (0xFF)) << 8);
            String deviceId = this.deviceInfo.getDeviceId();
            if (command == TaCommand.REGISTER) {
                // Register expects tag 3: data starting 03 00 gives 3 + (0 << 8) = 3 and passes,
                // while 03 01 gives 3 + 256 = 259 and fails.
                if (tag != 3) {
                    String errMsg = "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e, firstTag != TAG_REG_RESPONSE";
                    LogUtils.error(errMsg);
                    finishOperation(operation, 101, errMsg, null, callback);
                    return;
                }
                // The response is built from the device id, the request header and the whole TA
                // result, not only the checked bytes.
                resultData = ResponseBuilder.build(deviceId, reqeustData.getHeader(), fidoResult);
            } else if (command == TaCommand.AUTHENTICATE) {
                if (tag != 7) {
                    String errMsg = "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e, firstTag != TAG_AUTH_RESPONSE";
                    finishOperation(operation, 101, errMsg, null, callback);
                    return;
                }
                resultData = ResponseBuilder.build(deviceId, reqeustData.getHeader(), fidoResult);
            }
            finishOperation(operation, 100, null, resultData, callback);
        }
    }

    /**
     * Resetting before notifying lets the listener start a new request from its callback;
     * notifying first would make that call fail as busy.
     */
    public final void finishOperation(int operation, int resultCode, String errMsg, String resultData, AuthListener callback) {
        resetState();
        notifyResult(operation, resultCode, errMsg, resultData, callback);
    }

    /**
     * When busy, only the new listener is told (406) and the running request's state is kept. On
     * success nothing is sent yet; the matching processOperation call does that.
     */
    public boolean beginOperation(int operation, String data, AuthListener callback) {
        if (this.callback != null) {
            notifyResult(operation, 406, "AuthManager is busy", null, callback);
            return false;
        }
        this.operation = operation;
        this.operationData = data;
        this.callback = callback;
        return true;
    }

    /**
     * Clearing callback is what lets beginOperation accept the next request.
     */
    public void resetState() {
        this.operation = 0;
        this.operationData = null;
        this.callback = null;
    }
}
