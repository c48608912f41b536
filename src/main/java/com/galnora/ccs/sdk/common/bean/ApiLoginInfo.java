/*
 * Mutable login request bean holding app, user and password. Lombok builds the getters, equals,
 * hashCode and toString over all three fields, and the setters are plain void methods.
 */
package com.galnora.ccs.sdk.common.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 登录请求参数
 *
 */
@EqualsAndHashCode
@ToString
public class ApiLoginInfo {

    /**
     * 应用名称
     */
    @Getter
    private String app;

    /**
     * 用户名称
     */
    @Getter
    private String user;

    /**
     * 用户密码
     */
    @Getter
    private String password;

    public void setApp(String app) {
        this.app = app;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
