/*
 * Generic reply envelope holding a success flag, an error code, a payload of type T and a message.
 * Lombok supplies the getters, equals, hashCode and toString, and plain setters fill in each
 * field.
 */
package com.galnora.ccs.sdk.common.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 网关响应数据 {success, errorCode, data, msg}
 *
 */
@EqualsAndHashCode
@ToString
public class ResponseData<T> {

    /**
     * 是否成功
     */
    @Getter
    private boolean success;

    /**
     * 错误码
     */
    @Getter
    private Integer errorCode;

    /**
     * 响应数据
     */
    @Getter
    private T data;

    /**
     * 响应消息
     */
    @Getter
    private String msg;

    /**
     * Builds a failure reply that carries only a message. Success is false, while errorCode and
     * data stay null, so unboxing errorCode from such a reply would throw.
     */
    public static <T> ResponseData<T> errorData(String msg) {
        ResponseData<T> rsp = new ResponseData<>();
        rsp.setSuccess(false);
        rsp.setMsg(msg);
        return rsp;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
