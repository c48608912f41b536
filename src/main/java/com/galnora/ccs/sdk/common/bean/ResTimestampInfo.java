package com.galnora.ccs.sdk.common.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 时间戳信息Bean
 *
 */
@EqualsAndHashCode
@ToString
public class ResTimestampInfo {
    /**
     * 签名时间
     */
    @Getter
    private String signTime;

    /**
     * 证书主题
     */
    @Getter
    private String signName;

    /**
     * 时间精度
     */
    @Getter
    private String timeAccuracy;

    /**
     * 时间戳服务器签名证书
     */
    @Getter
    private String timestampServerCert;


    /**
     * 时间戳服务器签名证书链
     */
    @Getter
    private String timestampServerCertChain;

    /**
     * 机构名称
     */
    @Getter
    private String organization;

    /**
     * 国家
     */
    @Getter
    private String country;


    /**
     * 城市
     */
    @Getter
    private String city;

    /**
     * 签名时间
     *
     * @param signTime 签名时间
     * @return this
     */
    public ResTimestampInfo setSignTime(String signTime) {
        // Every setter stores the value as given, with no parsing or null check, and returns this
        // for chaining, e.g. new ResTimestampInfo().setSignTime(t).setCity(c).
        this.signTime = signTime;
        return this;
    }

    /**
     * 证书主题
     *
     * @param signName 证书主题
     * @return this
     */
    public ResTimestampInfo setSignName(String signName) {
        this.signName = signName;
        return this;
    }

    /**
     * 时间精度
     *
     * @param timeAccuracy 时间精度
     * @return this
     */
    public ResTimestampInfo setTimeAccuracy(String timeAccuracy) {
        // The precision is kept as a plain string; nothing here converts or checks its unit.
        this.timeAccuracy = timeAccuracy;
        return this;
    }

    /**
     * 时间戳服务器签名证书
     *
     * @param timestampServerCert 时间戳服务器签名证书
     * @return this
     */
    public ResTimestampInfo setTimestampServerCert(String timestampServerCert) {
        this.timestampServerCert = timestampServerCert;
        return this;
    }

    /**
     * 时间戳服务器签名证书链
     *
     * @param timestampServerCertChain 时间戳服务器签名证书链
     * @return this
     */
    public ResTimestampInfo setTimestampServerCertChain(String timestampServerCertChain) {
        // The certificate and its chain are separate fields; setting one never fills or clears the
        // other.
        this.timestampServerCertChain = timestampServerCertChain;
        return this;
    }

    /**
     * 机构名称
     *
     * @param organization 机构名称
     * @return this
     */
    public ResTimestampInfo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    /**
     * 国家
     *
     * @param country 国家
     * @return this
     */
    public ResTimestampInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    /**
     * 城市
     *
     * @param city 城市
     * @return this
     */
    public ResTimestampInfo setCity(String city) {
        this.city = city;
        return this;
    }
}
