/*
 * Runs one authenticator operation at a time against the trusted application (TA). startOperation
 * stores the operation code, request JSON and callback, and a later continueOperationTwo, Three or
 * Four call runs processRequest on that stored request. processRequest decodes the request, sends
 * the mapped command to the TA, checks the reply and ends through finishOperation, which clears
 * the stored state before reporting. The result codes used here are 100 for the completed path,
 * 101 for failures, 102 for cancellation and 406 when the manager is busy.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerFacade;
import com.zenletra.sdk.authenticatorservice.common.message.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TACommands;
import com.zenletra.sdk.authenticatorservice.common.ta.TAInterationV1;
import com.zenletra.sdk.authenticatorservice.common.util.IFAADataUtils;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal.TLVTags;

import org.ifaa.ifaf.message.IFAFMessage;

public class AuthManager {

  private String logTag = "AuthManager";
  private Context context;

  private IFAAManagerFacade managerFacade;

  private AuthenticatorCallback callback;
  // 0 when no operation is pending
  private int operation;
  private String requestJson;

  /**
   * Volatile so the unsynchronized first check in getOrCreateInstance sees a fully built instance.
   */
  private static volatile AuthManager instance;

  private AuthManager(Context context) {
    this.context = context;
    this.managerFacade = IFAAManagerCompat.getInstance(context);
    this.callback = null;
    this.operation = 0;
    this.requestJson = null;
  }

  /**
   * Returns null until getOrCreateInstance has run; it never creates the instance.
   */
  public static synchronized AuthManager getInstance() {
    return instance;
  }

  /**
   * Only the first call builds the instance, so the Context and facade it keeps come from that
   * call, and later Context arguments are ignored.
   */
  public static AuthManager getOrCreateInstance(Context context) {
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
   * Delivers to the callback passed in, not the stored one, so startOperation can answer a second
   * caller without disturbing the pending operation.
   */
  private void notifyResult(int operationCode, int resultCode, String messageInfo, String message, AuthenticatorCallback callback) {
    AuthenticatorResponse response = new AuthenticatorResponse();
    response.setType(operationCode);
    response.setResult(resultCode);
    response.setResultMessage(messageInfo);
    response.setData(message);

    if(resultCode != 100) {
      AuthenticatorLOG.log(logTag, messageInfo);
    }
    if (callback != null) {
      callback.onResult(response);
    }
  }

  private void processRequest(Context context, int operationCode, String requestJson, AuthenticatorCallback callback) {
    IFAFMessage ifafMessage;
    byte[] request;
    // Bad JSON, a missing payload or invalid Base64 all surface as RuntimeException here and end
    // the operation with 101 before anything reaches the TA.
    try {
      ifafMessage = (new Gson()).fromJson(requestJson, IFAFMessage.class);
      request = android.util.Base64.decode(ifafMessage.getPayload().getContent(), android.util.Base64.URL_SAFE);
    } catch (RuntimeException e) {
      String messageInfo = "Invalid request data";
      AuthenticatorLOG.error(messageInfo);
      finishOperation(operationCode, 101 , messageInfo, null, callback);
      return;
    }

    Result result;

    int cmdID;
    // Only operations 2, 3 and 4 map to a TA command; any other stored code fails with 101.
    switch (operationCode) {
      case 2:
        cmdID = TACommands.COMMAND_REGISTER;
        break;
      case 3:
        cmdID = TACommands.COMMAND_AUTHENTICATE;
        break;
      case 4:
        cmdID = TACommands.COMMAND_DEREGISTER;
        break;
      default: {
        String messageInfo = "Unsupported command " + operationCode;
        AuthenticatorLOG.error(messageInfo);
        finishOperation(operationCode, 101 , messageInfo, null, callback);
        return;
      }
    }

    result = TAInterationV1.sendCommand(context, this.managerFacade.getTaName(), cmdID, request);
    if (result == null) {
      String messageInfo = "Failed to send command to TA " ;
      AuthenticatorLOG.error(messageInfo);
      finishOperation(operationCode, 101 , messageInfo, null, callback);
      return;
    }

    if (result.getStatus() != 0) {
      String messageInfo = "TA result is " + Result.statusToString(result.getStatus());
      AuthenticatorLOG.error(messageInfo);
      finishOperation(operationCode, 101 , messageInfo, null, callback);
      return;
    }

    if (cmdID == TACommands.COMMAND_DEREGISTER) {
      finishOperation(operationCode, 100, null , null, callback);
      return;
    }

    if ((cmdID == TACommands.COMMAND_REGISTER)||(cmdID == TACommands.COMMAND_AUTHENTICATE)) {
      // Register and authenticate replies must be 32 to 1024 bytes long; the lower bound also
      // guarantees that the two bytes read for the first tag exist.
      byte[] identifyData = result.getData();
      if (identifyData == null) {
        String messageInfo = "identifyData is null";
        AuthenticatorLOG.error(messageInfo);
        finishOperation(operationCode, 101 , messageInfo, null, callback);
        return;
      } else if (identifyData.length < 32 || identifyData.length > 1024) {
        String messageInfo = "返回的数据长度不正确 : identifyData.length = " + identifyData.length;
        AuthenticatorLOG.error(messageInfo);
        finishOperation(operationCode, 101 , messageInfo, null, callback);
        return;
      }

      // first tag is stored little-endian in the first two bytes
      int firstTag = (0x0000FFFF) & (identifyData[1] << 8);
      // The low byte is masked to 0 to 255, and the 0xFFFF mask above drops the sign bits of the
      // high byte, so bytes {0x03, 0x00} give 3 and {0x00, 0x80} give 0x8000, not a negative
      // number.
      firstTag = firstTag + (identifyData[0] & 0x000000FF);

      String aaid = this.managerFacade.getAaid();
      String extraInfo = null;

      if (cmdID == TACommands.COMMAND_REGISTER) {
        if (firstTag != TLVTags.TAG_REG_RESPONSE) {
          String messageInfo = "数据格式不正确, firstTag != TAG_REG_RESPONSE";
          AuthenticatorLOG.error(messageInfo);
          finishOperation(operationCode, 101 , messageInfo, null, callback);
          return;
        }
        // The whole TA result goes to buildResponse, together with the AAID and the request
        // header.
        extraInfo = IFAADataUtils.buildResponse(aaid, ifafMessage.getHeader(), result);
      } else if (cmdID == TACommands.COMMAND_AUTHENTICATE) {
        // 7 is the tag of an authentication response
        if (firstTag != 7) {
          String messageInfo = "数据格式不正确, firstTag != TAG_AUTH_RESPONSE";
          finishOperation(operationCode, 101 , messageInfo, null, callback);
          return;
        }
        extraInfo = IFAADataUtils.buildResponse(aaid, ifafMessage.getHeader(), result);
      }

      finishOperation(operationCode, 100, null , extraInfo, callback);
    }
  }

  /**
   * Resetting first frees the manager before the callback runs, so a callback can call
   * startOperation again without getting the busy result.
   */
  private void finishOperation(int operationCode, int resultCode, String messageInfo, String message, AuthenticatorCallback callback) {
    reset();
    notifyResult(operationCode, resultCode, messageInfo, message, callback);
  }

  /**
   * A mismatch is reported under the stored code to the stored callback; when nothing is pending,
   * that callback is null and the call only resets.
   */
  public void continueOperationThree() {
    if(this.operation != 3) {
      String messageInfo = "Internal error, operation does not match. expect operation is "
              + this.operation + " current operation is2";
      finishOperation(this.operation, 101, messageInfo, null, this.callback);
      return;
    }

    processRequest(this.context, this.operation, this.requestJson, this.callback);
  }

  // cancels the current operation
  public void cancelOperation() {
    // With nothing pending, the callback is null, so only a reset happens and no 102 response is
    // sent.
    finishOperation(this.operation, 102, null , null, this.callback);
  }

  /**
   * Ends the pending operation with the caller's own code and reason; no request is sent to the
   * TA.
   */
  public void failOperation(int resultCode, String reason){
    finishOperation(this.operation, resultCode, reason , null, this.callback);
  }

  public void continueOperationTwo() {
    if(this.operation != 2) {
      String messageInfo = "Internal error, operation does not match. expect operation is "
              + this.operation + " current operation is2";
      finishOperation(this.operation, 101, messageInfo, null, this.callback);
      return;
    }

    processRequest(this.context, this.operation, this.requestJson, this.callback);
  }

  public void continueOperationFour() {
    if(this.operation != 4) {
      String messageInfo = "Internal error, operation does not match. expect operation is "
              + this.operation + " current operation is2";
      finishOperation(this.operation, 101, messageInfo, null, this.callback);
      return;
    }

    processRequest(this.context, this.operation, this.requestJson, this.callback);
  }

  /**
   * The stored callback doubles as the busy flag. While it is non-null, a new request is refused
   * with 406, which goes to the new caller's callback, and false is returned. A null callback is
   * accepted but leaves the manager looking free.
   */
  public boolean startOperation(int operationCode, String requestData, AuthenticatorCallback callback) {
    if(this.callback != null) {
      String messageInfo= "AuthManager is busy";
      notifyResult(operationCode, 406, messageInfo, null, callback);
      return false;
    }

    this.operation = operationCode;
    this.requestJson = requestData;
    this.callback = callback;

    return true;
  }

  /**
   * Clears the three fields that mark a pending operation; it neither notifies anyone nor contacts
   * the TA.
   */
  public void reset() {
    this.operation = 0;
    this.requestJson = null;
    this.callback = null;
  }

}
