package com.zenletra.sdk.authenticatorservice.common.ta;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.common.message.Result;

import org.ifaa.android.manager.IFAAManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Version 1 of the exchange with the IFAA trusted application: a command is its id as a 4-byte
 * little-endian int followed by its data; the answer is a 4-byte status followed by data.
 */
public class TAInterationV1 {

    public static Result sendCommand(Context context, IFAAManager ta, int command) {
        return sendCommand(context, ta, command, new byte[0]);
    }

    /**
     * To the trusted application of that name: the compat authenticator's own in the app, else the
     * device's.
     */
    public static Result sendCommand(Context context, String taName, int command, byte[] data) {
        if (IFAAManagerCompat.TA_NAME.equals(taName)) {
            return IFAAManagerCompat.getInstance(context).processCommand(command, data);
        }
        return sendCommand(context, IFAAFwFactory.getIFAAManager(context), command, data);
    }

    public static Result sendCommand(Context context, IFAAManager ta, int command, byte[] data) {
        if (ta == null) {
            return new Result(Result.STATUS_NO_ANSWER, null);
        }
        ByteBuffer request = ByteBuffer.allocate(4 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        request.putInt(command).put(data);
        byte[] answer = ta.processCmd(context, request.array());
        if (answer == null || answer.length < 4) {
            return new Result(Result.STATUS_NO_ANSWER, null);
        }
        ByteBuffer in = ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN);
        int status = in.getInt();
        byte[] payload = new byte[in.remaining()];
        in.get(payload);
        return new Result(status, payload);
    }
}
