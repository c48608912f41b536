/*
 * Holds the request for an encrypt or decrypt call: a key alias and a key ID that carry no
 * constraint, plus the data to process, which bean validation rejects when blank.
 */
package com.galnora.ccs.sdk.common.bean;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 加密/解密请求参数
 *
 */
@EqualsAndHashCode
@ToString
public class CryptoParam {

    /**
     * 密钥别名
     */
    @Getter
    private String keyAlias;

    /**
     * 密钥ID
     */
    @Getter
    private String keyId;

    /**
     * 待加密/解密数据
     */
    @NotBlank(message = "待加密/解密数据不能为空")
    @Getter
    private String inData;

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setInData(String inData) {
        this.inData = inData;
    }

}
