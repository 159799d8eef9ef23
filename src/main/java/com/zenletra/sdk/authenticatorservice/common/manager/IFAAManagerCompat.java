package com.zenletra.sdk.authenticatorservice.common.manager;

import android.content.Context;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.common.message.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TACommands;
import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.entity.params.AuthRequestParam;
import com.zenletra.sdk.authenticatorservice.compat.entity.params.AuthResponseParam;
import com.zenletra.sdk.authenticatorservice.compat.entity.params.RegRequestParam;
import com.zenletra.sdk.authenticatorservice.compat.entity.params.RegResponseParam;
import com.zenletra.sdk.authenticatorservice.compat.entity.params.UnReqRequestParam;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The compat authenticator's trusted application, for what the device's IFAA framework does not
 * serve (PIN and gesture): it runs in the app with its keys in EtasKeystore. It answers the
 * server's messages with the compat params, after the PIN or gesture screen has put the user's
 * password handle in AuthInfoManager.
 */
public class IFAAManagerCompat implements IFAAManagerFacade {

    public static final String TA_NAME = "etas.compat";
    private static final String AAID = "ETAS#0001";
    private static final int STATUS_UNKNOWN_COMMAND = 1007;

    private static IFAAManagerCompat instance;

    private final Context context;

    private IFAAManagerCompat(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IFAAManagerCompat getInstance(Context context) {
        if (instance == null) {
            instance = new IFAAManagerCompat(context);
        }
        return instance;
    }

    @Override
    public String getTaName() {
        return TA_NAME;
    }

    @Override
    public String getAaid() {
        return AAID;
    }

    /**
     * Status 0 with the response (none for deregister); a failure's AuthenticatorException code
     * otherwise. Registering makes the token's user key anew.
     */
    public Result processCommand(int command, byte[] request) {
        try {
            switch (command) {
                case TACommands.COMMAND_REGISTER: {
                    RegRequestParam param = new RegRequestParam(request);
                    UserManager.generateKey(param.getToken(), KeyType.KEY_ECDSA256);
                    return new Result(0, new RegResponseParam(context, param).toBytes());
                }
                case TACommands.COMMAND_AUTHENTICATE:
                    return new Result(0, new AuthResponseParam(context, new AuthRequestParam(request)).toBytes());
                case TACommands.COMMAND_DEREGISTER:
                    UserManager.deleteKey(new UnReqRequestParam(request).getToken());
                    return new Result(0, null);
                default:
                    return new Result(STATUS_UNKNOWN_COMMAND, null);
            }
        } catch (AuthenticatorException e) {
            AuthenticatorLOG.logException(e);
            return new Result(e.getErrCode(), null);
        } catch (GeneralSecurityException | IOException e) {
            AuthenticatorLOG.logException(e);
            return new Result(AuthenticatorException.AuthError.ERROR_CODE_1000, null);
        }
    }
}
