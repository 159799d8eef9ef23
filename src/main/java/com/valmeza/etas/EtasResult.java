/*
 * Mutable holder for one IFAAErrorCodeEnum result code and its message text, set by the
 * constructor and changeable later through the setters.
 */
package com.valmeza.etas;

import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;

/**
 * 认证结果
 *  <p/>
 * <pre>
 * 该类是ETAS返回认证结果时的格式
 * </pre>
 */
public class EtasResult {

    /**
     * Neither argument is checked, so either field may hold null.
     */
    public EtasResult(IFAAErrorCodeEnum errorCode, String message) {
        super();
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * 结果码 {@link IFAAErrorCodeEnum}
     */
    private IFAAErrorCodeEnum errorCode;
    /**
     * 认证消息
     */
    private String message;

    /**
     * 获取结果码
     * @return 错误码
     */
    public IFAAErrorCodeEnum getErrorCode() {
        return errorCode;
    }

    /**
     * 获取消息
     * @return 消息文本，具体发生错误信息
     */
    public String getMessage() {
        return message;
    }

    public void setErrorCode(IFAAErrorCodeEnum errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
