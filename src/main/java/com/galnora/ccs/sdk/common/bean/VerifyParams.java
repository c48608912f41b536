/*
 * Holds a signature check request: a key ID and alias that carry no constraint, the signed data
 * and the signature value, both of which bean validation requires to be non-blank.
 */
package com.galnora.ccs.sdk.common.bean;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class VerifyParams {

    @Getter
    private String keyId;

    @Getter
    private String keyAlias;

    /**
     * 待验签数据
     */
    @Getter
    @NotBlank(message = "待加密/解密数据不能为空")
    private String inData;

    /**
     * SIGNATURE
     */
    @Getter
    @NotBlank(message = "签名值不能为空")
    private String signature;

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setInData(String inData) {
        this.inData = inData;
    }

    /**
     * As with the other setters, no check is made here; a blank signature is caught only by
     * validation.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

}
