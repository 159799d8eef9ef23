package com.elvodex.framework.bean;

import java.io.Serializable;

/**
 * Envelope of an upload answer: status 0 is success, content holds the payload.
 */
public class UploadBaseResp implements Serializable {
    private int status = -1;
    private int code;
    private String message;
    private Object content;

    public int getStatus() { return status; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Object getContent() { return content; }
}
