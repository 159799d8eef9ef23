/*
 * Pairs a ResultCode with a message describing it. Both fields are public and mutable, so the
 * setters and direct assignment behave the same, and nothing rejects null.
 */
package com.valmeza.etas;

import com.valmeza.etas.AuthConstants.ResultCode;

/**
 * 结果类，数据是应用验证过程返回的结果
 * <p>
 */
public class IfaaResult {
    public ResultCode status;// 处理的结果
    public String message;// 结果描述

    public IfaaResult(ResultCode status, String message) {
        this.status = status;
        this.message = message;
    }

    public ResultCode getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(ResultCode status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
