package com.zenletra.sdk.authenticatorservice.common.ta;

/**
 * Command ids of the IFAA trusted application.
 */
public class TACommands {
    public static final int COMMAND_REGISTER = 2;
    public static final int COMMAND_AUTHENTICATE = 3;
    public static final int COMMAND_DEREGISTER = 4;
    public static final int GET_DEVICE_ID = 9;
}
